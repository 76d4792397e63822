/*
 * Treats the device as notched when the system property ro.miui.notch reads exactly "1". The
 * height then depends on the global setting force_black. When it equals 1, the status bar height
 * is used. Otherwise the framework dimen notch_height is used, or the status bar height when that
 * resource is missing.
 */
package net.belnora.estate.notch.vendor;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.Window;

import net.belnora.estate.notch.StatusBarHeight;
import net.belnora.estate.notch.SystemPropertyReader;

/**
 * @Title: MiuiNotch
 * @Package net.belnora.estate.visibility.notch.vendor
 * @Description: 小米刘海
 */
public class MiuiNotch implements NotchStrategy{
	private static final String TAG = MiuiNotch.class.getSimpleName();

	@Override
	public boolean hasNotch(Window window) {
		SystemPropertyReader reader = SystemPropertyReader.getInstance();
		// The value comes back trimmed, and "" when unreadable, which fails the "1" test below.
		String notchProp = reader.getProperty("ro.miui.notch");
		return "1".equals(notchProp);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public int getNotchHeight(Window window) {
		int notchHeight = 0;
		if (!hasNotch(window)) {
			return notchHeight;
		}

		// hasNotch ignores the window, so a null window on a notched device reaches this check and
		// gets 0.
		if (window != null) {
			final Context context = window.getContext();
			notchHeight = isForceBlackEnabled(window.getContext())
					? StatusBarHeight.getStatusBarHeight(context) : getDefaultNotchHeight(context);
		}
		return notchHeight;
	}

	private int getDefaultNotchHeight(Context context) {
		// An identifier of 0 means the dimen is not defined.
		int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
		//找不到资源时，使用状态栏高度
		return id > 0 ? context.getResources().getDimensionPixelSize(id)
				: StatusBarHeight.getStatusBarHeight(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean isForceBlackEnabled(Context context) {
		ContentResolver cr = context.getContentResolver();
		String forceBlack = "force_black";
		// An absent setting defaults to 0; any value but 1, for example 2, counts as disabled.
		int value = Settings.Global.getInt(cr, forceBlack, 0);
		boolean isForceBlackEnabled = (value == 1);
		return isForceBlackEnabled;
	}

}
