/*
 * Returns a notch height for a window by choosing a vendor NotchStrategy from the ROM type and
 * then falling back to the built-in cutout resource check. Below API 26 the result is 0 at once.
 * On API 26 and 27 the ROM branch runs first, and its height is used when that vendor reports a
 * notch. Each strategy is a fresh instance, and its getNotchHeight repeats the hasNotch check made
 * here.
 */
package net.belnora.estate.notch;

import android.os.Build;
import android.view.Window;

import net.belnora.estate.notch.vendor.DisplayCutoutNotch;
import net.belnora.estate.notch.vendor.FuntouchNotch;
import net.belnora.estate.notch.vendor.HuaweiNotch;
import net.belnora.estate.notch.vendor.MiuiNotch;
import net.belnora.estate.notch.vendor.NotchStrategy;
import net.belnora.estate.notch.vendor.OppoNotch;
import net.belnora.estate.utils.RomUtils;

/**
 * @Title: NotchHelper
 * @Package net.belnora.estate.visibility.notch
 * @Description: 刘海屏适配帮助类
 */
public class NotchHelper {

	/**
	 * 获取刘海屏高度，无刘海时返回0
	 */
	public static int getNotchHeight(Window window) {

		// Devices below Android O get 0 whatever their hardware.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
			return 0;
		}

		// Vendor checks run only on API 26 and 27; from Android P onward control goes straight to
		// the cutout check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P){

			// ROM types other than these four skip to the cutout check below.
			RomUtils.RomType romType = RomUtils.getRomType();
			if (romType == RomUtils.RomType.EMUI){
				NotchStrategy notchStrategy = new HuaweiNotch();
				if (notchStrategy.hasNotch(window)) {
					return notchStrategy.getNotchHeight(window);
				}
			}else if (romType == RomUtils.RomType.MIUI){
				NotchStrategy notchStrategy = new MiuiNotch();
				if (notchStrategy.hasNotch(window)) {
					return notchStrategy.getNotchHeight(window);
				}
			}else if (romType == RomUtils.RomType.ColorOS){
				NotchStrategy notchStrategy = new OppoNotch();
				if (notchStrategy.hasNotch(window)) {
					return notchStrategy.getNotchHeight(window);
				}
			}else if (romType == RomUtils.RomType.FuntouchOS){
				NotchStrategy notchStrategy = new FuntouchNotch();
				if (notchStrategy.hasNotch(window)) {
					return notchStrategy.getNotchHeight(window);
				}
			}
		}

		// Reached on P and later, on an unmatched ROM, or when the vendor strategy found no notch;
		// an EMUI device on API 27 whose HuaweiNotch says false still gets a height here if the
		// cutout resource is non-empty.
		NotchStrategy notchStrategy = new DisplayCutoutNotch();
		if (notchStrategy.hasNotch(window)) {
			return notchStrategy.getNotchHeight(window);
		}

		// A zero result cannot tell "no notch" apart from "notch not detectable".
		return 0;
	}

}
