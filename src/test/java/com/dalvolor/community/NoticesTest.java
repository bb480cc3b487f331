package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVPush;
import com.avoscloud.chat.activity.MainActivity;
import com.avoscloud.chat.service.LeanchatReceiver;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.activity.NoticeActivity;
import com.dalvolor.server.NoticeApi;
import com.dalvolor.server.Store;
import com.dalvolor.server.UserApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * Notices and friend requests, opened from the me tab as TabProfileFragment opens NoticeActivity,
 * and the push of a friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	static Activity openNotices(AppDriver app) throws Exception {
		return app.open(new Intent(AppDriver.context(), NoticeActivity.class));
	}

	static void friendRequest(AppDriver app, String from, String to) {
		UserApi.FriendRequest f = new UserApi.FriendRequest();
		f.user_id = from;
		f.friend_id = to;
		f.status = "0";
		f.time = Store.now();
		UserApi.friendRequests(app.server.store()).add(f);
	}

	/** The push the server sends with a friend request, as LeanCloud delivers it to the device. */
	static void pushFriendRequest(String toChannel, String fromName) throws Exception {
		JSONObject base = new JSONObject().put("id", "1002").put("type", "2").put("title", fromName);
		JSONObject content = new JSONObject().put("content_type", "applyFriend")
				.put("content_body", fromName + "请求加你为好友");
		AVPush push = new AVPush();
		push.setChannel(toChannel);
		push.setData(new JSONObject().put("action", LeanchatReceiver.AVOS_ACTION).put("title", "新朋友")
				.put("notice", new JSONObject().put("base", base).put("content", content)));
		push.sendInBackground();
		AppDriver.idle();
	}

	static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) AppDriver.context().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void aFriendRequestShowsInTheFriendNoticesAndAcceptingMakesEachTheOthersFriend() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "student1", "study123");
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getUser_2().getAccess_token());
		params.put("friend_id", "1003");
		API.doPost(main, ApiUrl.DODO_FRIEND_REQUEST, params, new MyStringCallback(main) {
		});
		app.settle();

		LettersTest.switchTo(app, "parent1", "parent123");
		Activity notices = openNotices(app);
		app.click("lyt_item_2");
		assertTrue(LettersTest.shown(notices).contains("李明"));
		app.clickItem("listView", 1);
		app.click("item_agree");
		assertEquals("已添加为好友", AppDriver.lastToast());
		assertFalse(LettersTest.shown(notices).contains("李明"));

		LettersTest.openLetters(app);
		assertTrue(LettersTest.shown(app.click("right_btn")).contains("李明"));
		LettersTest.switchTo(app, "student1", "study123");
		LettersTest.openLetters(app);
		assertTrue(LettersTest.shown(app.click("right_btn")).contains("李建国"));
	}

	@Test
	public void markingAllNoticesReadClearsTheCount() throws Exception {
		AppDriver app = new AppDriver();
		for (String what : new String[] {"评论了你的动态", "赞了你的照片"}) {
			NoticeApi.Notice n = new NoticeApi.Notice();
			n.user_id = "1004";
			n.status = "1";
			n.time = Store.now();
			n.body_id = "5004";
			n.body_type = "fangle";
			n.body_title = what;
			n.sender_id = "1001";
			n.sender_type = "user";
			NoticeApi.notices(app.server.store()).add(n);
		}
		MainActivity main = (MainActivity) LoginTest.login(app, "student2", "study456");
		int unread = main.mNoticeCount;
		assertTrue(unread >= 2);
		Activity notices = openNotices(app);
		assertEquals(String.valueOf(unread), ((android.widget.TextView) AppDriver.find(notices, "tv_dynamics_count")).getText().toString());
		assertTrue(LettersTest.shown(notices).contains("王老师 赞了你的照片"));

		app.click("tv_remark_all");
		assertEquals(View.GONE, AppDriver.find(notices, "ll_notice_opt").getVisibility());
		assertEquals(View.GONE, AppDriver.find(notices, "tv_dynamics_count").getVisibility());
		assertEquals(0, main.mNoticeCount);
	}

	@Test
	public void aFriendRequestPushShowsANotificationThatOpensTheFriendNotices() throws Exception {
		AppDriver app = new AppDriver();
		friendRequest(app, "1002", "1001");
		LoginTest.login(app, "teacher1", "teach123");
		pushFriendRequest("1001", "李明");
		assertEquals(1, notifications().size());
		Notification shown = notifications().get(0);
		assertEquals("李明", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("李明请求加你为好友", shown.extras.getString(Notification.EXTRA_TEXT));

		shown.contentIntent.send();
		AppDriver.idle();
		Intent opened = shadowOf((android.app.Application) AppDriver.context()).peekNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("postion", 0));
		Activity notices = app.follow();
		assertTrue(LettersTest.shown(notices).contains("李明"));
	}

	@Test
	public void aFriendRequestPushShowsNothingWhenFriendNoticesAreOff() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		DdApp.getInstance().getNoticeSetting().setFriend(false);
		pushFriendRequest("1001", "李明");
		assertTrue(notifications().isEmpty());
	}
}
