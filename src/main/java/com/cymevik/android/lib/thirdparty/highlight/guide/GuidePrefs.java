/*
 * Stores markers for shown guides as boolean true entries in a private SharedPreferences file
 * named by prefsName, keyed by guide name or tip text. The save methods write a marker for a
 * non-empty name, hasTag and isTagSaved read one, and clearAll and removeTag delete markers; while
 * disabled is set, both reads report false, but writes still go through.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class GuidePrefs {
	public static final int STATE_NONE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DONE = 2;

	private String prefsName = "guide_sp";
	private boolean disabled = false;

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * Changes the file for all later reads and writes; markers in the file used before stay there
	 * and are no longer seen.
	 */
	public void setPrefsName(String prefsName) {
		this.prefsName = prefsName;
	}

	public boolean hasTag(Context context, String guideName) {
		if (disabled) return false;
		if (TextUtils.isEmpty(guideName)) {
			return false;
		}
		return readTag(context, guideName);
	}

	/**
	 * Gives the same result as hasTag, with log lines added.
	 */
	public boolean isTagSaved(Context context, String guideName) {
		if (disabled) return false;
		Log.e("Guide", "GUIDE: isContainsTag name:" + guideName);
		boolean contains;
		if (!TextUtils.isEmpty(guideName)) {
			contains = readTag(context, guideName);
			Log.e("Guide", "GUIDE: isContainsTag result:" + contains);
		}
		else {
			contains = false;
			Log.e("Guide", "GUIDE: isContainsTag result: false");
		}
		return contains;
	}

	public void saveGlobalTag(Context context, String guideName) {
		if (!TextUtils.isEmpty(guideName)) {
			Log.e("ContentValues", "GUIDE:putGlobalTagInDisk");
			putTag(context, guideName);
		}
	}

	/**
	 * Writes the same key as saveGlobalTag; the two differ only in what they log.
	 */
	public void saveTag(Context context, String guideName) {
		if (!TextUtils.isEmpty(guideName)) {
			Log.e("ContentValues", "GUIDE: tag name:" + guideName);
			Log.e("ContentValues", "GUIDE:putTagInDisk");
			putTag(context, guideName);
		}
	}

	private void putTag(Context context, String guideName) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(guideName, true);
		// apply updates the in-memory values at once and writes to disk later, so a readTag right
		// after this call already sees the marker.
		editor.apply();
	}

	private boolean readTag(Context context, String guideName) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A name that was never saved reads as false.
		return sp.getBoolean(guideName, false);
	}

	/**
	 * Removes every marker, so each guide counts as unseen again.
	 */
	public void clearAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.apply();
	}

	public void removeTag(Context context, String guideName) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(guideName);
		editor.apply();
	}
}
