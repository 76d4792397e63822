/*
 * Reports a notch when the package manager declares the system feature
 * com.oppo.feature.screen.heteromorphism. The height is then the status bar height, with no
 * vendor-specific measurement.
 */
package net.belnora.estate.notch.vendor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Window;

import net.belnora.estate.notch.StatusBarHeight;

/**
 * @Title: OppoNotch
 * @Package net.belnora.estate.visibility.notch.vendor
 * @Description: OPPO适配刘海
 */
public class OppoNotch implements NotchStrategy{
	private static final String TAG = OppoNotch.class.getSimpleName();

	@Override
	public boolean hasNotch(Window window) {
		// A null window gives false, and so a height of 0.
		if (window == null) {
			return false;
		}
		final Context context = window.getContext();
		final PackageManager packageManager = context.getPackageManager();
		return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	@Override
	public int getNotchHeight(Window window) {
		int notchHeight = 0;
		if (!hasNotch(window)) {
			notchHeight = 0;
		} else {
			// This is the shared status bar height, cached after its first successful lookup.
			notchHeight = StatusBarHeight.getStatusBarHeight(window.getContext());
		}
		return  notchHeight;
	}

}
