/*
 * Robolectric tests that drive the class space screens as a signed-in user and check what they
 * show against the in-memory server's store. Each test creates its own AppDriver, signs in through
 * LoginTest.login, sometimes adds records straight into app.server.store(), then opens an activity
 * with an intent and reads its views by id name through AppDriver. Screens reached by taps
 * (app.click, app.clickItem, app.clickRow) are returned by the driver and read the same way. The
 * private helpers build the callers' intents, read texts and list columns, and work out the Monday
 * dates the timetable shows.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.community.activity.ClassMemberActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.ClassSpaceInfoActivity;
import com.dalvolor.community.activity.NoticeDetailActivity;
import com.dalvolor.community.activity.PublishBulletinActivity;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.server.ApiServer;
import com.dalvolor.server.ClassApi;
import com.dalvolor.server.Model;
import com.dalvolor.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A class's space, reached as its callers in the app start it: the circle tab opens a class
 * (class_id), the class page's grid opens its notices and timetable (type, id), its member row
 * opens the members (class_id), and the more menu opens a new notice (id, class_name, type).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSpaceTest {

	@Test
	public void aClassOpenedFromTheCircleShowsItsInfoAndItsDynamics() throws Exception {
		// The intent is built before signing in but only opened after it, so the space loads while
		// this user is signed in.
		AppDriver app = new AppDriver();
		Intent intent = new Intent(AppDriver.context(), ClassSpaceActivity.class).putExtra("class_id", "3001");
		LoginTest.login(app, "teacher1", "teach123");
		// The store is the server's live data: records added to it here are what the screens load
		// once they open.
		Store store = app.server.store();
		// newest first: the notice, added after the post, heads the class's dynamics
		String news = "班级动态 " + System.nanoTime();
		// The nanoTime suffix makes each text unique, so the contains checks below cannot be
		// satisfied by seeded data or by records another test left in the store.
		String elsewhere = "别的班级 " + System.nanoTime();
		post(store, "3001", "1002", news);
		// A post of another class, which the class 3001 dynamics must leave out.
		post(store, "3002", "1004", elsewhere);
		// The notice is stamped with Store.now() after both posts, so it is the newest item and
		// must head the list.
		ClassApi.Bulletin notice = new ClassApi.Bulletin();
		notice.class_id = "3001";
		notice.user_id = "1001";
		notice.title = "运动会";
		notice.content = "运动会改到下周五。" + System.nanoTime();
		notice.time = Store.now();
		ClassApi.bulletins(store).add(notice);

		Activity space = app.open(intent);
		assertEquals("三年级一班", text(space, "tv_title"));
		assertEquals("实验小学", text(space, "tv_title_desc"));
		assertEquals("快乐的三一班", text(space, "tv_nick_name"));
		assertEquals("860", text(space, "tv_score"));
		// Grade and student counts are compared through the same string resources the screen
		// formats them with, so only the numbers are really checked.
		assertEquals(space.getString(R.string.grade_num, "2"), text(space, "tv_grade"));
		assertEquals(space.getString(R.string.student_num, "1"), text(space, "tv_count2"));
		// The invite code is read from the store rather than written out, so the check holds
		// whatever code the seed gives the class.
		assertEquals(store.classes.get("3001").invite_code, text(space, "tv_rqcode"));
		assertEquals(View.VISIBLE, AppDriver.find(space, "lyt_code").getVisibility());

		Activity info = app.click("lyt_album");
		assertEquals(ClassSpaceInfoActivity.class, info.getClass());
		assertEquals("三年级一班", text(info, "tv_title"));
		// Page 0 of the info screen's view pager is the list of the class's dynamics.
		ListView dynamics = (ListView) AppDriver.page(info, "viewPager", 0);
		List<List<String>> rows = AppDriver.rows(dynamics);
		// Row 0 must carry the notice body and the name of user 1001, its sender; row 1 carries
		// the earlier post and the name of user 1002.
		assertTrue(rows.toString(), rows.get(0).contains(notice.content) && rows.get(0).contains("王老师"));
		assertTrue(rows.toString(), rows.get(1).contains(news) && rows.get(1).contains("李明"));
		assertFalse(rows.toString().contains(elsewhere));
	}

	@Test
	public void aTeacherPublishesANoticeThatHeadsTheListAndOpensInFull() throws Exception {
		AppDriver app = new AppDriver();
		Intent publish = publishIntent();
		LoginTest.login(app, "teacher1", "teach123");
		String title = "期中考试安排 " + System.nanoTime();

		Activity writing = app.open(publish);
		app.type("et_title", title);
		app.type("et_text", "下周三上午期中考试。\n请带好文具。");
		// Publishing is confirmed three ways: the form finishes, the success toast shows, and the
		// notice then heads the class's list.
		app.click("right_btn");
		assertTrue(writing.isFinishing());
		assertEquals("发布成功", AppDriver.lastToast());

		// The notice list is opened afresh from its own intent, as the class page's grid opens it.
		Activity list = app.open(notes("3001"));
		assertEquals(title, column(list).get(0));
		Activity notice = app.clickItem("listview", 0);
		assertEquals(NoticeDetailActivity.class, notice.getClass());
		assertEquals(title, text(notice, "tv_notice_title"));
		// The notice body is shown in a WebView through loadDataWithBaseURL; the shadow hands back
		// the last data loaded, which must hold both lines typed above.
		String html = shadowOf((WebView) AppDriver.find(notice, "web_content")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("下周三上午期中考试。") && html.contains("请带好文具。"));
	}

	@Test
	public void aNoticeWithoutTextIsRefused() throws Exception {
		AppDriver app = new AppDriver();
		Intent publish = publishIntent();
		LoginTest.login(app, "teacher1", "teach123");
		String title = "空白通知 " + System.nanoTime();

		Activity writing = app.open(publish);
		app.type("et_title", title);
		// A body of spaces alone counts as no text.
		app.type("et_text", "   ");
		app.click("right_btn");

		// A refused notice leaves the form open, shows the resource's message, and stores no
		// bulletin with this title.
		assertFalse(writing.isFinishing());
		assertEquals(writing.getString(R.string.bulletin_info_cannot_null), AppDriver.lastToast());
		for (ClassApi.Bulletin b : ClassApi.bulletinsOf(app.server.store(), "3001")) {
			assertFalse(title.equals(b.title));
		}
	}

	@Test
	public void theNoticeListHoldsOnlyTheClassNoticesNewestFirstAndOneOpensInFull() throws Exception {
		AppDriver app = new AppDriver();
		// Signed in as a parent: the notice list is read by any member, not only the teacher who
		// wrote it.
		LoginTest.login(app, "parent1", "parent123");

		Activity list = app.open(notes("3001"));
		List<String> titles = column(list);
		assertTrue(titles.toString(), titles.indexOf("春游安排") >= 0);
		// Newest first: the spring outing notice is placed before the parents' meeting notice.
		assertTrue(titles.indexOf("春游安排") < titles.indexOf("家长会通知"));
		assertFalse(titles.contains("运动会报名")); // a notice of class 3002

		Activity notice = app.clickItem("listview", titles.indexOf("春游安排"));
		assertEquals("春游安排", text(notice, "tv_notice_title"));
		String html = shadowOf((WebView) AppDriver.find(notice, "web_content")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("早上七点半在校门口集合。"));
	}

	@Test
	public void theTimetableShowsTheSeededWeekDayByDay() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");

		// The timetable gets the space type as an ordinal and the class id as "id", the same pair
		// the notice list takes.
		Activity table = app.open(new Intent(AppDriver.context(), com.dalvolor.community.activity.ClassTimetableActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3001"));
		// The date header shows this week's Monday in two formats, both worked out by the monday
		// helper.
		assertEquals(monday(0, "MM/dd"), text(table, "tv_monday_date"));
		assertEquals(monday(0, "MM-dd"), text(table, "tv_week_start"));
		List<List<String>> rows = AppDriver.rows((ListView) AppDriver.find(table, "listview"));
		// Six rows, one per period: each row is the period's label followed by that period's
		// subjects, and the sixth row holds only two subjects.
		assertEquals(6, rows.size());
		assertEquals("[第一节, 语文, 数学, 语文, 英语, 数学]", rows.get(0).toString());
		assertEquals("[第四节, 音乐, 美术, 科学, 体育, 班会]", rows.get(3).toString());
		assertEquals("[第六节, 体育, 阅读]", rows.get(5).toString());

		// After moving to next week the Monday moves on by seven days while the same weekly
		// timetable is shown again.
		app.click("ll_next_week");
		assertEquals(monday(1, "MM/dd"), text(table, "tv_monday_date"));
		rows = AppDriver.rows((ListView) AppDriver.find(table, "listview"));
		assertEquals("[第一节, 语文, 数学, 语文, 英语, 数学]", rows.get(0).toString());
	}

	@Test
	public void theMemberListGroupsTeachersStudentsAndParents() throws Exception {
		AppDriver app = new AppDriver();
		Intent intent = new Intent(AppDriver.context(), ClassMemberActivity.class).putExtra("class_id", "3001");
		LoginTest.login(app, "student1", "study123");

		Activity members = app.open(intent);
		ExpandableListView list = (ExpandableListView) AppDriver.find(members, "exp_listview");
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		// Each group's header view is built through the adapter; its first text is the group's
		// name, and each group must already be expanded when the screen opens.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			groups.add(AppDriver.texts(adapter.getGroupView(g, true, null, list)).get(0));
			assertTrue(list.isGroupExpanded(g));
		}
		assertEquals("[老师, 学生, 家长]", groups.toString());
		assertEquals("[王老师, 语文(班主任)]", child(list, 0, 0).toString());
		assertEquals("[李明]", child(list, 1, 0).toString());
		assertEquals("[李建国, 李明的爸爸]", child(list, 2, 0).toString());
		// The child view is built afresh through the adapter, so the icon checked belongs to the
		// first student row whatever is on screen.
		View student = adapter.getChildView(1, 0, false, null, list);
		assertEquals(View.VISIBLE, student.findViewById(R.id.icon_f).getVisibility()); // his father
	}

	// Helpers.

	/** The new notice screen as the class space's more menu opens it for class 3001. */
	private static Intent publishIntent() {
		// Unlike the notice list and the timetable, this screen gets the space type by its name
		// rather than its ordinal, along with the class name and an empty honor.
		return new Intent(AppDriver.context(), PublishBulletinActivity.class).putExtra("id", "3001").putExtra("class_name", "三年级一班")
			.putExtra("type", SpaceType.CLASS_SPACE.getName()).putExtra("honor", "");
	}

	/** The notice list as the class page's grid opens it. */
	private static Intent notes(String classId) {
		return new Intent(AppDriver.context(), com.dalvolor.community.activity.ClassNoteActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", classId);
	}

	/**
	 * Adds a post straight to the store, stamped with the current time, so the order of calls
	 * fixes which post is newer.
	 */
	private static void post(Store store, String classId, String sender, String content) {
		Model.Post p = new Model.Post();
		p.class_id = classId;
		p.sender = sender;
		p.content = content;
		p.time = Store.now();
		store.posts.add(p);
	}

	/**
	 * Fails with a ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Activity a, String id) {
		return ((TextView) AppDriver.find(a, id)).getText().toString();
	}

	/** The first text (the title) of each row of the screen's list. */
	private static List<String> column(Activity a) {
		// Reads the screen's "listview" only; rows with no text would throw on row.get(0).
		List<String> out = new ArrayList<>();
		for (List<String> row : AppDriver.rows((ListView) AppDriver.find(a, "listview"))) {
			out.add(row.get(0));
		}
		return out;
	}

	private static List<String> child(ExpandableListView list, int group, int child) {
		// Builds a fresh child view through the adapter and returns all its texts in view order.
		return AppDriver.texts(list.getExpandableListAdapter().getChildView(group, child, false, null, list));
	}

	/** Monday of this week (0) or a later one, as the screen writes dates. */
	private static String monday(int week, String pattern) {
		// Uses the device's default time zone, as Calendar.getInstance does, so it matches the
		// screen only if the screen also uses local time.
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so (d + 5) % 7 is the days since
		// Monday: Monday (2) gives 0, Wednesday (4) gives 2, Sunday (1) gives 6.
		int back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7; // days since Monday
		// Goes back to this Monday and forward by whole weeks: on a Wednesday with week 1, 7 - 2 =
		// 5 days are added.
		cal.add(Calendar.DAY_OF_MONTH, 7 * week - back);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(cal.getTime());
	}
}
