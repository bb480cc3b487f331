package com.avoscloud.chat;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application base: it keeps the one instance and its context for the chat code, and sets up
 * the image loader that the chat's evaluation cards and the settings' cache clearing use.
 */
public class App extends Application {
	public static Context ctx;
	/** Whether toasts of errors also show the exception's text (a debug build); off here. */
	public static boolean debug = false;
	private static App instance;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ctx = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
