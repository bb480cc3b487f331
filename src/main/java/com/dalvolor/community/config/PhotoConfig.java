/*
 * Gathers photo settings: a camera folder under external storage, a thumbnail size string, a
 * four-photo publish limit, a cache name and drawable ids. MY_CAMERA_PATH is computed once, when
 * the class loads.
 */
package com.dalvolor.community.config;

import android.os.Environment;

import com.dalvolor.community.R;

public class PhotoConfig {
	
	public static String MY_CAMERA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
	
	public final static String PHOTO_THUMB = "120x120";
	
	public final static int PUBLISH_MAX_CHOOSE_PHOTO = 4;
	
	public final static String PUBLISH_ADD_PHOTO_FLAG = "";
	
	public static String DODO_IMG_CACHE = "dodo_img_cache";
	
	public static int PUBLISH_ADD_PHOTO_DEFAULT = R.drawable.infoflow_icon_addphoto;
	
	public static int PHOTO_PLACEHOLDER = R.drawable.icon_album_default;
	
}
