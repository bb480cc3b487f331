/*
 * Checks each main-screen tab against the replacement server's store, deriving expected values
 * from the store wherever the seed data decides them. Feed tests compare adapter items with an
 * ordering computed on the server side. Circle tests flatten the adapter rows into one text list
 * and check the order. The chat test creates a conversation through the chat client before the
 * teacher logs in. The me-tab test seeds a letter and compares the badges with counts taken from
 * the store. The guide test walks the pager's four fragments.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.chat.activity.MainActivity;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.community.activity.GuidePagesActivity;
import com.dalvolor.server.LetterApi;
import com.dalvolor.server.MainTabsApi;
import com.dalvolor.server.NoticeApi;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.User;
import com.dalvolor.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main screen's tabs as a user who has just logged in finds them: the feed, the education
 * circle, the recent chats and "me"; and the first-run guide.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	/** The texts of the items of the user's classes and the user's own, newest first, as the server holds them. */
	private static List<String> classPostsNewestFirst(Store store, String userId) {
		// Collects the ids of the user's classes, then keeps items posted to any of them or sent
		// by the user. The descending sort by time puts the newest first. Only bodies are returned
		// because the feed is compared by body.
		Set<String> classIds = new HashSet<>();
		for (SchoolClass c : MainTabsApi.classesOf(store, userId)) {
			classIds.add(c.class_id);
		}
		List<Post> posts = MainTabsApi.items(store, p -> classIds.contains(p.class_id) || userId.equals(p.sender));
		Collections.sort(posts, (a, b) -> b.time.compareTo(a.time));
		List<String> contents = new ArrayList<>();
		for (Post p : posts) {
			contents.add(p.content);
		}
		return contents;
	}

	private static List<String> feedBodies(ListView list) {
		List<String> bodies = new ArrayList<>();
		// Reads the adapter's items rather than row views, so items not yet laid out on screen
		// still count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			bodies.add(((MessageFlowRet.MessageFlowData) list.getAdapter().getItem(i)).getContent().getContent_body());
		}
		return bodies;
	}

	@Test
	public void feedListsTheClassMessagesNewestFirstAndLoadsTheNextPages() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "teacher1", "teach123");
		List<String> expected = classPostsNewestFirst(app.server.store(), "1001");
		// More than ten items are needed because the first page holds ten (checked on the next
		// lines), so loading more must be exercised.
		assertTrue(expected.size() > 10);

		ListView list = (ListView) AppDriver.find(main, "list_msgflow");
		assertEquals(expected.subList(0, 10), feedBodies(list));
		assertTrue(AppDriver.texts(list).contains(expected.get(0)));

		BGARefreshLayout refresh = (BGARefreshLayout) AppDriver.find(main, "refresh_layout");
		// Up to three load-more rounds, stopping once the adapter holds every item; each round
		// settles the requests and pauses before counting again. With ten per page, this reaches
		// at most forty items.
		for (int tries = 0; tries < 3 && list.getAdapter().getCount() < expected.size(); tries++) {
			refresh.beginLoadingMore();
			app.settle();
			AppDriver.pass(500);
		}
		assertEquals(expected, feedBodies(list));
	}

	@Test
	public void likingAnItemRaisesItsCountOnTheServerAndOnScreenAndUnlikingLowersIt() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "student1", "study123");
		Store store = app.server.store();
		ListView list = (ListView) AppDriver.find(main, "list_msgflow");
		int at = 0;
		// Finds the first feed item whose type is "fangle"; likes are looked up on the server by
		// type and id.
		while (!"fangle".equals(((MessageFlowRet.MessageFlowData) list.getAdapter().getItem(at)).getBase().getType())) {
			at++;
		}
		String id = ((MessageFlowRet.MessageFlowData) list.getAdapter().getItem(at)).getContent().getContent_id();
		int before = MainTabsApi.likes(store, "fangle", id).size();
		// If the student already likes the item, the click unlikes it: with 3 likes, after is 2;
		// otherwise it is 4.
		int after = MainTabsApi.liked(store, "1002", "fangle", id) ? before - 1 : before + 1;

		// The adapter position is used as the child index, which holds while the list still shows
		// its first item at the top.
		View row = list.getChildAt(at);
		app.click(AppDriver.find(row, "lyt_like"));
		assertEquals(after, MainTabsApi.likes(store, "fangle", id).size());
		// The label shows the count, or nothing when the count is zero.
		assertEquals(after > 0 ? String.valueOf(after) : "",
				((TextView) AppDriver.find(row, "tv_like_total")).getText().toString());

		// A second click must restore both the server count and the label to their starting
		// values.
		app.click(AppDriver.find(row, "lyt_like"));
		assertEquals(before, MainTabsApi.likes(store, "fangle", id).size());
		assertEquals(before > 0 ? String.valueOf(before) : "",
				((TextView) AppDriver.find(row, "tv_like_total")).getText().toString());
	}

	@Test
	public void circleTabListsSchoolsClassesAndContactsUnderTheirLettersAndTheSites() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Activity main = app.click("tab_circle");

		List<String> shown = new ArrayList<>();
		// Every row's texts are appended to one list so the order can be checked across rows.
		for (List<String> row : AppDriver.rows((AdapterView<?>) AppDriver.shown(main, "list_msgflow"))) {
			shown.addAll(row);
		}
		List<String> expected = Arrays.asList(main.getString(R.string.circle_section_schools), "实验小学", "第一中学",
				main.getString(R.string.circle_section_classes), "三年级一班", "三年级二班",
				"初一一班", "L", "李明", "李建国", "Z", "张晓红");
		// A subsequence check: each expected text is searched only after the previous match, and
		// at holds that match's index. For example, a match at 0 followed by one at 3 leaves at at
		// 3, so the next search starts at 4.
		int at = -1;
		for (String text : expected) {
			int next = shown.subList(at + 1, shown.size()).indexOf(text);
			assertTrue(text + " in order in " + shown, next >= 0);
			at += next + 1;
		}

		app.click("btn_site");
		List<List<String>> sites = AppDriver.rows((AdapterView<?>) AppDriver.shown(main, "lv_header"));
		// The first site row holds the site name and the member-count string formatted with "2".
		assertEquals(Arrays.asList("数学教研圈", main.getString(R.string.site_member_count, "2")), sites.get(0));
	}

	@Test
	public void circleTabListsAContactWithoutANameUnderTheHashLetterAfterTheOthers() throws Exception {
		AppDriver app = new AppDriver();
		User nameless = app.server.store().users.get("1002");
		// Blanking one contact's real name before login means the circle tab builds its index from
		// the changed data.
		app.server.store().update(() -> nameless.user_realname = "");
		LoginTest.login(app, "teacher1", "teach123");
		Activity main = app.click("tab_circle");

		List<String> shown = new ArrayList<>();
		for (List<String> row : AppDriver.rows((AdapterView<?>) AppDriver.shown(main, "list_msgflow"))) {
			shown.addAll(row);
		}
		assertFalse(shown.contains("李明"));
		// A nameless contact goes under "#", placed after the lettered groups, and its old name is
		// no longer shown.
		assertTrue(shown + "", shown.indexOf("#") > shown.indexOf("张晓红"));
		assertTrue(shown + "", shown.indexOf("张晓红") > shown.indexOf("李建国"));
	}

	@Test
	public void chatTabListsTheUsersConversationsWithTheirLastMessage() throws Exception {
		AppDriver app = new AppDriver();
		// nanoTime makes the message unique, so a conversation left over from another run cannot
		// satisfy the wait.
		final String text = "See you tomorrow " + System.nanoTime();
		final AVIMClient student = AVIMClient.getInstance("1002");
		student.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVIMException e) {
				Map<String, Object> attrs = new HashMap<>();
				attrs.put("type", 0);
				// A conversation with the teacher's id, with an empty name and the type attribute
				// set to 0.
				client.createConversation(Arrays.asList("1001"), "", attrs, new AVIMConversationCreatedCallback() {
					@Override
					public void done(AVIMConversation conversation, AVIMException e) {
						AVIMTextMessage message = new AVIMTextMessage();
						message.setText(text);
						conversation.sendMessage(message, new AVIMConversationCallback() {
							@Override
							public void done(AVIMException e) {
							}
						});
					}
				});
			}
		});
		// Lets the open, create and send callbacks run before the teacher logs in and loads
		// conversations.
		AppDriver.idle();

		LoginTest.login(app, "teacher1", "teach123");
		Activity main = app.click("tab_conversation");
		// The conversation list fills asynchronously, so the test polls until the partner's name
		// and the message appear.
		AppDriver.waitFor(() -> AppDriver.texts(AppDriver.find(main, "fragment_conversation_srl_view"))
				.containsAll(Arrays.asList("李明", text)));
		List<String> shown = AppDriver.texts(AppDriver.find(main, "fragment_conversation_srl_view"));
		// The partner's name is the text directly before the last message.
		assertEquals("李明", shown.get(shown.indexOf(text) - 1));
	}

	@Test
	public void meTabShowsTheUsersNameAndTheUnreadNoticesAndLettersTheServerCounts() throws Exception {
		AppDriver app = new AppDriver();
		Store store = app.server.store();
		LetterApi.Letter letter = new LetterApi.Letter();
		letter.sender_id = "1002";
		letter.receiver_id = "1004";
		letter.title = "Homework";
		letter.content = "Which pages are for tomorrow?";
		letter.time = Store.now();
		LetterApi.letters(store).add(letter);
		// Counted after seeding, so the count is at least one and the letter badges must be
		// visible.
		int letters = LetterApi.letters(store)
				.find(l -> "1004".equals(l.receiver_id) && !l.read && !l.receiver_deleted).size();
		// Only notices addressed to this user with status "1" are counted, matching mNoticeCount.
		int notices = NoticeApi.notices(store).find(n -> "1004".equals(n.user_id) && "1".equals(n.status)).size();

		MainActivity main = (MainActivity) LoginTest.login(app, "student2", "study456");
		assertEquals(letters, main.mMessageCount);
		assertEquals(notices, main.mNoticeCount);
		// With at least one unread letter, the dot on the profile tab must show before the tab is
		// opened.
		assertEquals(View.VISIBLE, AppDriver.find(main, "iv_profile_dot").getVisibility());

		app.click("tab_profile");
		assertEquals("张晓红", ((TextView) AppDriver.find(main, "tv_user_name")).getText().toString());
		assertEquals(View.VISIBLE, AppDriver.find(main, "iv_has_message").getVisibility());
		// The notice marker depends on the seeded notices, so its expected visibility follows the
		// counted number.
		assertEquals(notices > 0 ? View.VISIBLE : View.GONE, AppDriver.find(main, "iv_has_notice").getVisibility());
	}

	@Test
	public void guideSwipesThroughItsFourPagesAndItsLastPageLeadsIntoTheApp() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		// Opened after login, so the start button's target is the main screen.
		FragmentActivity guide = (FragmentActivity) app.open(new Intent(AppDriver.context(), GuidePagesActivity.class));
		ViewPager pager = (ViewPager) AppDriver.find(guide, "viewpager");
		assertEquals(4, pager.getAdapter().getCount());
		View start = null;
		for (int page = 0; page < 4; page++) {
			pager.setCurrentItem(page);
			// idle lets the pager attach the fragment for the page just selected.
			AppDriver.idle();
			// This tag format is how FragmentPagerAdapter names the fragment at each position.
			Fragment shown = guide.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
			start = AppDriver.find(shown.getView(), "btn_start");
			// Only the last of the four pages shows the start button.
			assertEquals(page == 3 ? View.VISIBLE : View.GONE, start.getVisibility());
		}
		assertTrue(app.click(start) instanceof MainActivity);
		// The guide must finish itself so that going back does not return to it.
		assertTrue(guide.isFinishing());
	}
}
