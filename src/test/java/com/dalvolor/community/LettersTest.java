/*
 * Drives the letter screens through AppDriver under Robolectric and checks both what they show and
 * what the server's letter store holds afterwards. The helpers seed letters straight into the
 * store, switch the logged-in user, and read a window's visible texts in order. That order lets
 * assertions look at a title's neighbours: the sender two texts before it and the read state one
 * after. Each test builds its own AppDriver and logs in before opening MessageActivity. Tests that
 * check unread counts seed their letter before logging in, so the main screen's count already
 * includes it.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.avoscloud.chat.activity.MainActivity;
import com.dalvolor.community.activity.ChoosePersionActivity;
import com.dalvolor.community.activity.MessageActivity;
import com.dalvolor.community.activity.MessageBoxDetailActivity;
import com.dalvolor.community.activity.PublishInsideLetterActivity;
import com.dalvolor.server.LetterApi;
import com.dalvolor.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Inside letters between seeded users: teacher1 (王老师) writes to a friend, parent1 (李建国), and
 * letters to student1 (李明) are answered and deleted. The letters screen opens from the me tab as
 * TabProfileFragment opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LettersTest {

	/** Signs the current user out as SettingActivity does, then logs in as another. */
	static Activity switchTo(AppDriver app, String name, String password) throws Exception {
		// The user is cleared before exiting so that the relaunch inside LoginTest.login lands on
		// the login form rather than on the stored user's main screen. idle lets the exit's queued
		// work finish before that relaunch.
		DdApp.getInstance().setUser(null);
		DdApp.getInstance().exitApp();
		AppDriver.idle();
		return LoginTest.login(app, name, password);
	}

	static Activity openLetters(AppDriver app) throws Exception {
		// Opens MessageActivity by intent directly, without tapping through the main tabs.
		return app.open(new Intent(AppDriver.context(), MessageActivity.class));
	}

	/** A letter stored by the server as if sent earlier, with a title no other test uses. */
	static String letter(AppDriver app, String from, String to, String title) {
		// Writing into the store instead of through the UI puts the letter there before anyone
		// logs in. The content is derived from the title, so a detail screen can be checked for
		// both; the returned value is the id the store assigned.
		LetterApi.Letter l = new LetterApi.Letter();
		l.sender_id = from;
		l.receiver_id = to;
		l.title = title;
		l.content = "内容：" + title;
		l.time = Store.now();
		return LetterApi.letters(app.server.store()).add(l).id;
	}

	static List<String> shown(Activity screen) {
		// Texts of every view under the decor view, in AppDriver.texts order; the tests depend on
		// that order to find the texts next to a title.
		return AppDriver.texts(screen.getWindow().getDecorView());
	}

	static int unreadLetters(AppDriver app, String userId) {
		// Unread means addressed to the user, not read, and not deleted by the receiver; this is
		// the figure the tests expect in MainActivity.mMessageCount.
		return LetterApi.letters(app.server.store()).find(l -> userId.equals(l.receiver_id) && !l.read && !l.receiver_deleted).size();
	}

	@Test
	public void aLetterShowsInTheSendersOutboxAndAsUnreadInTheReceiversInbox() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		openLetters(app);
		// On the letters screen right_btn opens the contact picker; on the picker it opens the
		// write screen with the checked receivers filled in.
		Activity picker = app.click("right_btn");
		assertTrue(picker instanceof ChoosePersionActivity);
		app.clickItem("listview", 0); // 李建国, teacher1's first friend

		Activity write = app.click("right_btn");
		assertTrue(write instanceof PublishInsideLetterActivity);
		assertTrue(shown(write).contains("李建国"));
		app.type("et_title", "春游安排");
		app.type("et_text", "明天八点在校门口集合。");
		Activity letters = app.click("right_btn");
		assertEquals("发布成功", AppDriver.lastToast());
		assertTrue(letters instanceof MessageActivity);
		// lyt_item_2 switches the list to the letters this user sent, where the new letter and its
		// receiver must appear.
		app.click("lyt_item_2");
		assertTrue(shown(letters).contains("春游安排"));
		assertTrue(shown(letters).contains("李建国"));

		switchTo(app, "parent1", "parent123");
		letters = openLetters(app);
		List<String> inbox = shown(letters);
		// In the inbox the sender's name sits two texts before the title and the unread marker one
		// after it.
		int row = inbox.indexOf("春游安排");
		assertTrue(row > 0);
		assertEquals("王老师", inbox.get(row - 2));
		assertEquals(letters.getString(R.string.letters_unread), inbox.get(row + 1));
	}

	@Test
	public void contactsCheckedBeforeASearchStayAmongTheReceivers() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		openLetters(app);
		app.click("right_btn");
		// The first contact is checked before searching; the search then narrows the list so that
		// index 0 is its single match.
		app.clickItem("listview", 0); // 李建国
		app.type("et_search", "张晓红");
		app.clickItem("listview", 0); // 张晓红, the one match
		Activity write = app.click("right_btn");
		assertTrue(write instanceof PublishInsideLetterActivity);
		// Receivers are joined with a comma in the order they were checked, which shows the
		// pre-search check survived the filtered list. The message argument prints every shown
		// text on failure.
		assertTrue(shown(write).toString(), shown(write).contains("李建国,张晓红"));
	}

	@Test
	public void openingALetterMarksItReadAndLowersTheUnreadCount() throws Exception {
		AppDriver app = new AppDriver();
		letter(app, "1001", "1002", "作业提醒");
		MainActivity main = (MainActivity) LoginTest.login(app, "student1", "study123");
		int before = main.mMessageCount;
		assertEquals(unreadLetters(app, "1002"), before);

		openLetters(app);
		// The inbox list's id is "listView", differing in case from the picker's "listview".
		Activity detail = app.clickItem("listView", 1);
		assertTrue(detail instanceof MessageBoxDetailActivity);
		assertTrue(shown(detail).contains("作业提醒"));
		assertTrue(shown(detail).contains("内容：作业提醒"));
		// Opening the letter must drop both the server's count and the main screen's badge count
		// by exactly one, for example from 3 to 2.
		assertEquals(before - 1, unreadLetters(app, "1002"));
		assertEquals(before - 1, main.mMessageCount);

		Activity letters = app.back();
		List<String> inbox = shown(letters);
		// After going back, the text after the title must no longer be the unread marker.
		assertFalse(inbox.get(inbox.indexOf("作业提醒") + 1).equals(letters.getString(R.string.letters_unread)));
	}

	@Test
	public void aReplyReachesTheSender() throws Exception {
		AppDriver app = new AppDriver();
		letter(app, "1001", "1002", "周末读书");
		LoginTest.login(app, "student1", "study123");
		openLetters(app);
		app.clickItem("listView", 1);
		// right_btn on the detail screen opens a reply with its receiver already set, so only the
		// body is typed.
		Activity reply = app.click("right_btn");
		assertTrue(reply instanceof PublishInsideLetterActivity);
		app.type("et_text", "好的，我会读完第三章。");
		app.click("right_btn");
		assertEquals("发布成功", AppDriver.lastToast());

		switchTo(app, "teacher1", "teach123");
		List<String> inbox = shown(openLetters(app));
		// The reply's title is "re:" followed by the original title.
		int row = inbox.indexOf("re:周末读书");
		assertTrue(row > 0);
		assertEquals("李明", inbox.get(row - 2));
	}

	@Test
	public void deletingALetterRemovesIt() throws Exception {
		AppDriver app = new AppDriver();
		letter(app, "1001", "1002", "旧通知");
		LoginTest.login(app, "student1", "study123");
		Activity letters = openLetters(app);
		assertTrue(shown(letters).contains("旧通知"));
		// The swipe reveals the delete action; the open list must drop the letter at once.
		app.swipeLeft("listView", 1);
		app.clickText("删除");
		assertFalse(shown(letters).contains("旧通知"));

		// Reopening the screen reloads the list from the server, proving the deletion was stored
		// and not only removed from the adapter.
		letters.finish();
		assertFalse(shown(openLetters(app)).contains("旧通知"));
	}

	/** A letter deleted from its sender's outbox leaves the outbox and stays in the receiver's inbox. */
	@Test
	public void deletingASentLetterRemovesItFromTheOutboxOnly() throws Exception {
		AppDriver app = new AppDriver();
		String id = letter(app, "1001", "1002", "旧安排");
		LoginTest.login(app, "teacher1", "teach123");
		Activity letters = openLetters(app);
		// The sent list, where the seeded letter appears for its sender.
		app.click("lyt_item_2");
		assertTrue(shown(letters).contains("旧安排"));
		app.swipeLeft("listView", 1);
		app.clickText("删除");
		assertFalse(shown(letters).contains("旧安排"));
		// Deleting from the outbox sets only the sender's flag, so the letter stays in the
		// receiver's inbox.
		LetterApi.Letter l = LetterApi.letters(app.server.store()).get(id);
		assertTrue(l.sender_deleted);
		assertFalse(l.receiver_deleted);
	}
}
