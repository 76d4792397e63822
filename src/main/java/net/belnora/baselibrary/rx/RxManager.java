package net.belnora.baselibrary.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理订阅：页面或Presenter销毁时统一取消
 */
public class RxManager {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 单纯的Observables 和 Subscribers管理
     */
    public void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        // A cleared CompositeSubscription unsubscribes everything added afterwards, so a new one
        // is started after clearSubscriptions.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * 取消所有订阅
     */
    public void clearSubscriptions() {
        subscriptions.unsubscribe();
    }
}
