/*
 * A process-wide singleton holding one int screen state, which ScreenOffOnReceiver sets to
 * STATE_SCREEN_OFF_TO_ON and pages read and reset.
 */
package net.belnora.baselibrary.screen;

/**
 * 记录屏幕状态：熄屏后置为 1（下一次 onResume 来自熄屏到亮屏），由页面在处理后重置为 0。
 */
public class ScreenStateManager {

    /**
     * 正常状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 熄屏过，下次显示为从熄屏到亮屏
     */
    public static final int STATE_SCREEN_OFF_TO_ON = 1;

    private static ScreenStateManager instance;

    /**
     * This is volatile because the receiver writes it and readers may run on other threads; any
     * int is accepted, not only the two constants.
     */
    private volatile int screenState = STATE_NORMAL;

    private ScreenStateManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ScreenStateManager getInstance() {
        if (instance == null) {
            instance = new ScreenStateManager();
        }
        return instance;
    }

    public int getScreenState() {
        return screenState;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }

    /**
     * Has the same effect as setScreenState(STATE_NORMAL).
     */
    public void resetScreenState() {
        screenState = STATE_NORMAL;
    }
}
