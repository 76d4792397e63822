/*
 * Handler bound to the main looper whichever thread creates it, so its messages and posted
 * runnables run on the UI thread. handleMessage adds nothing beyond the base class behaviour.
 */
package net.belnora.estate.visibility.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @Title: VisibilityHandler
 * @Package net.belnora.estate.visibility.handler
 * @Description: handler处理
 */
public class VisibilityHandler extends Handler {

    public VisibilityHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
