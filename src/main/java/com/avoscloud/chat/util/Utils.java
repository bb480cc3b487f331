package com.avoscloud.chat.util;

import java.util.Set;

/**
 * Small helpers of the chat code. The toasts and the error check are the app's own
 * (com.dalvolor.community.util.Utils, which these callers reach under this name); this class adds
 * the id lists.
 */
public class Utils extends com.dalvolor.community.util.Utils {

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
