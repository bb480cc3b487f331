package com.avoscloud.leanchatlib.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvolor.community.util.AppTools;

import java.io.File;

/** Shows chat pictures. */
public class PhotoUtils {

	/** Shows the local copy at localPath when it exists, else the picture at url. */
	public static void displayImageCacheElseNetwork(ImageView imageView, String localPath, String url) {
		if (localPath != null && new File(localPath).exists()) {
			Glide.with(imageView.getContext()).load(new File(localPath)).dontAnimate().into(imageView);
		} else {
			Glide.with(imageView.getContext()).load(AppTools.getPhotoUrl(url)).dontAnimate().into(imageView);
		}
	}
}
