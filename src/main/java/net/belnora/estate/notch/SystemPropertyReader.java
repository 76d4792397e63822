/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String). The
 * singleton constructor finds the class and method once and stores the Method statically.
 * getProperty then invokes it and returns the trimmed value, or "" for a null key, a missing
 * method, a null result or a failed call. So callers cannot tell an empty property from a failed
 * read.
 */
package net.belnora.estate.notch;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * @Title: SystemPropertyReader
 * @Package net.belnora.estate.visibility.notch
 * @Description: 系统属性读取
 */
public class SystemPropertyReader {
	private static final String TAG = SystemPropertyReader.class.getSimpleName();

	private static SystemPropertyReader instance;
	/**
	 * Null when the class or method was not found; after that every getProperty call returns "".
	 */
	private static Method getMethod;

	/**
	 * Builds the single instance lazily behind a double-checked lock.
	 */
	public static SystemPropertyReader getInstance() {
		if (instance == null) {
			synchronized (SystemPropertyReader.class) {
				if (instance == null) {
					instance = new SystemPropertyReader();
				}
			}
		}
		return instance;
	}

	private SystemPropertyReader() {
		Class<?> spClazz = loadClassByName("android.os.SystemProperties");
		getMethod = findGetMethod(spClazz);
	}

	private Class<?> loadClassByName(String name) {
		Class<?> clz = null;
		try {
			clz = Class.forName(name);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage());
			try {
				// Retries with the system class loader; if both lookups fail, each failure is
				// logged and null is returned.
				clz = ClassLoader.getSystemClassLoader().loadClass(name);
			} catch (ClassNotFoundException e1) {
				Log.e(TAG, e1.getMessage());
			}
		}
		return clz;
	}

	private Method findGetMethod(Class<?> clz) {
		Method m = null;
		if (clz != null) {
			try {
				m = clz.getMethod("get", String.class);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return m;
	}

	public final String getProperty(String key) {
		if (key == null) {
			return "";
		}
		try {
			String ret = null;
			if (getMethod != null) {
				// get is static, so the receiver is null.
				ret = (String) getMethod.invoke(null, key);
			}
			return ret == null ? "" : ret.trim();
		} catch (Exception e) {
			// 读取失败时返回空字符串
		}
		return "";
	}

}
