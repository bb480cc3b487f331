package com.avoscloud.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.avoscloud.chat.activity.MainActivity;
import com.avoscloud.chat.model.AvosNoticeModel;
import com.avoscloud.leanchatlib.utils.Constants;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.activity.NoticeActivity;
import com.google.gson.Gson;

/**
 * Receives the tap on a notification that LeanchatReceiver showed and opens the screen the notice
 * names: a friend request opens the friend requests tab of the notices, any other notice of the
 * community's push their dynamics tab. Without a signed-in user, or for a notification of another
 * kind, it opens MainActivity.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent();
		if (Constants.NOTIFICATION_DALVOLOR.equals(intent.getStringExtra(Constants.NOTOFICATION_TAG))
				&& DdApp.getInstance().checkUserLogin()) {
			// NoticeActivity's "postion" extra picks the tab (0 dynamics, 1 friends).
			open.setClass(context, NoticeActivity.class);
			open.putExtra("postion", isFriendRequest(intent.getStringExtra("data")) ? 1 : 0);
		} else {
			open.setClass(context, MainActivity.class);
		}
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(open);
	}

	/** Friend requests are notices of base type "2" whose content type is "applyFriend". */
	private static boolean isFriendRequest(String data) {
		AvosNoticeModel msg;
		try {
			msg = new Gson().fromJson(data, AvosNoticeModel.class);
		} catch (Exception e) {
			return false;
		}
		return msg != null && msg.getNotice() != null && msg.getNotice().getBase() != null
				&& msg.getNotice().getContent() != null
				&& "2".equals(msg.getNotice().getBase().getType())
				&& "applyFriend".equals(msg.getNotice().getContent().getContent_type());
	}
}
