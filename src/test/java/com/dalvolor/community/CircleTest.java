/*
 * Drives the circle tab's add hub and the site, class and school screens under Robolectric with
 * AppDriver. The tests mix UI steps with direct reads and writes of the server store, so they can
 * set up data and then check what a step changed. The static, package-visible helpers open screens
 * with extras, make fresh users, read rows or all texts of a screen, and find the visible list
 * among views sharing the id listview. Tests that change what a user belongs to make a new user,
 * site or class named from the made counter and System.nanoTime(), leaving the seeded users'
 * memberships untouched.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.api.Config;
import com.dalvolor.api.model.dodocommunity.SubjectRet;
import com.dalvolor.community.activity.ChooseSiteTypeActivity;
import com.dalvolor.community.activity.CircleListActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.CreateSiteActivity;
import com.dalvolor.community.activity.FindFirendActivity;
import com.dalvolor.community.activity.FindSiteActivity;
import com.dalvolor.community.activity.JoinConfirmActivity;
import com.dalvolor.community.activity.JoinSchoolClassActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.SiteActivityListActivity;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.activity.SiteSpaceInfoActivity;
import com.dalvolor.community.activity.UserSiteListActivity;
import com.dalvolor.community.activity.WebViewActivity;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.Site;
import com.dalvolor.server.Model.User;
import com.dalvolor.server.SchoolApi;
import com.dalvolor.server.Store;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Education circles and sites as a new user meets them: the 'Add' hub of the circle tab (opened
 * as the tab's add button does), finding and creating sites, joining and leaving one, a site's
 * space, joining a class by its code, and finding friends.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	/**
	 * Raised before each new user, site or class takes its number; being static it keeps climbing
	 * across the tests run in this class loader, so names never repeat within a run.
	 */
	private static int made;

	/** Opens a screen with the extras its caller sends, as the circle tab or a site link does. */
	static Activity open(AppDriver app, Class<? extends Activity> screen, Bundle extras) throws Exception {
		Intent intent = new Intent(AppDriver.context(), screen);
		// With null extras the screen opens with no extras, as the circle list is opened in these
		// tests.
		if (extras != null) {
			intent.putExtras(extras);
		}
		return app.open(intent);
	}

	/**
	 * A bundle holding one string; callers may add keys to it, as the activity block test adds
	 * type.
	 */
	static Bundle extra(String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		return b;
	}

	/** A user of its own for a test that changes what the user belongs to. */
	static User newUser(AppDriver app, String roleCode) {
		User u = new User();
		// The counter plus nanoTime keeps user names apart even when two users are made close
		// together.
		u.user_name = "circle" + (++made) + "_" + System.nanoTime();
		u.password = "pass123";
		u.user_realname = "新用户" + made;
		// Role code 2 gives a teacher; any other code, 1 included, gives a student.
		u.role = "2".equals(roleCode) ? "teacher" : "student";
		u.role_code = roleCode;
		u.sex = "1";
		u.icon = "files/avatar/new.png";
		u.user_status = "1";
		u.user_level = "1";
		// The user the store's add returns is the one callers log in with and whose user_id they
		// check.
		return app.server.store().users.add(u);
	}

	static String texts(Activity screen) {
		// All texts under the window's decor view joined into one string, so contains can match
		// text anywhere on the screen.
		return AppDriver.texts(screen.getWindow().getDecorView()).toString();
	}

	/** The list of the pager's page (a site type's sites). */
	static ListView pageList(Activity screen, int position) {
		// Takes the pager's page at position, then looks up listview inside it by name through
		// getIdentifier, since each page holds a list with that same id.
		return (ListView) AppDriver.page(screen, "viewPager", position).findViewById(
				screen.getResources().getIdentifier("listview", "id", screen.getPackageName()));
	}

	/** The names of the user's sites as the user's site list (reached from a user's space) shows them. */
	static String mySites(AppDriver app, String userId) throws Exception {
		// Opens the user's site list, reads its rows and goes back, so the caller's screen is on
		// top again afterwards.
		Activity list = open(app, UserSiteListActivity.class, extra("id", userId));
		String names = AppDriver.rows(shownList(list)).toString();
		app.back();
		return names;
	}

	/** The position of the list's row that shows the text. */
	static int rowOf(ListView list, String text) {
		List<List<String>> rows = AppDriver.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		// Failing with every row's texts shows what the list held when the text is missing.
		throw new AssertionError("no row shows " + text + " in " + rows);
	}

	/** The list the screen shows (others with its id are hidden). */
	static ListView shownList(Activity screen) {
		return (ListView) AppDriver.shown(screen, "listview");
	}

	/** What the circle tab lists when the app is started again. */
	static String circleTab(AppDriver app) throws Exception {
		// launch starts the app again, so the tab's list is built after the join that the caller
		// made, not left over from before it.
		app.launch();
		Activity main = app.click("tab_circle");
		return AppDriver.rows((ListView) AppDriver.shown(main, "list_msgflow")).toString();
	}

	static String text(Activity screen, String idName) {
		return ((TextView) AppDriver.find(screen, idName)).getText().toString();
	}

	static boolean shown(Activity screen, String idName) {
		return AppDriver.find(screen, idName).getVisibility() == View.VISIBLE;
	}

	/**
	 * Checks the site finder: type labels, one site after the spacer row on each type's page,
	 * switching type by tapping its label, and a search that hides the type bar and leaves one
	 * match, which opens its site space.
	 */
	@Test
	public void sitesOfAChosenTypeListAndASearchFindsASiteByAWordOfItsName() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		open(app, CircleListActivity.class, null);
		Activity screen = app.click("lyt_site");
		assertEquals(FindSiteActivity.class, screen.getClass());
		assertTrue(texts(screen).contains("亲子"));
		// Each type's list has a spacer row at position 0.
		assertEquals("数学教研圈", AppDriver.rows(pageList(screen, 0)).get(1).get(0));
		// A count of 2 is the spacer row plus one site.
		assertEquals(2, pageList(screen, 0).getAdapter().getCount());

		app.clickText("亲子");
		// Tapping the label moves the pager to the page at position 1.
		assertEquals(1, ((ViewPager) AppDriver.find(screen, "viewPager")).getCurrentItem());
		assertEquals("亲子阅读圈", AppDriver.rows(pageList(screen, 1)).get(1).get(0));
		assertEquals(2, pageList(screen, 1).getAdapter().getCount());

		app.type("et_search", "阅读");
		app.pressAction("et_search", EditorInfo.IME_ACTION_SEARCH);
		// With the type bar hidden, shownList picks the search results rather than a page list.
		assertFalse(shown(screen, "ll_site_typelist"));
		ListView found = shownList(screen);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("亲子阅读圈", AppDriver.rows(found).get(0).get(0));

		// clickRow takes the list view itself because more than one list on this screen has the id
		// listview.
		screen = app.clickRow(found, 0);
		assertEquals(SiteSpaceActivity.class, screen.getClass());
		assertEquals("亲子阅读圈", text(screen, "tv_title"));
	}

	/**
	 * A new teacher creates a site of the interest type; the test checks the stored site's type
	 * code, creator and members, the user's site list, and the site's space, where the creator
	 * sees the chat entry and no join button.
	 */
	@Test
	public void creatingASiteOfAChosenTypePutsItInMySites() throws Exception {
		AppDriver app = new AppDriver();
		User me = newUser(app, "2");
		LoginTest.login(app, me.user_name, me.password);
		open(app, FindSiteActivity.class, null);
		Activity screen = app.click("right_btn");
		assertEquals(CreateSiteActivity.class, screen.getClass());
		// newUser just raised made, so the site name shares its number with this user.
		String name = "书法小站" + made;
		app.type("et_name", name);
		app.type("et_desc", "一起练毛笔字");
		screen = app.click("lyt_type");
		assertEquals(ChooseSiteTypeActivity.class, screen.getClass());
		// Row 2 of the type chooser is the type picked here; after saving, the stored site_type
		// for it is 3.
		assertEquals("兴趣", AppDriver.rows(shownList(screen)).get(2).get(0));
		screen = app.clickItem("listview", 2);
		assertEquals(CreateSiteActivity.class, screen.getClass());
		assertEquals("兴趣", text(screen, "tv_type"));
		// The labels come back from the label picker, a screen of the publishing area.
		app.type("tv_label", "书法,毛笔");
		app.type("et_phone", "13800138000");

		screen = app.click("right_btn");
		assertEquals("小站创建成功", AppDriver.lastToast());
		assertEquals(FindSiteActivity.class, screen.getClass());
		Store store = app.server.store();
		// The name carries the counter, so first finds only the site just made.
		Site site = store.sites.first(s -> name.equals(s.name));
		assertEquals("3", site.site_type);
		assertEquals(me.user_id, site.creator);
		assertTrue(site.members.contains(me.user_id));
		assertTrue(mySites(app, me.user_id).contains(name));

		// Back on the finder after saving; the interest type's page sits at pager position 2.
		app.clickText("兴趣");
		ListView interests = pageList(screen, 2);
		screen = app.clickRow(interests, rowOf(interests, name));
		assertEquals(name, text(screen, "tv_title"));
		assertTrue(shown(screen, "tv_enter_im"));
		assertFalse(shown(screen, "tv_join"));
	}

	@Test
	public void joiningAndQuittingASiteChangeItsMembersAndMySites() throws Exception {
		AppDriver app = new AppDriver();
		// The site is stored with user 1001 as its creator, only member and admin, so the count
		// starts at 1 and the logged-in student is not a member.
		Site site = new Site();
		site.name = "棋类小站" + (++made);
		site.desc = "下棋的同学来这里";
		site.site_type = "3";
		site.creator = "1001";
		site.create_date = "2016-05-01 08:00:00";
		site.members.add("1001");
		site.admins.add("1001");
		app.server.store().sites.add(site);
		LoginTest.login(app, "student1", "study123");

		Activity screen = open(app, SiteSpaceActivity.class, extra("site_id", site.id));
		assertEquals(screen.getString(R.string.member_count_tip, "1"), text(screen, "tv_number"));
		assertFalse(shown(screen, "tv_enter_im"));
		screen = app.click("tv_join");
		assertEquals("加入成功", AppDriver.lastToast());
		// The store's site object shows the new member without another lookup.
		assertTrue(site.members.contains("1002"));
		assertEquals(screen.getString(R.string.member_count_tip, "2"), text(screen, "tv_number"));
		assertTrue(shown(screen, "tv_enter_im"));
		assertFalse(shown(screen, "tv_join"));
		assertTrue(mySites(app, "1002").contains(site.name));

		// lyt_album opens the site's info screen, whose right image button opens a popup with
		// quitting as item 0.
		screen = app.click("lyt_album");
		assertEquals(SiteSpaceInfoActivity.class, screen.getClass());
		app.click("img_right_btn");
		assertEquals("退出小站", AppDriver.texts(shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView()).get(0));
		app.clickPopupItem("listview", 0);
		assertEquals(screen.getString(R.string.quit_site_suc), AppDriver.lastToast());
		assertFalse(site.members.contains("1002"));

		// Back on the site space; settle lets it refresh, so the count returns to 1 and the join
		// button shows again.
		screen = app.back();
		app.settle();
		assertEquals(SiteSpaceActivity.class, screen.getClass());
		assertEquals(screen.getString(R.string.member_count_tip, "1"), text(screen, "tv_number"));
		assertTrue(shown(screen, "tv_join"));
		assertFalse(mySites(app, "1002").contains(site.name));
	}

	@Test
	public void aSitesSpaceShowsItsColumnsNoticesBlogsDiscussionsAlbumsAndActivities() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		open(app, SiteSpaceActivity.class, extra("site_id", "4001"));
		Activity screen = app.click("lyt_album");
		assertEquals(SiteSpaceInfoActivity.class, screen.getClass());
		assertEquals("数学教研圈", text(screen, "tv_title"));
		// The pager's adapter gives each column's title by position: home at 0, activities at 1.
		ViewPager pager = (ViewPager) AppDriver.find(screen, "viewPager");
		assertEquals("首页", pager.getAdapter().getPageTitle(0));
		assertEquals("活动", pager.getAdapter().getPageTitle(1));
		// The pager holds both columns: the home column's notice, blogs, discussions and album,
		// and the activity column.
		String shown = texts(screen);
		assertTrue(shown, shown.contains("本周五下午三点在三楼会议室集体备课。"));
		assertTrue(shown.contains("分数教学的三个小技巧"));
		assertTrue(shown.contains("口算练习每天多少题合适？"));
		assertTrue(shown.contains("教研相册"));
		assertTrue(shown.contains("教研活动"));
		assertTrue(shown.contains("公开课观摩"));
		android.widget.GridView photos = (android.widget.GridView) AppDriver.find(screen, "gridview");
		// The album grid of seeded site 4001 holds two photos.
		assertEquals(2, photos.getAdapter().getCount());
	}

	/**
	 * Opens block 4115's activity list with type 5 and checks that tapping its first activity
	 * loads the config's activity detail address with the activity id appended.
	 */
	@Test
	public void anActivityOpensTheWebPageAtConfigsActivityAddress() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		// As the title of a site's activity block opens the block's list.
		Bundle block = extra("id", "4115");
		block.putString("type", "5");
		Activity screen = open(app, SiteActivityListActivity.class, block);
		assertEquals("公开课观摩", AppDriver.rows(shownList(screen)).get(0).get(0));
		screen = app.clickItem("listview", 0);
		assertEquals(WebViewActivity.class, screen.getClass());
		WebView web = (WebView) AppDriver.find(screen, "web_content");
		// The expected address is the config prefix with 4701 added straight after it.
		assertEquals(Config.DODOWAP_SITE_ACTIVITY_DETAIL + "4701", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * A new student joins a class by its invite code; the test checks the confirm screen, the
	 * stored membership, the opened class space and the circle tab after a restart.
	 */
	@Test
	public void joiningAClassByItsCodeAddsItToTheCircle() throws Exception {
		AppDriver app = new AppDriver();
		SchoolClass c = new SchoolClass();
		c.class_name = "四年级" + (++made) + "班";
		c.school_id = "2001";
		c.teacher = "1001";
		c.members.add("1001");
		// JC followed by the counter in four digits, e.g. made = 7 gives JC0007.
		c.invite_code = String.format("JC%04d", made);
		app.server.store().classes.add(c);
		User me = newUser(app, "1");
		LoginTest.login(app, me.user_name, me.password);

		Activity screen = open(app, CircleListActivity.class, null);
		// A student sees no school entry in the hub.
		assertFalse(shown(screen, "lyt_school"));
		screen = app.click("lyt_class");
		assertEquals(JoinSchoolClassActivity.class, screen.getClass());
		// The code is typed in lower case and still finds the class.
		app.type("et_code", c.invite_code.toLowerCase());
		// The keyboard's next action submits the code; pressAction answers the screen that comes
		// up.
		screen = app.pressAction("et_code", EditorInfo.IME_ACTION_NEXT);
		assertEquals(JoinConfirmActivity.class, screen.getClass());
		assertTrue(text(screen, "tv_join").contains(c.class_name));

		screen = app.click("btn_ok");
		assertEquals("加入成功", AppDriver.lastToast());
		assertTrue(c.members.contains(me.user_id));
		assertEquals(ClassSpaceActivity.class, screen.getClass());
		// The class space is opened with the class's id in the class_id extra.
		assertEquals(c.class_id, screen.getIntent().getStringExtra("class_id"));
		assertTrue(circleTab(app).contains(c.class_name));
	}

	@Test
	public void aTeacherJoinsASchoolByItsCodeWithTheSubjectTaught() throws Exception {
		AppDriver app = new AppDriver();
		User me = newUser(app, "2");
		LoginTest.login(app, me.user_name, me.password);
		open(app, CircleListActivity.class, null);
		app.click("lyt_school");
		app.type("et_code", "SC2002");
		Activity screen = app.pressAction("et_code", EditorInfo.IME_ACTION_NEXT);
		assertEquals(JoinConfirmActivity.class, screen.getClass());
		assertTrue(text(screen, "tv_join").contains("第一中学"));
		app.click("btn_ok");
		// OK with no subject gives the empty-subject toast and the teacher is not yet added.
		assertEquals(screen.getString(R.string.subject_empty_error), AppDriver.lastToast());

		// The subject comes back from the subject picker, a screen of the publishing area.
		SubjectRet maths = new Gson().fromJson("{\"subject_id\":\"7\",\"subject_name\":\"数学\"}", SubjectRet.class);
		app.result(ResultCode.CHOOSE_SUBJECT_RESULT_CODE, new Intent().putExtra("data", maths));
		screen = app.click("btn_ok");
		assertEquals("加入成功", AppDriver.lastToast());
		// first with this predicate looks for a teacher record of this user in school 2002; null
		// means none was added.
		assertTrue(SchoolApi.teachers(app.server.store()).first(
				t -> t.user_id.equals(me.user_id) && t.school_id.equals("2002")) != null);
		assertEquals(SchoolSpaceActivity.class, screen.getClass());
		assertTrue(circleTab(app).contains("第一中学"));
	}

	/**
	 * A four-character code stays on the join screen with a toast, while the six-character SC0000
	 * reaches the confirm screen, which shows the yqm_error string.
	 */
	@Test
	public void aWrongCodeShowsTheCodesMessage() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		open(app, CircleListActivity.class, null);
		app.click("lyt_school");
		app.type("et_code", "SC01");
		assertEquals(JoinSchoolClassActivity.class, app.pressAction("et_code", EditorInfo.IME_ACTION_NEXT)
				.getClass());
		assertEquals("邀请码错误", AppDriver.lastToast());

		app.type("et_code", "SC0000");
		Activity screen = app.pressAction("et_code", EditorInfo.IME_ACTION_NEXT);
		assertEquals(JoinConfirmActivity.class, screen.getClass());
		assertEquals(screen.getString(R.string.yqm_error), AppDriver.lastToast());
	}

	/**
	 * Searching one character lists users whose names contain it and leaves out a user whose name
	 * lacks it.
	 */
	@Test
	public void findingAFriendByNameListsThem() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		open(app, CircleListActivity.class, null);
		Activity screen = app.click("lyt_addfirend");
		assertEquals(FindFirendActivity.class, screen.getClass());
		app.type("et_search", "李");
		app.pressAction("et_search", EditorInfo.IME_ACTION_SEARCH);
		String found = AppDriver.rows(shownList(screen)).toString();
		assertTrue(found, found.contains("李明"));
		assertTrue(found.contains("李建国"));
		assertFalse(found.contains("张晓红"));
	}
}
