package net.belnora.estate.notch.vendor;

import android.view.Window;

/**
 * @Title: NotchStrategy
 * @Package net.belnora.estate.visibility.notch.vendor
 * @Description: 刘海屏适配接口
 */
public interface NotchStrategy {
	/**
	 * getNotchHeight returns 0 whenever hasNotch is false.
	 */
	boolean hasNotch(Window window);
	int getNotchHeight(Window window);
}
