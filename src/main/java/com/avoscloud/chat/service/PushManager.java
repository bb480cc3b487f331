package com.avoscloud.chat.service;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avoscloud.chat.activity.MainActivity;

/**
 * Subscribes this device to the signed-in user's push channel, so that notices sent to the user
 * reach it, and drops the subscription when the user signs out.
 */
public class PushManager {
	private static PushManager instance;
	private Context context;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void init(Context context, String userId) {
		this.context = context.getApplicationContext();
		PushService.setDefaultPushCallback(this.context, MainActivity.class);
		subscribeCurrentUserChannel(userId);
		AVInstallation.getCurrentInstallation().saveInBackground();
	}

	public void subscribeCurrentUserChannel(String userId) {
		if (context != null && !TextUtils.isEmpty(userId)) {
			PushService.subscribe(context, userId, MainActivity.class);
		}
	}

	public void unsubscribeCurrentUserChannel(String userId) {
		if (context != null && !TextUtils.isEmpty(userId)) {
			PushService.unsubscribe(context, userId);
		}
	}
}
