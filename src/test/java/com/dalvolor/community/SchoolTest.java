/*
 * Robolectric tests open a school's space screens after login, each test building its own school,
 * classes, messages, teachers and honors directly in the server's Store through the helpers at the
 * end. school() also adds a SchoolApi profile with the school's xd, and klass() adds a grade row
 * only for a grade above zero, so a class without one is expected in a last group of its own.
 * Tests open SchoolSpaceActivity with the school_id extra, then move on by clicking lyt_album or
 * an item of the img_right_btn popup. Expectations are checked both on the screens and in the
 * Store.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.server.AlbumApi;
import com.dalvolor.server.CommentApi;
import com.dalvolor.server.Model;
import com.dalvolor.server.SchoolApi;
import com.dalvolor.server.Store;
import com.dalvolor.server.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A school's space, reached as the circle tab opens it (with the school's id) after logging in:
 * its details and the messages of its classes, its classes by grade, its recommended teachers
 * and their spaces, and liking a message. Each test makes a school of its own on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@Test
	public void aSchoolShowsItsDetailsAndTheMessagesOfItsClasses() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Store s = app.server.store();
		Model.School school = school(s, "阳光小学", "1");
		// The two classes share member 1001, each class's first member being its teacher.
		Model.SchoolClass one = klass(s, school, "四年级一班", 4, "1001", "1002", "1003");
		Model.SchoolClass two = klass(s, school, "五年级一班", 5, "1001", "1004");
		post(s, one, "1001", "周三下午开运动会。", "2016-04-01 09:00:00");
		post(s, two, "1004", "我们班的板报完成了。", "2016-04-02 10:00:00");
		// The only teacher() row of this school, and an admin one.
		teacher(s, school, "1001", "语文", true, false);
		schoolAlbum(s, school);

		Activity home = app.open(new Intent(AppDriver.context(), SchoolSpaceActivity.class).putExtra("school_id", school.school_id));
		assertEquals("阳光小学", text(home, "tv_title"));
		assertEquals("温州", text(home, "tv_title_desc"));
		assertEquals("一所新学校。", text(home, "tv_school_desc"));
		// Two klass() calls make the class count 2 and the single teacher() row the teacher count
		// 1.
		assertEquals(home.getString(R.string.school_class_total, 2), text(home, "tv_count1"));
		assertEquals(home.getString(R.string.school_teacher_total, 1), text(home, "tv_count2"));
		assertEquals(home.getString(R.string.school_student_total, 2), text(home, "tv_count3"));
		// The grid shows the one admin set up by teacher() above.
		assertEquals(1, ((ViewGroup) AppDriver.find(home, "persion_gridview")).getChildCount()); // one admin
		// schoolAlbum() adds one photo, which shows as the album's cover.
		assertEquals(1, ((ViewGroup) AppDriver.find(home, "photo_list")).getChildCount()); // the album's cover
		// Only the school's admins see its invitation code, only its teachers its chat.
		assertEquals(View.GONE, AppDriver.find(home, "lyt_code").getVisibility());
		assertEquals(View.GONE, AppDriver.find(home, "tv_enter_im").getVisibility());

		Activity space = app.click("lyt_album");
		assertEquals("阳光小学", text(space, "tv_title"));
		List<List<String>> rows = AppDriver.rows((ListView) AppDriver.find(space, "listview"));
		// Each class's message is listed, newest first: the message with the later time is row 0.
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).toString(), rows.get(0).contains("我们班的板报完成了。"));
		assertTrue(rows.get(0).toString(), rows.get(0).contains("张晓红"));
		assertTrue(rows.get(1).toString(), rows.get(1).contains("周三下午开运动会。"));
	}

	@Test
	public void reopeningASchoolShowsNoError() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Model.School school = school(app.server.store(), "晨光小学", "1");
		Intent open = new Intent(AppDriver.context(), SchoolSpaceActivity.class).putExtra("school_id", school.school_id);
		app.open(open);
		app.back();
		// Clears the toasts of the first visit, so the null check below is about the second
		// opening only.
		ShadowToast.reset();

		Activity again = app.open(open);
		assertEquals("晨光小学", text(again, "tv_title"));
		assertNull(AppDriver.lastToast());
	}

	@Test
	public void aSchoolsClassesListUnderTheirGradesAndOpen() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Store s = app.server.store();
		// This school's xd lists two codes.
		Model.School school = school(s, "明德学校", "1,2");
		klass(s, school, "初一二班", 7, "1001");
		klass(s, school, "三年级二班", 3, "1001");
		Model.SchoolClass first = klass(s, school, "三年级一班", 3, "1001");
		// A grade of 0 adds no grade row, so this class is expected under the last group.
		klass(s, school, "兴趣小组", 0, "1001");

		openSpace(app, school);
		app.click("img_right_btn");
		Activity classes = app.clickPopupItem("listview_1", 0);
		ExpandableListView list = (ExpandableListView) AppDriver.find(classes, "exp_listview");
		// Grade 3 lists before grade 7, and within grade 3 the class added last comes first, so
		// the order is not the order of adding; the class with no grade comes last.
		assertEquals(Arrays.asList("三年级", "三年级一班", "三年级二班", "初一", "初一二班", "其他班级", "兴趣小组"),
			shown(list.getExpandableListAdapter()));

		// The pinyin search keeps only the two classes with 二班 in their name, and only the groups
		// that still have a class.
		app.type("et_search", "erban");
		assertEquals(Arrays.asList("三年级", "三年级二班", "初一", "初一二班"),
			shown(((ExpandableListView) AppDriver.find(classes, "exp_listview")).getExpandableListAdapter()));
		// Clearing the search brings every class back before the click.
		app.type("et_search", "");

		list = (ExpandableListView) AppDriver.find(classes, "exp_listview");
		// Flat position 0 is the first group's header, so position 1 is that group's first class.
		list.performItemClick(null, 1, 0); // row 1: the first class of the first grade
		app.settle();
		// follow() takes the activity the click started, so its intent's class_id can be checked.
		Activity opened = app.follow();
		assertEquals(ClassSpaceActivity.class, opened.getClass());
		assertEquals(first.class_id, opened.getIntent().getStringExtra("class_id"));
	}

	@Test
	public void recommendedTeachersListWithTheMostMedalsFirstAndOpenTheirSpace() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		Store s = app.server.store();
		Model.School school = school(s, "育才中学", "2");
		Model.User one = user(s, "孙老师");
		medal(s, one, "2016-01-01 08:00:00");
		Model.User star = user(s, "陈老师");
		// The second teacher gets two honors and the first one, which sets their order in the
		// list.
		medal(s, star, "2016-02-01 08:00:00");
		medal(s, star, "2016-03-01 08:00:00");
		teacher(s, school, one.user_id, "数学", false, true);
		teacher(s, school, star.user_id, "物理", false, true);
		// This teacher is not recommended, so the list below leaves them out.
		teacher(s, school, user(s, "赵老师").user_id, "化学", false, false);

		openSpace(app, school);
		app.click("img_right_btn");
		Activity teachers = app.clickPopupItem("listview_1", 1);
		ListView list = (ListView) AppDriver.find(teachers, "listview");
		List<List<String>> rows = AppDriver.rows(list);
		// Each row shows a teacher's real name and subject, the teacher with more honors first.
		assertEquals(Arrays.asList(Arrays.asList("陈老师", "物理"), Arrays.asList("孙老师", "数学")), rows);
		// Renders row 0 straight from the adapter so its honors list can be counted.
		View medals = in(list.getAdapter().getView(0, null, list), "listview_mdeal");
		assertEquals(2, ((ViewGroup) medals).getChildCount());

		Activity space = app.clickItem("listview", 0);
		assertEquals(UserSpaceActivity.class, space.getClass());
		assertEquals("陈老师", text(space, "tv_title"));
	}

	@Test
	public void likingASchoolMessageRaisesItsCountAndUnlikingLowersIt() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student2", "study456");
		Store s = app.server.store();
		Model.School school = school(s, "青山小学", "1");
		Model.SchoolClass c = klass(s, school, "二年级一班", 2, "1001", "1004");
		Model.Post p = post(s, c, "1001", "明天带好美术工具。", "2016-04-03 08:00:00");
		// Seeds one like by user 1001 under the "fangle" app, so the count starts at 1.
		CommentApi.like(s, "fangle", p.id, "1001");

		Activity space = openSpace(app, school);
		ListView list = (ListView) AppDriver.find(space, "listview");
		// The row is rendered straight from the adapter; the count view read below is the one its
		// like click updates.
		View row = list.getAdapter().getView(0, null, list);
		TextView count = (TextView) in(row, "tv_like_total");
		assertEquals("1", count.getText().toString());

		in(row, "lyt_like").performClick();
		app.settle();
		assertEquals("2", count.getText().toString());
		// The signed-in user's like is stored under user id 1004.
		assertTrue(CommentApi.liked(s, "fangle", p.id, "1004"));

		// A second click takes the user's like back, leaving only the seeded like.
		in(row, "lyt_like").performClick();
		app.settle();
		assertEquals("1", count.getText().toString());
		assertEquals(1, CommentApi.likesOf(s, "fangle", p.id).size());
	}

	// Helpers.

	/** The school's home opened as the circle tab opens it, then its space (the messages). */
	private static Activity openSpace(AppDriver app, Model.School school) throws Exception {
		// Opens the school's home first, as the circle tab does, and the click on lyt_album then
		// opens its space.
		app.open(new Intent(AppDriver.context(), SchoolSpaceActivity.class).putExtra("school_id", school.school_id));
		return app.click("lyt_album");
	}

	private static Model.School school(Store s, String name, String xd) {
		Model.School school = new Model.School();
		school.school_name = name;
		school.city = "温州";
		school.desc = "一所新学校。";
		// The nanoTime suffix keeps each school's invitation code unique.
		school.invite_code = "SCH" + System.nanoTime();
		school.logo = "files/logo/school.png";
		s.schools.add(school);
		SchoolApi.SchoolProfile profile = new SchoolApi.SchoolProfile();
		profile.school_id = school.school_id;
		profile.xd = xd;
		profile.honor = "";
		// The profile holds the school's xd, which the class list test reads as the school's
		// stages.
		SchoolApi.profiles(s).add(profile);
		return school;
	}

	/** A class of the school in a grade (0: none known), its first member its teacher. */
	private static Model.SchoolClass klass(Store s, Model.School school, String name, int grade, String... members) {
		Model.SchoolClass c = new Model.SchoolClass();
		c.class_name = name;
		c.school_id = school.school_id;
		// The first member becomes the class's teacher, so at least one member is required.
		c.teacher = members[0];
		c.members = new ArrayList<>(Arrays.asList(members));
		c.invite_code = "CLS" + System.nanoTime();
		s.classes.add(c);
		// A grade of 0 or below adds no grade row.
		if (grade > 0) {
			SchoolApi.ClassGrade g = new SchoolApi.ClassGrade();
			g.class_id = c.class_id;
			g.grade = grade;
			SchoolApi.classGrades(s).add(g);
		}
		return c;
	}

	private static Model.Post post(Store s, Model.SchoolClass c, String sender, String content, String time) {
		Model.Post p = new Model.Post();
		p.sender = sender;
		p.class_id = c.class_id;
		p.content = content;
		p.time = time;
		// Returns the post that add hands back, which the like test uses for its id.
		return s.posts.add(p);
	}

	/** An album of the school with one photo (its cover). */
	private static void schoolAlbum(Store s, Model.School school) {
		AlbumApi.Album album = new AlbumApi.Album();
		// The album belongs to the school's space through app "school" and the school's id.
		album.app = "school";
		album.space_id = school.school_id;
		album.owner = "1001";
		album.album_name = "校园风景";
		album.album_desc = "";
		album.album_purview = "1";
		album.album_def = "0";
		album.album_time = "2016-04-01 08:00:00";
		s.table("albums", AlbumApi.Album.class).add(album);
		AlbumApi.Photo photo = new AlbumApi.Photo();
		photo.album_id = album.album_id;
		photo.user_id = "1001";
		// The photo's path carries the album id, so each album's cover file name differs.
		photo.photo = "files/photos/school-" + album.album_id + ".png";
		photo.time = "2016-04-01 08:10:00";
		s.table("photos", AlbumApi.Photo.class).add(photo);
	}

	private static void teacher(Store s, Model.School school, String userId, String subject, boolean admin,
			boolean recommended) {
		SchoolApi.SchoolTeacher t = new SchoolApi.SchoolTeacher();
		t.school_id = school.school_id;
		t.user_id = userId;
		t.subject = subject;
		t.admin = admin;
		t.recommended = recommended;
		SchoolApi.teachers(s).add(t);
	}

	private static Model.User user(Store s, String name) {
		Model.User u = new Model.User();
		// The nanoTime suffix keeps each made-up user's login name unique.
		u.user_name = "t" + System.nanoTime();
		u.password = "secret";
		u.user_realname = name;
		u.role = "teacher";
		u.role_code = "2";
		u.sex = "1";
		u.icon = "files/avatar/new.png";
		u.user_status = "1";
		u.user_level = "1";
		return s.users.add(u);
	}

	private static void medal(Store s, Model.User u, String time) {
		UserApi.Honor h = new UserApi.Honor();
		h.user_id = u.user_id;
		h.title = "优秀教师";
		h.icon = "files/medal/new.png";
		h.time = time;
		// Each honor adds one to the user's count that orders the recommended teachers.
		UserApi.honors(s).add(h);
	}

	/** Each group's title followed by its rows' texts, as the expandable list shows them. */
	private static List<String> shown(ExpandableListAdapter adapter) {
		List<String> out = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Groups are rendered as expanded, and each child is told whether it is its group's
			// last.
			out.addAll(AppDriver.texts(adapter.getGroupView(g, true, null, null)));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				out.addAll(AppDriver.texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, null)));
			}
		}
		return out;
	}

	/** The view with this id name inside a row (ids of other areas' row layouts). */
	private static View in(View row, String idName) {
		// Takes the first match inside the row; a row without the id makes get(0) throw.
		return AppDriver.findAll(row, idName).get(0);
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppDriver.find(a, id)).getText().toString();
	}
}
