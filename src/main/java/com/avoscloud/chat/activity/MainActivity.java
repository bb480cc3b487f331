package com.avoscloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.avoscloud.chat.event.InvitationEvent;
import com.avoscloud.chat.event.LogoutEvent;
import com.avoscloud.chat.service.PushManager;
import com.avoscloud.leanchatlib.activity.AVBaseActivity;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.event.RefreshLetterNumEvent;
import com.dalvolor.community.event.RefreshNoticeNumEvent;
import com.dalvolor.community.event.RemarkAllEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The launcher and home of a signed-in user; a user who is not signed in is sent to the login
 * screen. mNoticeCount and mMessageCount hold the unread notices and letters, as the server
 * counts them when the home opens and again when a push arrives or a screen reports that notices
 * or letters were read. While it is open the device takes the user's pushes.
 */
public class MainActivity extends AVBaseActivity {
	public int mNoticeCount;
	public int mMessageCount;
	private String mPushUserId;

	public static void goMainActivityFromActivity(Activity from) {
		Intent intent = new Intent(from, MainActivity.class);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!DdApp.getInstance().checkUserLogin()) {
			AppTools.toIntent(this, EntryLoginActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		EventBus.getDefault().register(this);
		mPushUserId = DdApp.getInstance().getUser_2().getUser_id();
		PushManager.getInstance().subscribeCurrentUserChannel(mPushUserId);
		refreshNoticeCount();
		refreshLetterCount();
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/** Asks the server for the unread notices into mNoticeCount. */
	private void refreshNoticeCount() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getUser_2().getAccess_token());
		API.doPost(this, ApiUrl.DODO_GET_NOTICE_NUM, params, new MyStringCallback(this) {
			@Override
			public void onResponse(String response) {
				Integer count = count(response);
				if (count != null) {
					mNoticeCount = count;
				}
			}
		});
	}

	/** Asks the server for the unread letters (status "1") into mMessageCount. */
	private void refreshLetterCount() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getUser_2().getAccess_token());
		params.put("status", "1");
		API.doPost(this, ApiUrl.DODO_GET_USER_MESSAGE_STATISTSTICS, params, new MyStringCallback(this) {
			@Override
			public void onResponse(String response) {
				Integer count = count(response);
				if (count != null) {
					mMessageCount = count;
				}
			}
		});
	}

	/** data.count of a count answer, or null for an answer without one. */
	private Integer count(String response) {
		if (!HttpUtil.checkMsg(response, this)) {
			return null;
		}
		try {
			SampleResultRet ret = new Gson().fromJson(response, SampleResultRet.class);
			return ret == null || ret.getData() == null ? null : Integer.valueOf(ret.getData().getCount());
		} catch (Exception e) {
			return null;
		}
	}

	/** A push arrived (LeanchatReceiver): it may be a new notice. */
	public void onEventMainThread(InvitationEvent event) {
		refreshNoticeCount();
	}

	public void onEventMainThread(RefreshNoticeNumEvent event) {
		refreshNoticeCount();
	}

	/** NoticeActivity marked every notice read. */
	public void onEventMainThread(RemarkAllEvent event) {
		refreshNoticeCount();
	}

	public void onEventMainThread(RefreshLetterNumEvent event) {
		refreshLetterCount();
	}

	/** The user signed out (SettingActivity): their pushes no longer come to this device. */
	public void onEventMainThread(LogoutEvent event) {
		PushManager.getInstance().unsubscribeCurrentUserChannel(mPushUserId);
	}
}
