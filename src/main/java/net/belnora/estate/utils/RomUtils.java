/*
 * Picks the ROM type by checking a fixed sequence of tests and returning the first that matches.
 * First come the vendor version properties, read through getSystemProperty, then the Flyme mark in
 * Build.DISPLAY, then the manufacturer name. The order decides ties: a phone that sets the MIUI
 * property is MIUI whatever its manufacturer says.
 */
package net.belnora.estate.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which vendor system (ROM) the phone runs, from vendor system properties and the build
 * fields.
 */
public class RomUtils {

    public enum RomType {
        MIUI, Flyme, EMUI, ColorOS, FuntouchOS, SmartisanOS, EUI, SamSung, Sony, LG, Other
    }

    public static RomType getRomType() {
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return RomType.MIUI;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            return RomType.EMUI;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            return RomType.ColorOS;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
            return RomType.FuntouchOS;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
            return RomType.SmartisanOS;
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.letv.release.version"))) {
            return RomType.EUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return RomType.Flyme;
        }
        // A null manufacturer becomes "" so the checks below fail and fall through to Other
        // instead of throwing.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("samsung")) {
            return RomType.SamSung;
        }
        if (manufacturer.contains("sony")) {
            return RomType.Sony;
        }
        // "lge" may appear inside a longer name, while "lg" must be the whole name, so a maker
        // merely containing those letters is not taken for LG.
        if (manufacturer.contains("lge") || manufacturer.equals("lg")) {
            return RomType.LG;
        }
        return RomType.Other;
    }

    /**
     * Reads a system property through android.os.SystemProperties, or "" when it cannot be read.
     */
    private static String getSystemProperty(String name) {
        // Reflection is used because SystemProperties is not public API; any failure (class,
        // method or call) yields "", which the callers read as "property not set".
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
