package com.dalvolor.community.util;

import com.dalvolor.community.DdApp;

/** Text helpers that need no Context at the call: strings of the app's resources. */
public class TextUtil {

	/** The app's string resource resId. */
	public static String getString(int resId) {
		return DdApp.getAppContext().getString(resId);
	}
}
