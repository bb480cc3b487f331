/*
 * Robolectric tests of the homework, class impression and glory screens, played against the
 * in-memory server's store. Each user is signed in on a fresh driver through as(), so several
 * users can act in one test on the same store. Tests either set records through the screens and
 * then read them back from the store, or add records to the store through the helpers and check
 * what the screens show. The static helpers open each screen with the intent its caller in the app
 * uses, find list rows by the text they show, and read view texts, banners and popup views.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.model.dodocommunity.HomeworkListRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.community.activity.ChooseMedalActivity;
import com.dalvolor.community.activity.ClassImpressionActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.GloryDetailActivity;
import com.dalvolor.community.activity.HomeWorkActivity;
import com.dalvolor.community.activity.HomeWorkDetailActivity;
import com.dalvolor.community.activity.StuHomeWorkActivity;
import com.dalvolor.community.view.ChooseTimePopupWindow;
import com.dalvolor.server.HomeworkApi;
import com.dalvolor.server.Model;
import com.dalvolor.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Homework, class impressions and glories, each screen opened as its caller in the app opens it
 * (the class space's feature grid, more menu and dynamics, a homework list, a notice): a teacher
 * sets homework, a student hands in an answer that the teacher sees, homework waiting for review
 * is sent back and then released, a teacher gives a medal to two students (the set homework and
 * the medal reach the students' notices and the class's dynamics), a glory opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {


	@Test
	public void aTeacherSetsHomeworkWithASubjectAndATimeForAClass() throws Exception {
		// as() signs out whoever was signed in, so each user starts a new driver.
		AppDriver app = as("teacher1", "teach123");
		// Entry 2 of class 3001's more menu opens the homework form already naming the class.
		Activity form = classMenu(app, "3001", 2);
		assertEquals("三年级一班", text(form, "tv_class"));
		app.type("et_text", "背诵第六课，明天默写。");
		Activity subjects = app.click("lyt_subject");
		// Picking a row on the subject list closes it and writes the choice back into the form.
		clickRowShowing(app, (ListView) AppDriver.find(subjects, "listview"), "数学");
		assertEquals("数学", text(form, "tv_subject"));
		Activity times = app.click("lyt_complete_time");
		clickRowShowing(app, (ListView) AppDriver.find(times, "listview"), "40分钟");
		assertEquals("40分钟", text(form, "tv_complete_time"));
		// Not tomorrow: the due day wheel, moved to its fourth entry (the day after tomorrow).
		app.click("cbx_morrow");
		((ChooseTimePopupWindow) shadowOf((android.app.Application) AppDriver.context()).getLatestPopupWindow()).onPick(3);
		app.clickInPopup("btnSubmit");
		// Expected due day: today plus two days, in the form's yyyy-MM-dd pattern.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 2);
		String dueDay = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
		assertEquals(form.getString(R.string.compelete_time, dueDay), text(form, "tv_endtime"));
		app.click("right_btn");
		assertTrue(form.isFinishing());

		// The newest homework of the class in the store is the one just published.
		HomeworkApi.Homework set = newest(app, "3001");
		assertEquals("背诵第六课，明天默写。", set.desc);
		assertEquals("数学", set.subject_name);
		// The time picked as "40分钟" is stored as the bare number of minutes.
		assertEquals("40", set.estimate);
		assertEquals(dueDay, set.due_day);

		AppDriver student = as("student1", "study123");
		List<String> row = rowShowing(homeworkBook(student), "背诵第六课，明天默写。");
		// The student's book shows the subject through the subject_homework resource and the
		// in-progress status.
		assertTrue(row.toString(), row.contains(AppDriver.context().getString(R.string.subject_homework, "数学")) && row.contains("进行"));
		Activity detail = NoticesTest.openNotice(student, NoticesTest.openNotices(student), "王老师 布置了作业");
		// The notice opens the homework's detail, which carries the homework id in its intent.
		assertEquals(set.id, detail.getIntent().getStringExtra("homework_id"));
		ListView feed = classFeed(student, "3001");
		// The class dynamics hold an assignment item of user 1001 whose content id is the new
		// homework's id.
		assertEquals(set.id, feedItem(feed, "assignment").getContent().getContent_id());
	}

	@Test
	public void aTeacherWhoChoseAStudentThenTheWholeClassSetsHomeworkForTheClass() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		// The homework list's publish button: the class is picked on the form.
		app.open(new Intent(AppDriver.context(), HomeWorkActivity.class));
		Activity form = app.click("right_btn");
		Activity classes = app.click("lyt_class");
		clickRowShowing(app, (ListView) AppDriver.find(classes, "listview"), "三年级一班 (三年级)");
		assertEquals("三年级一班", text(form, "tv_class"));
		app.type("et_text", "把第六课抄写一遍。");
		Activity subjects = app.click("lyt_subject");
		clickRowShowing(app, (ListView) AppDriver.find(subjects, "listview"), "数学");
		// One student chosen, then the whole class after all.
		app.click("cbx_assignment");
		app.clickItem("student_gridview", 0);
		app.click("cbx_assignment");
		app.click("right_btn");
		assertTrue(form.isFinishing());

		HomeworkApi.Homework set = newest(app, "3001");
		assertEquals("把第六课抄写一遍。", set.desc);
		assertEquals("class", set.target);
	}

	@Test
	public void aStudentHandsInAnAnswerAndTheTeacherSeesIt() throws Exception {
		AppDriver app = as("student1", "study123");
		// review is false, so the homework is published and the student can see it at once.
		String id = homework(app, "3001", "用英语写五个水果的名字。", false).id;
		Activity book = homeworkBook(app);
		Activity detail = clickRowShowing(app, (ListView) AppDriver.find(book, "exp_listview"), "用英语写五个水果的名字。");
		assertEquals("提交答案", text(detail, "tv_evaluate"));
		Activity answer = app.click("lyt_value");
		// The hard rating is stored as impression "3", as checked below.
		app.click("rb_hard");
		app.type("et_recommendation_desc", "apple, pear, banana, grape, peach");
		app.click("right_btn");
		assertEquals(answer.getString(R.string.recommendation_suc), AppDriver.lastToast());
		assertTrue(answer.isFinishing());
		// The first turn-in of the homework is the one just handed in.
		HomeworkApi.TurnIn turnIn = HomeworkApi.homework(app.server.store()).get(id).turnins.get(0);
		assertEquals("3", turnIn.impression);

		// Opened again, the screen shows what was handed in.
		app.resumeTop();
		Activity again = app.click("lyt_value");
		assertEquals("apple, pear, banana, grape, peach", text(again, "et_recommendation_desc"));
		assertTrue(((RadioButton) AppDriver.find(again, "rb_hard")).isChecked());

		AppDriver teacher = as("teacher1", "teach123");
		Activity seen = teacher.open(new Intent(AppDriver.context(), HomeWorkDetailActivity.class).putExtra("homework_id", id));
		assertEquals(View.VISIBLE, AppDriver.find(seen, "lty_zynd_statistics").getVisibility());
		// With one turn-in, rated hard, the hard share is 100% and the liked share 0%.
		assertEquals("100%", text(seen, "tv_zynd_hard"));
		assertEquals("0%", text(seen, "tv_zynd_like"));
	}

	@Test
	public void anAnswerOrParentFeedbackChangedOnlyInItsTextKeepsItsRatingAndMinutes() throws Exception {
		AppDriver app = as("student1", "study123");
		HomeworkApi.Homework h = homework(app, "3001", "抄写第七课的生字。", false);
		// A turn-in by user 1002 and feedback by user 1003 are added straight to the homework, so
		// the edits below find them.
		HomeworkApi.TurnIn turnIn = new HomeworkApi.TurnIn();
		turnIn.user_id = "1002";
		turnIn.content = "抄好了";
		turnIn.impression = "3";
		turnIn.time = Store.now();
		h.turnins.add(turnIn);
		HomeworkApi.ParentFeedback feedback = new HomeworkApi.ParentFeedback();
		feedback.user_id = "1003";
		feedback.actual = "50";
		feedback.impression = "0";
		feedback.content = "写得很认真";
		feedback.time = Store.now();
		h.parent_feedbacks.add(feedback);

		app.open(new Intent(AppDriver.context(), HomeWorkDetailActivity.class).putExtra("homework_id", h.id));
		app.click("lyt_value");
		// Only the text is changed; the stored rating and minutes must survive the save.
		app.type("et_recommendation_desc", "抄好了，也检查过了");
		app.click("right_btn");
		assertEquals("抄好了，也检查过了", turnIn.content);
		assertEquals("3", turnIn.impression);

		AppDriver parent = as("parent1", "parent123");
		parent.open(new Intent(AppDriver.context(), HomeWorkDetailActivity.class).putExtra("homework_id", h.id));
		Activity edit = parent.click("lyt_value");
		// The parent's edit form is filled from the feedback's actual minutes, "50".
		assertEquals("50分钟", text(edit, "tv_complete_time"));
		parent.type("et_recommendation_desc", "写得很认真，字也工整");
		parent.click("right_btn");
		assertEquals("写得很认真，字也工整", feedback.content);
		assertEquals("50", feedback.actual);
	}

	@Test
	public void endedHomeworkOffersNoHandingIn() throws Exception {
		AppDriver app = as("student1", "study123");
		// Seeded homework of class 3001, due in 2016.
		Activity detail = app.open(new Intent(AppDriver.context(), HomeWorkDetailActivity.class).putExtra("homework_id", "8101"));
		// An ended homework shows the ended banner and hides the bottom bar that holds the
		// handing-in button.
		assertEquals(R.drawable.banner_jies, banner(detail));
		assertEquals(View.GONE, AppDriver.find(detail, "ll_bottom").getVisibility());
	}

	@Test
	public void homeworkWaitingForReviewIsSentBackThenReleased() throws Exception {
		AppDriver app = as("student2", "study456");
		// review is true, so is_published is "0" and the homework stays out of the student's book
		// until released.
		HomeworkApi.Homework h = homework(app, "3002", "整理错题本，每题写出订正过程。", true);
		assertTrue(rowShowing(homeworkBook(app), "整理错题本，每题写出订正过程。") == null);

		AppDriver teacher = as("teacher1", "teach123");
		// The class space's grid opens the teacher's homework of the class.
		Activity list = teacher.open(new Intent(AppDriver.context(), HomeWorkActivity.class).putExtra("id", "3002"));
		ListView rows = (ListView) AppDriver.find(AppDriver.page(list, "viewPager", 0), "listview");
		// The row shows the waiting-for-review status.
		assertTrue(rowShowing(rows, "整理错题本，每题写出订正过程。").contains("待审"));
		Activity detail = clickRowShowing(teacher, rows, "整理错题本，每题写出订正过程。");
		assertEquals(R.drawable.banner_dais, banner(detail));

		teacher.click("right_btn");
		// Sending back with no reason is refused with a toast, and the popup stays for the reason
		// to be typed.
		teacher.clickInPopup("btn_cancel");
		assertEquals(detail.getString(R.string.please_input_feedback_info), AppDriver.lastToast());
		((TextView) popup("et_content")).setText("第二题的订正过程不完整。");
		teacher.clickInPopup("btn_cancel");
		assertEquals("驳回成功", AppDriver.lastToast());
		// Sent back, the homework stays unpublished and keeps the reason as its feedback.
		assertEquals("0", h.is_published);
		assertEquals("第二题的订正过程不完整。", h.feedback);

		teacher.click("right_btn");
		// Approving publishes the homework and changes the detail's banner to in progress.
		teacher.clickInPopup("btn_ok");
		assertEquals("审批成功", AppDriver.lastToast());
		assertEquals(R.drawable.banner_jinx, banner(detail));
		assertEquals("1", h.is_published);
		teacher.back();
		// Going back and resuming reloads the teacher's list, so the same ListView now shows the
		// in-progress status.
		teacher.resumeTop();
		assertTrue(rowShowing(rows, "整理错题本，每题写出订正过程。").contains("进行"));

		AppDriver student = as("student2", "study456");
		List<String> row = rowShowing(homeworkBook(student), "整理错题本，每题写出订正过程。");
		// row is checked for null first, so a missing row fails with a readable message.
		assertTrue(String.valueOf(row), row != null && row.contains("进行"));
	}

	@Test
	public void aTeacherGivesAMedalWithACommentToTwoStudents() throws Exception {
		// The store is shared with drivers made later: the users and class added here are signed
		// in and opened by the as() calls below.
		Store store = new AppDriver().server.store();
		Model.User one = student(store, "medal-a", "小林");
		Model.User two = student(store, "medal-b", "小周");
		Model.SchoolClass c = new Model.SchoolClass();
		c.class_name = "四年级三班";
		c.school_id = "2001";
		c.teacher = "1001";
		// The new class holds teacher 1001 and the two new students only, so the medal's student
		// grid lists just these two.
		c.members.addAll(Arrays.asList("1001", one.user_id, two.user_id));
		store.classes.add(c);

		AppDriver app = as("teacher1", "teach123");
		// From a class space's more menu, the medal form names the class once.
		classMenu(app, "3001", 3);
		app.click("listview_xy");
		assertEquals("三年级一班", text(app.click("right_btn"), "tv_class"));
		// The new class's more menu (its space would outlive this test): medal.
		app.open(new Intent(AppDriver.context(), ChooseMedalActivity.class).putExtra("id", c.class_id)
				.putExtra("class_name", "四年级三").putExtra("type", "class"));
		app.click("listview_xy");
		Activity give = app.click("right_btn");
		// Tapping the first medal of the list preselects it on the give form.
		assertEquals("学习之星", text(give, "tv_medal"));
		app.clickItem("student_gridview", 0);
		// Grid items 0 and 1 choose both students.
		app.clickItem("student_gridview", 1);
		app.type("et_desc", "这周作业全部按时完成，字迹工整。");
		app.click("right_btn");
		assertTrue(give.isFinishing());

		for (String name : new String[] {"medal-a", "medal-b"}) {
			// student() gives each user the password "pw-" plus its name.
			AppDriver student = as(name, "pw-" + name);
			// the class's dynamics in the student's feed (a new class's space would outlive this test)
			ListView feed = (ListView) AppDriver.find(student.top(), "list_msgflow");
			assertEquals("这周作业全部按时完成，字迹工整。", feedItem(feed, "impression").getContent().getContent_body());
			// The class space's grid: impressions.
			Activity impressions = student.open(new Intent(AppDriver.context(), ClassImpressionActivity.class).putExtra("id", c.class_id));
			ListView list = (ListView) AppDriver.find(impressions, "listview");
			assertTrue(rowShowing(list, "学习之星") != null);
			Activity detail = clickRowShowing(student, list, "学习之星");
			assertEquals("这周作业全部按时完成，字迹工整。", text(detail, "tv_content"));
			// Two students won, and the medal line shows its score, +3.
			assertEquals("2人获奖", text(detail, "winning_number"));
			assertEquals("学习之星  +3", text(detail, "tv_namne"));
			Activity noticed = NoticesTest.openNotice(student, NoticesTest.openNotices(student), "王老师 给你颁发了学习之星");
			assertEquals("这周作业全部按时完成，字迹工整。", text(noticed, "tv_content"));
		}
	}

	@Test
	public void impressionsLoadPageAfterPageToTheLast() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		Store store = app.server.store();
		// Twenty-four extra impressions for class 3001, each with a distinct post time.
		for (int i = 0; i < 24; i++) {
			HomeworkApi.Evaluation e = new HomeworkApi.Evaluation();
			e.class_id = "3001";
			e.medal_id = "8205";
			e.students.add("1002");
			e.description = "第" + (i + 1) + "次表扬";
			e.post_user_id = "1001";
			e.post_time = "2016-07-01 10:00:" + (10 + i);
			e.score = 1;
			e.record = "1";
			e.notify = "1";
			HomeworkApi.evaluations(store).add(e);
		}
		// all counts the seeded impressions of the class as well as the ones just added.
		int all = HomeworkApi.evaluations(store).find(e -> "3001".equals(e.class_id)).size();
		Activity impressions = app.open(new Intent(AppDriver.context(), ClassImpressionActivity.class).putExtra("id", "3001"));
		ListView list = (ListView) AppDriver.find(impressions, "listview");
		// The first page shows ten impressions.
		assertEquals(10, list.getAdapter().getCount());
		BGARefreshLayout refresh = (BGARefreshLayout) AppDriver.find(impressions, "refresh_layout");
		// At most four loads, stopping once every impression is shown; time is passed after each
		// load before the next is started.
		for (int tries = 0; tries < 4 && list.getAdapter().getCount() < all; tries++) {
			refresh.beginLoadingMore();
			app.settle();
			AppDriver.pass(500);
		}
		assertEquals(all, list.getAdapter().getCount());
	}

	/**
	 * The homework book loads page after page to the last on loading more, and shows no homework
	 * twice after one of them is read and left.
	 */
	@Test
	public void theHomeworkBookLoadsPageAfterPageAndShowsEachHomeworkOnce() throws Exception {
		AppDriver app = as("student1", "study123");
		// Twenty-one homeworks, so the first added is the oldest and sits past the first page.
		for (int i = 1; i <= 21; i++) {
			homework(app, "3001", "第" + i + "项作业", false);
		}
		Activity book = homeworkBook(app);
		BGARefreshLayout refresh = (BGARefreshLayout) AppDriver.find(book, "refresh_layout");
		// At most three loads, stopping once the oldest homework is shown.
		for (int tries = 0; tries < 3 && rowShowing(book, "第1项作业") == null; tries++) {
			refresh.beginLoadingMore();
			app.settle();
			AppDriver.pass(500);
		}
		assertTrue(rowShowing(book, "第1项作业") != null);

		ExpandableListView list = (ExpandableListView) AppDriver.find(book, "exp_listview");
		// Opening the newest homework and coming back reloads the book; every child id must then
		// appear once across all groups.
		clickRowShowing(app, list, "第21项作业");
		app.back();
		ExpandableListAdapter shown = list.getExpandableListAdapter();
		Set<String> ids = new HashSet<>();
		for (int g = 0; g < shown.getGroupCount(); g++) {
			for (int c = 0; c < shown.getChildrenCount(g); c++) {
				assertTrue(ids.add(((HomeworkListRet) shown.getChild(g, c)).getId()));
			}
		}
	}

	@Test
	public void aGloryOpensInFull() throws Exception {
		AppDriver app = as("student1", "study123");
		// The class's glory, in the class's dynamics.
		ListView feed = classFeed(app, "3001");
		// The feed's glory item made by user 1001 opens its detail.
		Activity glory = app.clickRow(feed, NoticesTest.feedItem(feed, "glory", "1001"));
		assertEquals(GloryDetailActivity.class, glory.getClass());
		assertEquals("文明班级", text(glory, "tv_namne"));
		assertEquals("2016-03-10", text(glory, "tv_time"));
		assertEquals(glory.getString(R.string.publish_person, "王老师"), text(glory, "tv_publish_name"));
		assertEquals("三年级一班在本学期文明班级评比中获得第一名。", text(glory, "tv_content"));
		assertEquals("1人获奖", text(glory, "winning_number"));
	}

	// Helpers.

	/** Signed in as a teacher of the class: its space's more menu, and the entry at position tapped. */
	static Activity classMenu(AppDriver app, String classId, int position) throws Exception {
		// Opens the class space and its dynamics through classFeed, taps img_right_btn, then taps
		// the popup list entry at position and returns the screen that entry starts.
		classFeed(app, classId);
		app.click("img_right_btn");
		return app.clickPopupItem("listview", position);
	}

	/** The first item of a type in a feed that teacher1 (王老师) made. */
	static MessageFlowRet.MessageFlowData feedItem(ListView feed, String type) {
		// The position search is left to NoticesTest.feedItem, with 1001 as the maker; the adapter
		// item there is cast to a feed entry.
		return (MessageFlowRet.MessageFlowData) feed.getAdapter().getItem(NoticesTest.feedItem(feed, type, "1001"));
	}

	/** The class's dynamics, as its space's album row opens them. */
	static ListView classFeed(AppDriver app, String classId) throws Exception {
		app.open(new Intent(AppDriver.context(), ClassSpaceActivity.class).putExtra("class_id", classId));
		// The space's album row opens the info screen; page 0 of its view pager is the dynamics
		// list.
		return (ListView) AppDriver.page(app.click("lyt_album"), "viewPager", 0);
	}

	/** A fresh start signed in as a user (whoever was signed in before is signed out). */
	static AppDriver as(String name, String password) throws Exception {
		// Clearing the app's user first keeps a previous sign-in from carrying over into the new
		// driver.
		DdApp.getInstance().setUser(null);
		AppDriver app = new AppDriver();
		LoginTest.login(app, name, password);
		return app;
	}

	/** The student's homework book, as the class space's grid opens it for students and parents. */
	static Activity homeworkBook(AppDriver app) throws Exception {
		return app.open(new Intent(AppDriver.context(), StuHomeWorkActivity.class));
	}

	static List<String> rowShowing(Activity book, String text) {
		// The book's rows are read from its expandable list.
		return rowShowing((AdapterView<?>) AppDriver.find(book, "exp_listview"), text);
	}

	/** The texts of the first row of a list that shows the text, or null. */
	static List<String> rowShowing(AdapterView<?> list, String text) {
		// The first row holding the text wins; null when no row holds it.
		for (List<String> row : AppDriver.rows(list)) {
			if (row.contains(text)) {
				return row;
			}
		}
		return null;
	}

	static Activity clickRowShowing(AppDriver app, ListView list, String text) throws Exception {
		// Rows are matched by any of their texts; when none matches, the failure lists every row's
		// texts.
		List<List<String>> rows = AppDriver.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return app.clickRow(list, i);
			}
		}
		throw new AssertionError("no row shows " + text + ": " + rows);
	}

	/** Homework of teacher1 for a class, due tomorrow, as setting it in the app stores it. */
	static HomeworkApi.Homework homework(AppDriver app, String classId, String desc, boolean review) {
		// The due day is tomorrow, written in the yyyy-MM-dd form the checks compare against.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		HomeworkApi.Homework h = new HomeworkApi.Homework();
		h.title = "英语作业";
		h.desc = desc;
		h.subject_id = "3";
		h.subject_name = "英语";
		h.class_id = classId;
		h.user_id = "1001";
		h.create_time = Store.now();
		h.due_day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
		h.estimate = "20";
		h.assignment_parent = "1";
		h.notify_parent = "1";
		// Homework waiting for review is stored unpublished, "0"; other homework is published,
		// "1".
		h.is_published = review ? "0" : "1";
		h.feedback = "";
		h.target = "class";
		// The homework returned by the store is used by callers for its id.
		return HomeworkApi.homework(app.server.store()).add(h);
	}

	static HomeworkApi.Homework newest(AppDriver app, String classId) {
		// Homework of the class in store order; the last one is taken as the newest added.
		List<HomeworkApi.Homework> all = HomeworkApi.homework(app.server.store()).find(h -> h.class_id.equals(classId));
		return all.get(all.size() - 1);
	}

	static Model.User student(Store store, String name, String realName) {
		Model.User u = new Model.User();
		u.user_name = name;
		// The password is "pw-" plus the user name, which the medal test signs in with.
		u.password = "pw-" + name;
		u.user_realname = realName;
		u.role = "student";
		u.role_code = "1";
		u.sex = "1";
		u.icon = "files/avatar/" + name + ".png";
		u.user_status = "1";
		u.user_level = "1";
		return store.users.add(u);
	}

	static String text(Activity a, String idName) {
		return ((TextView) AppDriver.find(a, idName)).getText().toString();
	}

	static int banner(Activity detail) {
		// Reads the resource id the state image's drawable was created from, to compare with the
		// banner drawables.
		return shadowOf(((ImageView) AppDriver.find(detail, "iv_examine_state")).getDrawable()).getCreatedFromResId();
	}

	/** A view of the popup window shown last. */
	static View popup(String idName) {
		// The latest popup window is taken from the application's shadow, so this finds views only
		// in the popup shown last.
		View root = shadowOf((android.app.Application) AppDriver.context()).getLatestPopupWindow().getContentView();
		return AppDriver.find(root, idName);
	}
}
