/*
 * Finds a notch by reflectively calling the static isFeatureSupport(int) of android.util.FtFeature
 * with the argument 32. The class is loaded through the window context's class loader. When the
 * call returns true, the height is the status bar height.
 */
package net.belnora.estate.notch.vendor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import net.belnora.estate.notch.StatusBarHeight;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Title: FuntouchNotch
 * @Package net.belnora.estate.visibility.notch.vendor
 * @Description: FuntouchOS刘海
 */
public class FuntouchNotch implements NotchStrategy{
	private static final String TAG = FuntouchNotch.class.getSimpleName();
	/**
	 * Both fields are overwritten on every hasNotch call and read only inside it.
	 */
	private Class<?> featureClass;
	private Method featureMethod;

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public boolean hasNotch(Window window) {
		boolean isNotch = false;
		if (window == null){
			return isNotch;
		}
		final Context context = window.getContext();
		final ClassLoader classLoader = context.getClassLoader();
		// A missing class or method, a failed call, or any other Throwable leaves isNotch false;
		// this includes the NullPointerException from unboxing a null result.
		try {
			featureClass = classLoader.loadClass("android.util.FtFeature");
			featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
			// invoke ignores the receiver for a static method, so passing the Class object has no
			// effect.
			isNotch = (boolean) featureMethod.invoke(featureClass, 32);
		} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			// 不支持时视为无刘海
		} catch (Throwable throwable) {
			// 不支持时视为无刘海
		}
		return isNotch;
	}


	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public int getNotchHeight(Window window) {
		int notchHeight = 0;
		// A null window or no notch gives 0; otherwise the cached status bar height is returned.
		if (!hasNotch(window)) {
			notchHeight = 0;
		} else {
			Context context = window.getContext();
			notchHeight = StatusBarHeight.getStatusBarHeight(context);
		}

		return notchHeight;
	}

}
