package net.belnora.estate.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the live chat list.
 */
public class LiveLayoutManager extends LinearLayoutManager {

    public LiveLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
