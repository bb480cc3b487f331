/*
 * Opens the user screens directly, with the intents and extras their callers pass, after logging
 * in through LoginTest.login. It then checks what each screen shows and what reaches the server's
 * store. The store checks below read the logged-in student1 as user 1002 and parent1 as user 1003.
 * Edits are made through AppDriver's clicks, typing and popups and finished with returnResult,
 * then checked on screen and in the store. One test builds a second AppDriver to check that the
 * edits are still shown after a new launch.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.community.activity.UserFriendsActivity;
import com.dalvolor.community.activity.UserInfoActivity;
import com.dalvolor.community.activity.UserMedalListActivity;
import com.dalvolor.community.activity.UserProfileActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.server.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A user's space and profile, opened as their callers in the app open them after logging in:
 * my profile and editing it, another user's space with their messages, medals and sites, a
 * friend request, my friends.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSpaceTest {

	/**
	 * Reads the text of the view with this resource id name; it fails with ClassCastException if
	 * that view is not a TextView.
	 */
	static String text(Activity a, String idName) {
		return ((TextView) AppDriver.find(a, idName)).getText().toString();
	}

	@Test
	public void anotherUsersProfileShowsTheirDetails() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student2", "study456");
		// The profile screen takes the shown user's id under user_id; 1001 is the seeded user
		// whose details are checked below.
		Intent intent = new Intent(AppDriver.context(), UserProfileActivity.class).putExtra("user_id", "1001");
		Activity profile = app.open(intent);
		assertEquals("王老师", text(profile, "tv_name"));
		assertEquals("女", text(profile, "tv_sex"));
		assertEquals("1985年03月15日", text(profile, "tv_birthday"));
		assertEquals("教书育人，乐在其中。", text(profile, "tv_autograph"));
		assertEquals("读书、书法", text(profile, "tv_hobby"));
	}

	@Test
	public void aUsersMedalsListNewestFirst() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Intent intent = new Intent(AppDriver.context(), UserMedalListActivity.class).putExtra("id", "1001");
		Activity medals = app.open(intent);
		// The order checks below rely on these texts coming in display order, so indexOf positions
		// can be compared.
		List<String> shown = AppDriver.texts(medals.getWindow().getDecorView());
		// This presence check is needed because indexOf gives -1 for a missing medal, which would
		// make the order check below pass on its own.
		assertTrue(shown.toString(), shown.indexOf("教学能手") >= 0);
		assertTrue(shown.toString(), shown.indexOf("教学能手") < shown.indexOf("优秀班主任"));
		assertTrue(shown.contains("2016-01-15"));
		assertTrue(shown.contains("1/1"));
	}

	@Test
	public void myProfileShowsTheSeededDataAndEditsAreKeptAfterARestart() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		Activity info = app.open(new Intent(AppDriver.context(), UserInfoActivity.class));
		assertEquals("男", text(info, "tv_sex"));
		assertEquals("1980年11月20日", text(info, "tv_birthday"));
		assertEquals("陪孩子一起成长。", text(info, "tv_autograph"));

		app.click("lyt_sex");
		// Item 1 of the sex popup is the choice that the server stores as "2", and the screen
		// shows that choice after the restart.
		app.clickPopupItem("listview", 1);
		app.click("lyt_birthday");
		View sheet = org.robolectric.Shadows.shadowOf((android.app.Application) AppDriver.context())
				.getLatestPopupWindow().getContentView();
		((DatePicker) sheet.findViewById(R.id.date_picker)).updateDate(2000, 1, 3);
		app.clickInPopup("btn_time_submit");
		app.click("tv_autograph");
		app.type("et_text", "和孩子一起读书。");
		app.click("right_btn");
		// returnResult brings the signature editor's result back to the profile screen, and only
		// then are the birthday on screen and the sex on the server checked.
		app.returnResult();
		assertEquals("2000年02月03日", text(info, "tv_birthday"));
		assertEquals("2", app.server.store().users.get("1003").sex);

		// A freshly launched AppDriver must show the edited values, so they have to be read back,
		// not carried over from the first screen.
		AppDriver restarted = new AppDriver();
		restarted.launch();
		info = restarted.open(new Intent(AppDriver.context(), UserInfoActivity.class));
		assertEquals("女", text(info, "tv_sex"));
		assertEquals("2000年02月03日", text(info, "tv_birthday"));
		assertEquals("和孩子一起读书。", text(info, "tv_autograph"));
		// No fixed constellation is expected; the screen must match whatever UserApi.profile
		// reports for user 1003.
		assertEquals(text(info, "tv_constellation"), UserApi.profile(app.server.store(), "1003").constellation);
	}

	/** A homepage typed in my profile's editor reaches the server with the profile. */
	@Test
	public void aHomepageEditedInMyProfileIsKept() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		app.open(new Intent(AppDriver.context(), UserInfoActivity.class));
		app.click("lyt_page");
		app.type("et_text", "http://example.com/li");
		app.click("right_btn");
		app.returnResult();
		// The typed homepage must come back in the html field of the profile the server reports.
		assertEquals("http://example.com/li", UserApi.profile(app.server.store(), "1003").html);
	}

	/** A picture taken with the camera for my icon is cropped and becomes my icon on the server. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureTakenForMyIconBecomesMyIcon() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		Activity info = app.open(new Intent(AppDriver.context(), UserInfoActivity.class));
		app.click("lyt_icon");
		// Item 1 of the icon popup starts the camera. takePicture then supplies the picture, and
		// returnResult brings back the crop.
		app.clickPopupItem("listview", 1);
		app.takePicture(info);
		app.returnResult();
		// Only the path prefix with the user's id is checked; the rest of the stored name is not
		// fixed.
		assertTrue(app.server.store().users.get("1003").icon.startsWith("files/avatar/1003-"));
	}

	@Test
	public void anotherUsersSpaceShowsTheirMessagesMedalsAndSites() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Activity space = app.open(new Intent(AppDriver.context(), UserSpaceActivity.class).putExtra("user_id", "1004"));
		assertEquals("张晓红", text(space, "tv_title"));
		assertEquals("实验小学", text(space, "tv_user_school_name"));
		// The space belongs to a user other than the logged-in teacher, and the chat entry
		// tv_enter_im must be visible for that user.
		assertEquals(View.VISIBLE, AppDriver.find(space, "tv_enter_im").getVisibility());

		Activity home = app.click("lyt_album");
		ExpandableListAdapter feed = ((ExpandableListView) AppDriver.find(home, "exp_listview")).getExpandableListAdapter();
		// The feed is grouped with a date header per group; 2 groups are expected for this user.
		assertEquals(2, feed.getGroupCount());
		assertTrue(AppDriver.texts(feed.getGroupView(1, true, null, null)).contains("2016-03-03"));
		// Group 1 is the second group: its header must show the date, and its first child must be
		// the post whose body is checked.
		MessageFlowRet.MessageFlowData post = (MessageFlowRet.MessageFlowData) feed.getChild(1, 0);
		assertEquals("老师，第五课已经背完了。", post.getContent().getContent_body());
		assertTrue(app.click("lyt_mdeal") instanceof UserMedalListActivity);
		assertTrue(AppDriver.texts(app.top().getWindow().getDecorView()).contains("三好学生"));
		// back closes the medal list, so the next click lands on the home screen again.
		app.back();
		ListView sites = (ListView) AppDriver.find(app.click("lyt_site"), "listview");
		assertEquals(1, sites.getAdapter().getCount());
		// The row view is built from the adapter to read the site's name, since the row need not
		// be laid out.
		assertTrue(AppDriver.texts(sites.getAdapter().getView(0, null, sites)).contains("亲子阅读圈"));
	}

	@Test
	public void aFriendRequestReachesTheOtherUser() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Activity space = app.open(new Intent(AppDriver.context(), UserSpaceActivity.class).putExtra("user_id", "1003"));
		assertEquals(View.VISIBLE, AppDriver.find(space, "tv_apply_friend").getVisibility());
		app.click("tv_apply_friend");
		assertEquals("好友请求已发送", AppDriver.lastToast());
		List<UserApi.FriendRequest> waiting = UserApi.friendRequests(app.server.store())
				.find(f -> f.user_id.equals("1002") && f.friend_id.equals("1003") && "0".equals(f.status));
		assertEquals(1, waiting.size());
		app.click("tv_apply_friend");
		assertEquals("已发送过好友请求，请等待对方同意", AppDriver.lastToast());
	}

	@Test
	public void aFriendRequestGoesOutFromTheMoreMenuOfAStrangersHome() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		app.open(new Intent(AppDriver.context(), UserSpaceActivity.class).putExtra("user_id", "1003"));
		app.click("lyt_album");
		app.click("img_right_btn");
		// The label at index 1 is checked first, so the click below is known to hit the add-friend
		// entry.
		assertEquals("加为好友", AppDriver.texts(AppDriver.popupList("listview")).get(1));
		app.clickPopupItem("listview", 1);
		List<UserApi.FriendRequest> waiting = UserApi.friendRequests(app.server.store())
				.find(f -> f.user_id.equals("1002") && f.friend_id.equals("1003") && "0".equals(f.status));
		assertEquals(1, waiting.size());
	}

	@Test
	public void myFriendsListAndOpenTheirSpaces() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		// The me tab hands the friends screen an empty bundle.
		Activity friends = app.open(new Intent(AppDriver.context(), UserFriendsActivity.class).putExtras(new Bundle()));
		ListView list = (ListView) AppDriver.find(friends, "listview");
		// At least two friends are expected, with the seeded ones in rows 0 and 1; more rows may
		// follow.
		assertTrue(list.getAdapter().getCount() >= 2);
		assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("李建国"));
		assertTrue(AppDriver.texts(list.getAdapter().getView(1, null, list)).contains("张晓红"));
		// performItemClick with position 1 and id 1 acts as a tap on the second row. follow then
		// returns the space it opened, whose title must match that row.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		app.settle();
		Activity space = app.follow();
		assertEquals("张晓红", text(space, "tv_title"));
	}
}
