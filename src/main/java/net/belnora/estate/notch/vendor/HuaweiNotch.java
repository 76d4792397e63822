/*
 * Loads HwNotchSizeUtil by reflection through the window context's class loader and calls its
 * static hasNotchInScreen and getNotchSize. The height is element 1 of the int array that
 * getNotchSize returns. A failed lookup in either method leads to false or 0 instead of an
 * exception.
 */
package net.belnora.estate.notch.vendor;

import android.content.Context;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * @Title: HuaweiNotch
 * @Package net.belnora.estate.visibility.notch.vendor
 * @Description: 华为刘海
 */
public class HuaweiNotch implements NotchStrategy{
	private static final String TAG = HuaweiNotch.class.getSimpleName();
	private static final String NOTCH_STATUS_KEY = "display_notch_status";
	public static final int NOTCH_FLAG = 0x00010000;

	@Override
	public boolean hasNotch(Window window) {
		// There is no null check: a null window throws at getContext, which the Exception branch
		// catches, so the result is false.
		boolean isNotch = false;
		try {
			final Context context = window.getContext();
			final ClassLoader classLoader = context.getClassLoader();
			final Class<?> notchClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			final Method hasNotchMethod = notchClazz.getMethod("hasNotchInScreen");
			isNotch = (boolean) hasNotchMethod.invoke(notchClazz);
		} catch (ClassNotFoundException e) {
			Log.d(TAG, "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.d(TAG, "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.d(TAG, "hasNotchInScreen Exception");
		} finally {
			// Returning from finally discards any Throwable still in flight, including ones not
			// caught above, so this method returns normally whenever the code inside it finishes.
			return isNotch;
		}
	}


	@Override
	public int getNotchHeight(Window window) {
		int notchHeight = 0;
		// The reflective hasNotch check is repeated here before the size is read.
		if (hasNotch(window)) {
			// Starts as {0, 0}, so a failed size lookup ends with a height of 0.
			int[] sizes = { 0, 0 };
			try {
				final Context context = window.getContext();
				final ClassLoader classLoader = context.getClassLoader();
				final Class<?> notchClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				final Method getNotchSize = notchClazz.getMethod("getNotchSize");
				sizes = (int[]) getNotchSize.invoke(notchClazz);
			} catch (ClassNotFoundException | NoSuchMethodException e) {
				// 读取失败，使用默认值0
			} catch (Exception e) {
				// 读取失败，使用默认值0
			} catch (Throwable throwable) {
				// 读取失败，使用默认值0
			}
			// Element 1 of the array is taken as the height.
			notchHeight = sizes[1];
		}
		return notchHeight;
	}

}
