package com.avoscloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.chat.event.InvitationEvent;
import com.avoscloud.chat.fragment.ConversationRecentFragment;
import com.avoscloud.chat.event.LogoutEvent;
import com.avoscloud.chat.service.PushManager;
import com.avoscloud.leanchatlib.activity.AVBaseActivity;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.dalvolor.api.Config;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.GuidePagesActivity;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.PreferenceUtils;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.event.RefreshLetterNumEvent;
import com.dalvolor.community.fragment.TabEduCircleFragment;
import com.dalvolor.community.fragment.TabMsgFlowFragment;
import com.dalvolor.community.fragment.TabProfileFragment;
import com.dalvolor.community.event.RefreshNoticeNumEvent;
import com.dalvolor.community.event.RemarkAllEvent;
import com.google.gson.Gson;
import com.solvefen.UpdateHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The launcher and home of a signed-in user. The app's first start shows the first-run guide
 * (GuidePagesActivity, which leads back here) before anything else; a user who is not signed in is
 * sent to the login screen. At start it checks quietly for a newer version of the app, which the
 * settings then offer. A bottom tab bar switches between the feed, the education circle, the
 * recent chats and the user's own page; each tab's fragment is made when the tab is first chosen
 * and then only hidden and shown again. mNoticeCount and mMessageCount hold the unread notices and
 * letters the server reports (read again whenever the screen comes back, a push arrives or a screen
 * reports that notices or letters were read); a dot on the "me" tab tells of them. While it is open
 * the device takes the user's pushes.
 */
public class MainActivity extends AVBaseActivity {
	public int mNoticeCount;
	public int mMessageCount;
	private String mPushUserId;

	/** The tabs' fragments in the order of the tab bar. */
	private static final Class<?>[] TAB_FRAGMENTS = {TabMsgFlowFragment.class, TabEduCircleFragment.class,
			ConversationRecentFragment.class, TabProfileFragment.class};
	private static final int[] TAB_IDS = {R.id.tab_msgflow, R.id.tab_circle, R.id.tab_conversation,
			R.id.tab_profile};

	private int mCurrentTab = -1;
	private View mProfileDot;

	public static void goMainActivityFromActivity(Activity from) {
		Intent intent = new Intent(from, MainActivity.class);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!PreferenceUtils.getPrefBoolean(this, AppConfig.PREF_GUIDE_SHOWN, false)) {
			PreferenceUtils.setPrefBoolean(this, AppConfig.PREF_GUIDE_SHOWN, true);
			AppTools.toIntent(this, GuidePagesActivity.class);
			finish();
			return;
		}
		if (!DdApp.getInstance().checkUserLogin()) {
			AppTools.toIntent(this, EntryLoginActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		mProfileDot = findViewById(R.id.iv_profile_dot);
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int tab = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		EventBus.getDefault().register(this);
		mPushUserId = DdApp.getInstance().getCurrentUser().getUser_id();
		PushManager.getInstance().subscribeCurrentUserChannel(mPushUserId);
		openChatClient();
		new UpdateHelper.Builder(this).checkUrl(Config.DODOAPP_UPDATD).isHintNewVersion(false)
				.isAutoInstall(false).build().check();
		showTab(0);
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DdApp.getInstance().checkUserLogin()) {
			getCounts();
		}
	}

	/** Shows the tab's fragment (made on first use) and hides the others. */
	private void showTab(int tab) {
		if (tab == mCurrentTab) {
			return;
		}
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Class<?> cls : TAB_FRAGMENTS) {
			Fragment f = fm.findFragmentByTag(cls.getName());
			if (f != null) {
				ft.hide(f);
			}
		}
		String name = TAB_FRAGMENTS[tab].getName();
		Fragment fragment = fm.findFragmentByTag(name);
		if (fragment != null) {
			ft.show(fragment);
		} else {
			ft.add(R.id.fragment_container, Fragment.instantiate(this, name), name);
		}
		ft.commit();
		mCurrentTab = tab;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == tab);
		}
	}

	/** Opens the signed-in user's chat client, which the recent chats tab reads. */
	private void openChatClient() {
		String userId = DdApp.getInstance().getCurrentUser().getUser_id();
		if (!userId.equals(ChatManager.getInstance().getSelfId())) {
			ChatManager.getInstance().openClient(userId, new AVIMClientCallback() {
				@Override
				public void done(AVIMClient client, AVIMException e) {
				}
			});
		}
	}

	/** Asks the server for the unread notices and the unread letters (status "1"). */
	private void getCounts() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		API.doPost(this, ApiUrl.DODO_GET_NOTICE_NUM, params, new MyStringCallback(this) {
			@Override
			public void onResponse(String response) {
				Integer count = countOf(response);
				if (count != null) {
					mNoticeCount = count;
					showDot();
				}
			}
		});
		HashMap<String, String> letterParams = new HashMap<>(params);
		letterParams.put("status", "1");
		API.doPost(this, ApiUrl.DODO_GET_USER_MESSAGE_STATISTSTICS, letterParams, new MyStringCallback(this) {
			@Override
			public void onResponse(String response) {
				Integer count = countOf(response);
				if (count != null) {
					mMessageCount = count;
					showDot();
				}
			}
		});
	}

	/** The count of a count answer, or null when the answer holds none. */
	private Integer countOf(String response) {
		if (!HttpUtil.checkMsg(response, this)) {
			return null;
		}
		SampleResultRet ret = new Gson().fromJson(response, SampleResultRet.class);
		if (ret == null || ret.getData() == null || ret.getData().getCount() == null) {
			return null;
		}
		return Integer.parseInt(ret.getData().getCount());
	}

	private void showDot() {
		mProfileDot.setVisibility(mNoticeCount > 0 || mMessageCount > 0 ? View.VISIBLE : View.GONE);
	}

	/** A push arrived (LeanchatReceiver): it may be a new notice. */
	public void onEventMainThread(InvitationEvent event) {
		getCounts();
	}

	public void onEventMainThread(RefreshNoticeNumEvent event) {
		getCounts();
	}

	/** NoticeActivity marked every notice read. */
	public void onEventMainThread(RemarkAllEvent event) {
		getCounts();
	}

	public void onEventMainThread(RefreshLetterNumEvent event) {
		getCounts();
	}

	/** The user signed out (SettingActivity): their pushes no longer come to this device. */
	public void onEventMainThread(LogoutEvent event) {
		PushManager.getInstance().unsubscribeCurrentUserChannel(mPushUserId);
	}
}
