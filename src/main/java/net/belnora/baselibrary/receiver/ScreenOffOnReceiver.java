/*
 * A broadcast receiver that sets the shared ScreenStateManager state to STATE_SCREEN_OFF_TO_ON on
 * screen-off and ignores every other action.
 */
package net.belnora.baselibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.belnora.baselibrary.screen.ScreenStateManager;

/**
 * 监听熄屏：熄屏时记录状态，亮屏后的 onResume 据此判断为从熄屏到亮屏。
 */
public class ScreenOffOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action simply fails the test instead of
        // throwing.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ScreenStateManager.getInstance().setScreenState(ScreenStateManager.STATE_SCREEN_OFF_TO_ON);
        }
    }
}
