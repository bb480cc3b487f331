package com.avoscloud.chat.util;

import android.widget.Toast;

import com.avoscloud.chat.App;

import java.util.Set;

/** Small helpers of the chat code: toasts, error checks and id lists. */
public class Utils {

	public static void toast(int resId) {
		Toast.makeText(App.ctx, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(String text) {
		Toast.makeText(App.ctx, text, Toast.LENGTH_SHORT).show();
	}

	/** True when there is no error; an error is shown to the user. */
	public static boolean filterException(Exception e) {
		if (e != null) {
			toast(e.getMessage() == null ? e.toString() : e.getMessage());
			return false;
		}
		return true;
	}

	/** The ids joined with commas, as the server takes lists. */
	public static String toString(Set<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}
}
