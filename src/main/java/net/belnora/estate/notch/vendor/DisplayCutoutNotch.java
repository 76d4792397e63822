/*
 * Finds a notch from the framework string resource config_mainBuiltInDisplayCutout, where any
 * non-empty value counts as a notch. The reported height is the status bar height, not a measured
 * cutout size.
 */
package net.belnora.estate.notch.vendor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import net.belnora.estate.notch.StatusBarHeight;

/**
 * @Title: DisplayCutoutNotch
 * @Package net.belnora.estate.visibility.notch.vendor
 * @Description: 根据系统内置的刘海配置判断刘海
 */
public class DisplayCutoutNotch implements NotchStrategy{
	@Override
	public boolean hasNotch(Window window) {
		// A null window, a resource id of 0 or any exception while reading resources gives false.
		if (window != null) {
			try {
				final Context context = window.getContext();
				final Resources resources = context.getResources();
				final int resId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
				String displayCutout = null;
				if (resId > 0) {
					displayCutout = resources.getString(resId);
				}
				if (displayCutout != null && !TextUtils.isEmpty(displayCutout)) {
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public int getNotchHeight(Window window) {
		int notchHeight = 0;
		// hasNotch runs again here, so after NotchHelper's own check the resource is looked up
		// twice.
		if (!hasNotch(window)) {
			notchHeight = 0;
		} else {
			Context context = window.getContext();
			notchHeight = StatusBarHeight.getStatusBarHeight(context);
		}

		return notchHeight;
	}
}
