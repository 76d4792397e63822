package net.belnora.estate.ui.mymodule.presenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * Keeps the subscriptions of the form presenters that are still running. Finished ones are
 * dropped each time a new one is added.
 */
public class RxSubscriptions {

    private static final List<Subscription> subscriptions = new ArrayList<>();

    public static synchronized void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        for (Iterator<Subscription> iterator = subscriptions.iterator(); iterator.hasNext(); ) {
            if (iterator.next().isUnsubscribed()) {
                iterator.remove();
            }
        }
        subscriptions.add(subscription);
    }
}
