/*
 * Drives the notices screen and friend requests through the app's own screens against a local test
 * server whose store each test seeds directly. Helpers at the top put a friend request or notice
 * into that store, log in, open NoticeActivity and select the friend request list with
 * "lyt_item_2". Other helpers deliver a LeanCloud push to the device and read what Robolectric's
 * notification manager recorded. The friend request tests cover accepting, which must make the two
 * users friends in both directions, and the row at the top of the list. The notice tests cover the
 * unread count, marking all read, and opening a notice's target screen.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVPush;
import com.avoscloud.chat.activity.MainActivity;
import com.avoscloud.chat.service.LeanchatReceiver;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.activity.NewThingActivity;
import com.dalvolor.community.activity.NoticeActivity;
import com.dalvolor.server.NoticeApi;
import com.dalvolor.server.Store;
import com.dalvolor.server.UserApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Notices and friend requests, opened from the me tab as TabProfileFragment opens NoticeActivity,
 * and the push of a friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	static Activity openNotices(AppDriver app) throws Exception {
		// Goes through AppDriver.open, so the returned activity is the one later clicks and reads
		// act on.
		return app.open(new Intent(AppDriver.context(), NoticeActivity.class));
	}

	static void friendRequest(AppDriver app, String from, String to) {
		// Writes the request straight into the server store, so it exists before anyone logs in
		// and the login's first load already shows it.
		UserApi.FriendRequest f = new UserApi.FriendRequest();
		f.user_id = from;
		f.friend_id = to;
		// Status "0" is the value the requests added here are given; the accept tests expect such
		// a request to be listed with an accept button.
		f.status = "0";
		f.time = Store.now();
		UserApi.friendRequests(app.server.store()).add(f);
	}

	/** The notices screen of parent1 (李建国), its friend requests shown, with one from student1 (李明). */
	private static Activity parent1sFriendRequestFromStudent1(AppDriver app) throws Exception {
		// Student1 (1002) asks parent1 (1003), matching the login on the next line.
		friendRequest(app, "1002", "1003");
		LoginTest.login(app, "parent1", "parent123");
		Activity notices = openNotices(app);
		app.click("lyt_item_2");
		return notices;
	}

	/** The push the server sends with a friend request, as LeanCloud delivers it to the device. */
	static void pushFriendRequest(String toChannel, String fromName) throws Exception {
		// The payload copies the nesting of "notice" under "base" and "content", with
		// "applyFriend" as the content type; the expected notification takes its title from
		// "title" and its text from "content_body".
		JSONObject base = new JSONObject().put("id", "1002").put("type", "2").put("title", fromName);
		JSONObject content = new JSONObject().put("content_type", "applyFriend")
				.put("content_body", fromName + "请求加你为好友");
		AVPush push = new AVPush();
		push.setChannel(toChannel);
		// The action is set to LeanchatReceiver's own constant so that receiver handles the push.
		push.setData(new JSONObject().put("action", LeanchatReceiver.AVOS_ACTION).put("title", "新朋友")
				.put("notice", new JSONObject().put("base", base).put("content", content)));
		push.sendInBackground();
		// Runs the queued delivery, so the notification exists before the caller inspects it.
		AppDriver.idle();
	}

	static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) AppDriver.context().getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric's shadow keeps every notification posted since the test started, so a count
		// of 1 means exactly one was posted.
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void aFriendRequestShowsInTheFriendNoticesAndAcceptingMakesEachTheOthersFriend() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "student1", "study123");
		HashMap<String, String> params = new HashMap<>();
		// The request is sent as student1, so the access token must come from the user the login
		// just set.
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		params.put("friend_id", "1003");
		// An empty callback subclass, since the test checks the request's effect on the other user
		// and not the response; the settle call below lets it finish.
		API.doPost(main, ApiUrl.DODO_FRIEND_REQUEST, params, new MyStringCallback(main) {
		});
		app.settle();

		LettersTest.switchTo(app, "parent1", "parent123");
		Activity notices = openNotices(app);
		app.click("lyt_item_2");
		assertTrue(LettersTest.shown(notices).contains("李明"));
		// Position 0 is the top of the list, which the top-tapping test shows keeps the screen as
		// it is, so the request itself is at position 1.
		app.clickItem("listView", 1);
		app.click("item_agree");
		assertEquals("已添加为好友", AppDriver.lastToast());
		assertFalse(LettersTest.shown(notices).contains("李明"));

		LettersTest.openLetters(app);
		// The right button on the letters screen opens a list that must now name the other user;
		// the check runs once for each side of the friendship.
		assertTrue(LettersTest.shown(app.click("right_btn")).contains("李明"));
		LettersTest.switchTo(app, "student1", "study123");
		LettersTest.openLetters(app);
		assertTrue(LettersTest.shown(app.click("right_btn")).contains("李建国"));
	}

	/** A friend request's accept button works at once, without a tap on its row first. */
	@Test
	public void acceptingAFriendRequestNeedsNoTapOnItsRowFirst() throws Exception {
		AppDriver app = new AppDriver();
		Activity notices = parent1sFriendRequestFromStudent1(app);
		app.click("item_agree");
		assertEquals("已添加为好友", AppDriver.lastToast());
		assertFalse(LettersTest.shown(notices).contains("李明"));
	}

	@Test
	public void tappingTheTopOfTheFriendRequestListKeepsTheRequestListed() throws Exception {
		AppDriver app = new AppDriver();
		Activity notices = parent1sFriendRequestFromStudent1(app);
		// Tapping position 0 must leave the notices activity on top and the request still listed.
		assertSame(notices, app.clickItem("listView", 0));
		assertTrue(LettersTest.shown(notices).contains("李明"));
	}

	@Test
	public void markingAllNoticesReadClearsTheCount() throws Exception {
		AppDriver app = new AppDriver();
		for (String what : new String[] {"评论了你的动态", "赞了你的照片"}) {
			NoticeApi.Notice n = new NoticeApi.Notice();
			n.user_id = "1004";
			// Status "1" is the same value the photo test filters on when it counts unread notices
			// from the store.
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
		// The two notices just added count, so the value is at least 2; other stored notices for
		// this user may add to it, so the screen is compared with this value rather than with 2.
		int unread = main.mNoticeCount;
		assertTrue(unread >= 2);
		Activity notices = openNotices(app);
		assertEquals(String.valueOf(unread), ((android.widget.TextView) AppDriver.find(notices, "tv_dynamics_count")).getText().toString());
		assertTrue(LettersTest.shown(notices).contains("王老师 赞了你的照片"));

		app.click("tv_remark_all");
		// Marking all read hides both the option bar and the count badge and sets the main
		// screen's count to 0.
		assertEquals(View.GONE, AppDriver.find(notices, "ll_notice_opt").getVisibility());
		assertEquals(View.GONE, AppDriver.find(notices, "tv_dynamics_count").getVisibility());
		assertEquals(0, main.mNoticeCount);
	}

	/** The position in the feed of the first item of a type from a sender. */
	static int feedItem(ListView feed, String type, String senderId) {
		// Scans adapter positions from 0 and returns the first whose type and sender both match;
		// it has no upper bound, so a matching item must be in the feed.
		for (int i = 0; ; i++) {
			MessageFlowRet.MessageFlowData item = (MessageFlowRet.MessageFlowData) feed.getAdapter().getItem(i);
			if (type.equals(item.getBase().getType()) && senderId.equals(item.getSender().getSender_id())) {
				return i;
			}
		}
	}

	/** Taps the notice showing the text, as a person taps it in the notice list. */
	static Activity openNotice(AppDriver app, Activity notices, String text) throws Exception {
		ListView list = (ListView) AppDriver.find(notices, "exp_listview");
		// Each row is a list of its shown texts, and contains compares whole texts, so the text
		// must equal one of the row's texts rather than be part of one.
		List<List<String>> rows = AppDriver.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return app.clickRow(list, i);
			}
		}
		// The message lists every row's texts, so a failure shows what the list held.
		throw new AssertionError(text + " not in " + rows);
	}

	@Test
	public void aLikeOfAPostAndACommentOnAPhotoReachTheirOwnerWhoseNoticesOpenThem() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "student1", "study123");
		ListView feed = (ListView) AppDriver.find(main, "list_msgflow");
		// The feed position is used as a child index, so the liked post must be among the rows
		// laid out on screen.
		app.click(AppDriver.find(feed.getChildAt(feedItem(feed, "fangle", "1001")), "lyt_like"));
		ArrayList<PhotoData> photos = new ArrayList<>(Arrays.asList(new PhotoData("6101", app.server.baseUrl() + "files/photos/6101.png")));
		app.open(new Intent(AppDriver.context(), DodoPhotoViewActivity.class).putExtra("show_imgs", photos));
		app.click("tv_comment");
		app.type("et_text", "拍得真好！");
		app.pressAction("et_text", EditorInfo.IME_ACTION_SEND);
		app.back();
		app.back();

		// Counted from the store before switching users, so the teacher's badge is compared with
		// what the server holds for 1001 at status "1".
		int unread = NoticeApi.notices(app.server.store()).find(n -> "1001".equals(n.user_id) && "1".equals(n.status)).size();
		MainActivity teacher = (MainActivity) LettersTest.switchTo(app, "teacher1", "teach123");
		assertEquals(unread, teacher.mNoticeCount);
		Activity notices = openNotices(app);
		// The photo's detail (GetPhotoDetailActivity) shows it in the viewer, with its comment count.
		Activity photo = openNotice(app, notices, "李明 评论了你的照片");
		assertEquals("6101", ((PhotoData) ((List<?>) photo.getIntent().getSerializableExtra("show_imgs")).get(0)).getPhoto_id());
		// One comment was sent above, so the photo's comment count reads "1".
		assertEquals("1", ((TextView) AppDriver.find(photo, "tv_comment")).getText().toString());
		app.back();
		assertTrue(openNotice(app, notices, "李明 赞了你的动态") instanceof NewThingActivity);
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

		// Sends the notification's PendingIntent as a tap would, and idle runs the activity start
		// it queues.
		shown.contentIntent.send();
		AppDriver.idle();
		// peekNextStartedActivity reads the started intent without removing it from Robolectric's
		// queue, so follow below can still open that screen.
		Intent opened = shadowOf((android.app.Application) AppDriver.context()).peekNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), opened.getComponent().getClassName());
		// The extra is spelled "postion" as the app uses it, and the default of 0 makes a missing
		// extra fail the check against 1.
		assertEquals(1, opened.getIntExtra("postion", 0));
		Activity notices = app.follow();
		assertTrue(LettersTest.shown(notices).contains("李明"));
	}

	@Test
	public void aFriendRequestPushShowsNothingWhenFriendNoticesAreOff() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		// Friend notices are turned off after login and before the push arrives, so the receiver
		// must check the setting when the push comes in.
		DdApp.getInstance().getNoticeSetting().setFriend(false);
		pushFriendRequest("1001", "李明");
		assertTrue(notifications().isEmpty());
	}
}
