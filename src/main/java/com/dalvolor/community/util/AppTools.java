package com.dalvolor.community.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.dalvolor.api.Config;
import com.dalvolor.community.R;
import com.dalvolor.community.config.PhotoConfig;

import java.io.File;
import java.security.MessageDigest;

/** The app's shared helpers: opening screens, the network state, ids and hashes. */
public class AppTools {

	public static void toIntent(Context context, Class<?> cls) {
		toIntent(context, null, cls);
	}

	public static void toIntent(Context context, Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void toIntent(Activity activity, Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address of an image: a path the server gave is taken on the server's address. */
	public static String getPhotoUrl(String url) {
		if (url == null || url.length() == 0 || url.contains("://") || url.startsWith("/")) {
			return url;
		}
		return Config.SERVER + url;
	}

	public static void loadImg(Context context, String url, ImageView imageView) {
		Glide.with(context).load(getPhotoUrl(url)).placeholder(PhotoConfig.PHOTO_PLACEHOLDER)
				.error(PhotoConfig.PHOTO_PLACEHOLDER).into(imageView);
	}

	public static void loadImg(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(resId).into(imageView);
	}

	public static void loadCircleImg(Context context, String url, ImageView imageView) {
		Glide.with(context).load(getPhotoUrl(url)).transform(new GlideCircleTransform(context))
				.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(imageView);
	}

	public static void loadCircleImg(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(resId).transform(new GlideCircleTransform(context)).into(imageView);
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient());
	}
}
