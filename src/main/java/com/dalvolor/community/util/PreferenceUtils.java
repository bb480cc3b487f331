/*
 * Wraps the context's default shared preferences with typed getters and setters. Each getter
 * returns its default when the key is absent. Each setter writes with apply, which changes memory
 * at once and saves to disk in the background. A key stored with another type makes its getter
 * throw ClassCastException.
 */
package com.dalvolor.community.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads and writes the app's default shared preferences. */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getPrefString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static long getPrefLong(Context context, String key, long defaultValue) {
		return prefs(context).getLong(key, defaultValue);
	}

	/**
	 * Writes the long value that getPrefLong reads back.
	 */
	public static void setSettingLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}
}
