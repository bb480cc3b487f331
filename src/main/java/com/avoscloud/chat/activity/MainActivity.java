package com.avoscloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.avoscloud.leanchatlib.activity.AVBaseActivity;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

/**
 * The launcher and home of a signed-in user; a user who is not signed in is sent to the login
 * screen. mNoticeCount and mMessageCount hold the unread notices and letters.
 */
public class MainActivity extends AVBaseActivity {
	public int mNoticeCount;
	public int mMessageCount;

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
	}
}
