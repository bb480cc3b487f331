package com.avoscloud.leanchatlib.utils;

import android.content.Context;

import java.io.File;

/** Where the chat keeps its own files. */
public class PathUtils {

	/** The chat's folder of this name (record: voice messages, picture: camera pictures), made when missing. */
	private static File getDir(Context context, String name) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, name);
		dir.mkdirs();
		return dir;
	}

	/** A new file path for a voice recording, named after the current time. */
	public static String getRecordPathByCurrentTime(Context context) {
		return new File(getDir(context, "record"), "record_" + System.currentTimeMillis()).getAbsolutePath();
	}

	/** A new file path for a camera picture, named after the current time. */
	public static String getPicturePathByCurrentTime(Context context) {
		return new File(getDir(context, "picture"), "picture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}
}
