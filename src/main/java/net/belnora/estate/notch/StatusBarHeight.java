package net.belnora.estate.notch;

import android.content.Context;

/**
 * @Title: StatusBarHeight
 * @Package net.belnora.estate.visibility.notch
 * @Description: 状态栏高度获取
 */
public class StatusBarHeight {
	/**
	 * 缓存高度
	 */
	private static int cachedHeight = -1;
	/**
	 * 是否可用
	 */
	public static boolean enabled;

	/**
	 * 获取状态栏高度
	 *
	 * @param context 上下文对象
	 * @return integer
	 */
	public static int getStatusBarHeight(Context context) {
		// -1 means not yet read. Once read, the height is reused for every later context.
		if (cachedHeight != -1) {
			return cachedHeight;
		}
		if (cachedHeight <= 0) {
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			// If the resource is missing, -1 is returned and the lookup is retried on the next
			// call.
			if (resourceId > 0) {
				cachedHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		return cachedHeight;
	}
}
