package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import java.io.File;

/** Where the chat keeps its own files. */
public class PathUtils {

	/** The folder of recorded voice messages, made when missing. */
	private static File getRecordDir(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, "record");
		dir.mkdirs();
		return dir;
	}

	/** A new file path for a voice recording, named after the current time. */
	public static String getRecordPathByCurrentTime(Context context) {
		return new File(getRecordDir(context), "record_" + System.currentTimeMillis()).getAbsolutePath();
	}
}
