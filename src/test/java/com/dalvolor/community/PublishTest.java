/*
 * Tests publishing and the screens around a post, run against a local test server with
 * Robolectric. Most tests log in through as(), which clears the app's current user and starts a
 * new AppDriver, then open screens by tapping. They check what the screens show and what ended up
 * in the server store. Other helpers add users, classes and posts straight into the seeded store.
 * Picker tests follow one pattern: a form opens a picker, rows are tapped, and pick() checks that
 * the picker finished with a result intent that the form reads when it comes back. Each post's
 * text ends in System.nanoTime so lookups by content and matches on feed rows find only that post.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvolor.community.activity.ChooseClassActivity;
import com.dalvolor.community.activity.ChooseLocationActivity;
import com.dalvolor.community.activity.ChoosePersionActivity;
import com.dalvolor.community.activity.HomeWorkActivity;
import com.dalvolor.community.activity.PublishQuestionActivity;
import com.dalvolor.community.activity.LikeListActivity;
import com.dalvolor.community.activity.LocationDetailActivity;
import com.dalvolor.community.activity.NewThingActivity;
import com.dalvolor.community.activity.PublishCommentActivity;
import com.dalvolor.community.activity.PublishHomeWorkActivity;
import com.dalvolor.community.activity.PublishNewsActivity;
import com.dalvolor.community.activity.RecommendationActivity;
import com.dalvolor.community.activity.UserMessageListActivity;
import com.dalvolor.community.model.RecommendationParamRet;
import com.dalvolor.server.ApiServer;
import com.dalvolor.server.CommentApi;
import com.dalvolor.server.Model;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Store;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Publishing a post from the feed and what follows it: the post's detail and place, comments,
 * likes, recommending it to classes, and the publish forms' pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {


	@Test
	public void postWithATopicAndAPlaceHeadsTheFeedAndTheClassmatesFeeds() throws Exception {
		AppDriver app = as("student1", "study123");
		Activity main = app.top();
		Activity publish = publishMenu(app, 0);
		assertEquals(PublishNewsActivity.class, publish.getClass());

		String text = "#春游# We saw the lake today " + System.nanoTime();
		app.type("et_text", text);
		// Must come before the place picker opens, because the picker shows the device's location
		// as soon as it opens.
		here(30.25961, 120.13020);
		Activity picker = app.click("lyt_local");
		assertEquals(ChooseLocationActivity.class, picker.getClass());
		app.type("et_address", "West Lake");
		// The picker's right button finishes it with the typed address, which the form shows in
		// tv_local.
		pick(app, picker, "right_btn");
		assertEquals("West Lake", text(publish, "tv_local"));

		// Publishing finishes the form and returns to the same main activity rather than starting
		// a new one.
		assertSame(main, app.click("right_btn"));
		assertEquals(main.getString(R.string.publish_homework_suc), AppDriver.lastToast());
		app.settle();
		Post stored = app.server.store().posts.first(p -> text.equals(p.content));
		// Student1 publishes, so the stored sender is 1002.
		assertEquals("1002", stored.sender);
		assertEquals("West Lake", stored.place);
		// Compared with a tolerance of 1e-6 because lat is stored as a string and parsed back to a
		// double.
		assertEquals(30.25961, Double.parseDouble(stored.lat), 1e-6);
		assertTrue(feedRows(app.top()).get(0).contains(text));

		// Teacher1 and parent1 share student1's class, so the new post heads their feeds; student2
		// does not, so none of its rows may show it.
		for (String[] member : new String[][] {{"teacher1", "teach123"}, {"parent1", "parent123"}}) {
			AppDriver classmate = as(member[0], member[1]);
			assertTrue(member[0], feedRows(classmate.top()).get(0).contains(text));
		}
		AppDriver other = as("student2", "study456");
		for (List<String> row : feedRows(other.top())) {
			assertFalse(row.contains(text));
		}
	}

	@Test
	public void emptyPostIsRefusedAndNothingIsPublished() throws Exception {
		AppDriver app = as("parent1", "parent123");
		Activity publish = publishMenu(app, 0);
		int before = app.server.store().posts.size();

		// Blank text leaves the button enabled, so the refusal must come from the send step itself
		// as a toast, with no post added.
		app.type("et_text", "   ");
		assertTrue(AppDriver.find(publish, "right_btn").isEnabled());
		assertSame(publish, app.click("right_btn"));
		assertEquals(publish.getString(R.string.newthing_info_cannot_null), AppDriver.lastToast());
		assertEquals(before, app.server.store().posts.size());
	}

	@Test
	public void detailShowsTheTextTopicPeopleAndPlaceAndThePlaceOpensItsPage() throws Exception {
		String text = "#读书分享# A good book about the sea " + System.nanoTime();
		Post p = post("1001", text);
		p.place = "City Library";
		p.lat = "30.27410";
		p.lng = "120.15510";
		// Ids 1002 and 1003 show as "李明 李建国 ": each name is followed by a space, trailing one
		// included.
		p.characters.addAll(Arrays.asList("1002", "1003"));

		AppDriver app = as("parent1", "parent123");
		Activity detail = openPost(app, text);
		TextView content = (TextView) AppDriver.find(detail, "tv_content");
		assertEquals(text, content.getText().toString());
		Spanned spanned = (Spanned) content.getText();
		ClickableSpan[] topic = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		// Only the topic between the two '#' marks becomes a clickable span, which the next check
		// confirms by its start and end.
		assertEquals(1, topic.length);
		assertEquals("#读书分享#", text.substring(spanned.getSpanStart(topic[0]), spanned.getSpanEnd(topic[0])));
		assertEquals("李明 李建国 ", text(detail, "tv_persion"));
		assertEquals("City Library", text(detail, "tv_location"));

		Activity place = app.click("tv_location");
		assertEquals(LocationDetailActivity.class, place.getClass());
		assertEquals("City Library", text(place, "tv_address"));
		// The expected coordinates come from the same string resource, so the test does not depend
		// on its number format; "30.27410" parses to 30.2741.
		assertEquals(place.getString(R.string.location_coordinates, 30.2741, 120.1551), text(place, "tv_coordinates"));
	}

	@Test
	public void twoCommentsListInOrderAndOnlyTheirWriterMayDeleteOne() throws Exception {
		String text = "Who has the spelling list? " + System.nanoTime();
		post("1001", text);

		AppDriver app = as("student1", "study123");
		Activity detail = openPost(app, text);
		comment(app, "I have it.");
		comment(app, "It is on page 12.");
		ListView comments = (ListView) AppDriver.find(detail, "listview");
		assertEquals(2, comments.getAdapter().getCount());
		assertTrue(AppDriver.rows(comments).get(0).contains("I have it."));
		assertTrue(AppDriver.rows(comments).get(1).contains("It is on page 12."));

		AppDriver teacher = as("teacher1", "teach123");
		Activity seen = openPost(teacher, text);
		// The teacher did not write the comment, so tapping it offers one option; its writer gets
		// two below.
		teacher.clickRow((ListView) AppDriver.find(seen, "listview"), 0);
		assertEquals(1, popupList().getAdapter().getCount());
		popup().dismiss();

		// A fresh login as student1 resets the app's user, because the teacher's login replaced
		// it.
		app = as("student1", "study123");
		detail = openPost(app, text);
		app.clickRow((ListView) AppDriver.find(detail, "listview"), 0);
		assertEquals(2, popupList().getAdapter().getCount());
		// Option 1 of the writer's menu deletes, and that leaves only the second comment listed.
		app.clickPopupItem("listview", 1);
		comments = (ListView) AppDriver.find(detail, "listview");
		assertEquals(1, comments.getAdapter().getCount());
		assertTrue(AppDriver.rows(comments).get(0).contains("It is on page 12."));
	}

	/**
	 * A post removed after the feed showed it: its detail does not load, yet share still opens
	 * the share sheet, and a comment sent there posts nothing and leaves no loading dialog.
	 */
	@Test
	public void postWhoseDetailFailedCanBeSharedAndTakesNoComment() throws Exception {
		String text = "Found: a blue scarf " + System.nanoTime();
		Post p = post("1001", text);
		AppDriver app = as("student1", "study123");
		// The post is removed after login, so the feed already shows it while its detail request
		// finds nothing.
		app.server.store().posts.remove(p.id);
		Activity detail = openPost(app, text);

		app.click("lyt_recommendation");
		assertTrue(popup().isShowing());
		popup().dismiss();
		comment(app, "Is it still there?");
		assertSame(detail, app.top());
		assertTrue(CommentApi.commentsOf(app.server.store(), "fangle", p.id).isEmpty());
		// Fails if a loading dialog is still showing after the comment that was never posted.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void likeListShowsWhoLikedThePost() throws Exception {
		String text = "Our class won the relay! " + System.nanoTime();
		Post p = post("1001", text);
		// Likes go into the seeded store before login, so the detail loads them with the post.
		Store store = AppDriver.seeded().store();
		CommentApi.like(store, "fangle", p.id, "1002");
		CommentApi.like(store, "fangle", p.id, "1003");

		AppDriver app = as("teacher1", "teach123");
		Activity detail = openPost(app, text);
		assertEquals("2", text(detail, "tv_favorite_count"));
		Activity likes = app.click("iv_favorite");
		assertEquals(LikeListActivity.class, likes.getClass());
		List<List<String>> rows = AppDriver.rows((ListView) AppDriver.find(likes, "listview"));
		assertEquals(2, rows.size());
		// 1003 (李建国) liked after 1002 (李明) and is listed first, so the most recent like comes
		// first.
		assertTrue(rows.get(0).contains("李建国"));
		assertTrue(rows.get(1).contains("李明"));
	}

	@Test
	public void recommendingAPostToTwoClassesPutsItInBoth() throws Exception {
		String text = "Free museum entry on Sunday " + System.nanoTime();
		Post p = post("1003", text);
		// Up to five digits of nanoTime make the user names and class names distinct from those of
		// other runs.
		String tag = Long.toString(System.nanoTime() % 100000);
		Model.User one = user("rec-a" + tag, "Student A", "student");
		Model.User two = user("rec-b" + tag, "Student B", "student");
		// The first member becomes the class's teacher, so 1001 teaches both new classes, which
		// then appear in the recommend list.
		Model.SchoolClass first = schoolClass("五年级" + tag + "班", "1001", one.user_id);
		Model.SchoolClass second = schoolClass("六年级" + tag + "班", "1001", two.user_id);

		AppDriver app = as("teacher1", "teach123");
		// Gson's default parsing accepts these single quotes and bare names; the text has no quote
		// in it, so putting it inside the JSON keeps it parseable.
		Activity recommend = app.open(new Intent(AppDriver.context(), RecommendationActivity.class)
				.putExtra("recommendationParamRet", new Gson().fromJson("{title:'李建国 发布了动态',share_type:'fangle',type_id:'"
						+ p.id + "',contentBody:'" + text + "'}", RecommendationParamRet.class)));
		ListView circles = (ListView) AppDriver.find(recommend, "exp_listview");
		List<String> names = new ArrayList<>();
		for (List<String> row : AppDriver.rows(circles)) {
			names.addAll(row);
		}
		// The first text is the header "班级圈", followed by the circles of the classes.
		assertEquals("班级圈", names.get(0));
		assertTrue(names.containsAll(Arrays.asList("三年级一班", first.class_name, second.class_name)));

		app.clickRow(circles, rowShowing(circles, first.class_name));
		app.clickRow(circles, rowShowing(circles, second.class_name));
		app.click("right_btn");
		View sheet = popup().getContentView();
		// The sheet's title lists the chosen classes in the order they were tapped, joined with
		// commas after "To:".
		assertEquals("To:" + first.class_name + "," + second.class_name, text(sheet, "rec_title"));
		assertEquals(text, text(sheet, "rec_content"));
		String note = "Worth a visit with the children";
		((TextView) AppDriver.find(sheet, "et_comment_content")).setText(note);
		app.clickInPopup("btn_ok");
		assertTrue(recommend.isFinishing());
		assertEquals("推荐成功", AppDriver.lastToast());

		// One recommend post is made per chosen class, in tap order, each pointing back to the
		// original post and holding the note.
		List<Post> made = app.server.store().posts.find(r -> "recommend".equals(r.type) && p.id.equals(r.recommend_id));
		assertEquals(2, made.size());
		assertEquals(first.class_id, made.get(0).class_id);
		assertEquals(second.class_id, made.get(1).class_id);
		assertEquals(note, made.get(0).recommend_desc);
		// Each new student is in one of the two classes, so the recommend post with the note heads
		// their feed.
		assertTrue(feedRows(as(one.user_name, one.password).top()).get(0).contains(note));
		assertTrue(feedRows(as(two.user_name, two.password).top()).get(0).contains(note));
	}

	@Test
	public void placeAndPeoplePickersReturnWhatWasPicked() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		Activity publish = publishMenu(app, 0);

		Activity people = app.click("lyt_persion");
		assertEquals(ChoosePersionActivity.class, people.getClass());
		ListView list = (ListView) AppDriver.find(people, "listview");
		app.clickRow(list, rowShowing(list, "李建国"));
		app.clickRow(list, rowShowing(list, "张晓红"));
		pick(app, people, "right_btn");
		// The picked names come back in tap order joined by a comma, and are stored as ids 1003
		// and 1004.
		assertEquals("李建国,张晓红", text(publish, "tv_persion"));

		here(31.23040, 121.47370);
		Activity place = app.click("lyt_local");
		// The place picker opens showing the location set by here, formatted through the same
		// resource.
		assertEquals(place.getString(R.string.location_coordinates, 31.2304, 121.4737), text(place, "tv_coordinates"));
		app.type("et_address", "The Bund");
		Intent picked = pick(app, place, "right_btn");
		assertEquals("The Bund", text(publish, "tv_local"));
		// The result intent carries the coordinates as double extras; 0 as the default makes a
		// missing extra fail.
		assertEquals(31.2304, picked.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(121.4737, picked.getDoubleExtra("lng", 0), 1e-6);

		String text = "Parents' evening at the Bund " + System.nanoTime();
		app.type("et_text", text);
		app.click("right_btn");
		Post stored = app.server.store().posts.first(p -> text.equals(p.content));
		assertEquals(Arrays.asList("1003", "1004"), stored.characters);
		assertEquals("The Bund", stored.place);
	}

	@Test
	public void gradeSubjectAndTagPickersReturnWhatWasPicked() throws Exception {
		AppDriver app = as("student1", "study123");
		// A student's publish menu: news, photo, question.
		Activity ask = publishMenu(app, 2);
		assertEquals(PublishQuestionActivity.class, ask.getClass());

		Activity grades = app.click("lyt_grade");
		ListView list = (ListView) AppDriver.find(grades, "listview");
		app.clickRow(list, rowShowing(list, "初一"));
		// Tapping a grade finishes the picker at once, so no button is tapped.
		pick(app, grades, null);
		assertEquals("初一", text(ask, "tv_grade"));

		Activity subjects = app.click("lyt_subject");
		list = (ListView) AppDriver.find(subjects, "listview");
		List<String> shown = new ArrayList<>();
		for (List<String> row : AppDriver.rows(list)) {
			shown.addAll(row);
		}
		assertTrue(shown.contains("物理"));
		// The subject list offers 物理 and not 科学 once 初一 is picked.
		assertFalse(shown.contains("科学"));
		app.clickRow(list, rowShowing(list, "物理"));
		pick(app, subjects, null);
		assertEquals("物理", text(ask, "tv_subject"));

		app.type("et_question", "怎样更快地记住英语单词？");
		Activity tags = app.click("lyt_label");
		list = (ListView) AppDriver.find(tags, "listview");
		app.clickRow(list, rowShowing(list, "英语"));
		pick(app, tags, "right_btn");
		assertEquals("英语", text(ask, "tv_label"));
	}

	@Test
	public void classAndTaughtSubjectPickersReturnWhatWasPicked() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		app.open(new Intent(AppDriver.context(), HomeWorkActivity.class));
		Activity publish = app.click("right_btn");
		assertEquals(PublishHomeWorkActivity.class, publish.getClass());

		Activity classes = app.click("lyt_class");
		assertEquals(ChooseClassActivity.class, classes.getClass());
		ListView list = (ListView) AppDriver.find(classes, "listview");
		app.clickRow(list, rowShowing(list, "三年级一班 (三年级)"));
		pick(app, classes, null);
		assertEquals("三年级一班", text(publish, "tv_class"));

		Activity subjects = app.click("lyt_subject");
		list = (ListView) AppDriver.find(subjects, "listview");
		List<List<String>> taught = AppDriver.rows(list);
		// The teacher's taught subjects are exactly 语文 and 数学, in that order, so row 1 is 数学.
		assertEquals(Arrays.asList(Arrays.asList("语文"), Arrays.asList("数学")), taught);
		app.clickRow(list, 1);
		pick(app, subjects, null);
		assertEquals("数学", text(publish, "tv_subject"));
	}

	@Test
	public void messageWrittenInAUsersSpaceListsThereAndEmptyOneCannotBeSent() throws Exception {
		Model.User owner = user("space-" + System.nanoTime(), "周老师", "teacher");
		AppDriver app = as("student1", "study123");
		Activity messages = app.open(new Intent(AppDriver.context(), UserMessageListActivity.class)
				.putExtra("id", owner.user_id));
		Activity write = app.click("right_btn");
		assertEquals(PublishCommentActivity.class, write.getClass());
		// Unlike the news form, this button is disabled while the text is empty and is enabled by
		// typing.
		assertFalse(AppDriver.find(write, "right_btn").isEnabled());

		String text = "Thank you for the trip, Mr Zhou!";
		app.type("et_text", text);
		assertTrue(AppDriver.find(write, "right_btn").isEnabled());
		app.click("right_btn");
		assertTrue(write.isFinishing());
		// Finishing the form brings the messages list back to the top, and it must then show the
		// new message.
		assertSame(messages, app.resumeTop());
		List<CommentApi.Comment> written = CommentApi.commentsOf(app.server.store(), "space", owner.user_id);
		assertEquals(1, written.size());
		assertEquals("1002", written.get(0).user_id);
		assertEquals(text, written.get(0).content);
		assertTrue(AppDriver.texts(messages.getWindow().getDecorView()).contains(text));
	}

	// Helpers.

	/** A fresh start signed in as a seeded user, on the main screen's feed. */
	private static AppDriver as(String name, String password) throws Exception {
		// The app keeps the current user across AppDriver instances, so it is cleared before each
		// new login.
		DdApp.getInstance().setUser(null);
		AppDriver app = new AppDriver();
		LoginTest.login(app, name, password);
		return app;
	}

	/** A new user of a role who can log in with the password "pw-" + name. */
	private static Model.User user(String name, String realName, String role) {
		Model.User u = new Model.User();
		u.user_name = name;
		u.password = "pw-" + name;
		u.user_realname = realName;
		u.role = role;
		// Teachers get role code "2" and every other role "1".
		u.role_code = "teacher".equals(role) ? "2" : "1";
		u.sex = "1";
		u.icon = "files/avatar/" + name + ".png";
		u.user_status = "1";
		u.user_level = "1";
		// add returns the stored user, whose user_id the tests read afterward.
		return AppDriver.seeded().store().users.add(u);
	}

	/** A new class of the first school with these members. */
	private static Model.SchoolClass schoolClass(String name, String... members) {
		Model.SchoolClass c = new Model.SchoolClass();
		c.class_name = name;
		c.school_id = "2001";
		c.teacher = members[0];
		c.members.addAll(Arrays.asList(members));
		return AppDriver.seeded().store().classes.add(c);
	}

	/** A post of a user in the user's first class, newest of all. */
	private static Post post(String sender, String text) {
		Post p = new Post();
		p.sender = sender;
		// Senders 1001 to 1003 post to class 3001 and every other sender to 3002.
		p.class_id = "1001".equals(sender) || "1002".equals(sender) || "1003".equals(sender) ? "3001" : "3002";
		p.content = text;
		p.time = Store.now();
		p.type = "fangle";
		return AppDriver.seeded().store().posts.add(p);
	}

	/** The feed of the main screen: what each row shows. */
	private static List<List<String>> feedRows(Activity main) {
		return AppDriver.rows((ListView) AppDriver.shown(main, "list_msgflow"));
	}

	/** Opens the post showing the text from the feed, as a person taps it. */
	private static Activity openPost(AppDriver app, String text) throws Exception {
		ListView feed = (ListView) AppDriver.shown(app.top(), "list_msgflow");
		Activity detail = app.clickRow(feed, rowShowing(feed, text));
		assertEquals(NewThingActivity.class, detail.getClass());
		return detail;
	}

	/** Writes a comment in a post's detail and sends it from the keyboard. */
	private static void comment(AppDriver app, String text) throws Exception {
		app.click("lyt_comment");
		app.type("et_text", text);
		((TextView) AppDriver.find(app.top(), "et_text")).onEditorAction(EditorInfo.IME_ACTION_SEND);
		app.settle();
	}

	/** Opens the feed's publish menu and taps its entry at position. */
	private static Activity publishMenu(AppDriver app, int position) throws Exception {
		// The header button opens the publish popup, and its grid item at the position opens that
		// form.
		AppDriver.shown(app.top(), "right_imgbtn").performClick();
		return app.clickPopupItem("gridView", position);
	}

	/**
	 * In a picker: taps the button (null when tapping a row already answered) and returns the
	 * answer, which the screen that opened the picker gets as it comes back.
	 */
	private static Intent pick(AppDriver app, Activity picker, String button) throws Exception {
		// Some pickers finish when a row is tapped, so button is null for them and only the result
		// is checked.
		if (button != null) {
			app.click(button);
		}
		assertTrue(picker.isFinishing());
		// A finishing picker with no result intent would leave the form unchanged, so the intent
		// must be present.
		assertNotNull(shadowOf(picker).getResultIntent());
		return shadowOf(picker).getResultIntent();
	}

	/** Lets the device know where it is, for the place picker. */
	private static void here(double lat, double lng) {
		Application context = (Application) AppDriver.context();
		// The permission, an enabled GPS provider and a last known location are all set on
		// Robolectric's shadows, so a picker that reads the last known location gets these
		// coordinates.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static PopupWindow popup() {
		PopupWindow popup = shadowOf((Application) AppDriver.context()).getLatestPopupWindow();
		// Asserts only that some popup was shown; callers that need it showing check isShowing
		// themselves.
		assertNotNull("no popup is shown", popup);
		return popup;
	}

	private static ListView popupList() {
		return (ListView) AppDriver.find(popup().getContentView(), "listview");
	}

	private static int rowShowing(ListView list, String text) {
		List<List<String>> rows = AppDriver.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// Matches a whole shown text of the row, not part of one; the failure message lists
			// every row.
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + rows);
	}

	private static String text(Activity a, String idName) {
		// Finds the view by resource name within the activity and returns its text as a String.
		return ((TextView) AppDriver.find(a, idName)).getText().toString();
	}

	private static String text(View root, String idName) {
		// Same lookup within a given view, used for popup contents that belong to no activity.
		return ((TextView) AppDriver.find(root, idName)).getText().toString();
	}
}
