package com.dalvolor.api.apiImpl;

import android.content.Context;

import com.dalvolor.api.Config;
import com.dalvolor.api.okhttp.HttpUtils;
import com.dalvolor.api.okhttp.MyStringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's requests to the community's API server: the path of an ApiUrl after
 * Config.API_URL, the parameters as a form, and files as multipart parts.
 */
public class API {

	public static String url(ApiUrl url) {
		return Config.API_URL + url.getName();
	}

	public static void doPost(Context ctx, ApiUrl url, HashMap<String, String> params, MyStringCallback callback) {
		doPost(ctx, url(url), params, callback);
	}

	public static void doPost(Context ctx, String url, HashMap<String, String> params, MyStringCallback callback) {
		HttpUtils.post(ctx, url, params, callback);
	}

	public static void doPost(Context ctx, ApiUrl url, HashMap<String, String> params, List<File> files,
			MyStringCallback callback) {
		Map<String, File> fileMap = new LinkedHashMap<String, File>();
		if (files != null) {
			for (File file : files) {
				fileMap.put(file.getName(), file);
			}
		}
		HttpUtils.post(ctx, url(url), params, fileMap, callback);
	}

	/** Uploads the files at the given paths with the parameters (a site's logo, when creating it). */
	public static void doPost(Context ctx, ApiUrl url, HashMap<String, String> params, java.util.ArrayList<String> paths,
			MyStringCallback callback) {
		post(ctx, url, params, paths, callback);
	}

	/** Uploads the files at the given paths with the parameters. */
	public static void post(Context ctx, ApiUrl url, HashMap<String, String> params, List<String> paths,
			MyStringCallback callback) {
		java.util.ArrayList<File> files = new java.util.ArrayList<File>();
		if (paths != null) {
			for (String path : paths) {
				files.add(new File(path));
			}
		}
		doPost(ctx, url, params, files, callback);
	}
}
