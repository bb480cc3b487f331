/*
 * Robolectric tests that drive the question-and-answer screens through an AppDriver signed in as
 * seeded users, then check both what the screens list and what the in-test server's store holds.
 * Each test starts from as(), which clears the current user and logs in afresh, and most reach the
 * hub through hub() and read its ViewPager pages with list(). Seeding that needs no screen goes
 * through ask() and answer(), which post straight to the API with the current user's access token
 * and wait in settle() for the callback. Titles carry System.nanoTime() so that rowShowing() and
 * the store lookups match this test's question and no other.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.GradeRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.model.dodocommunity.SubjectRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.activity.AnswerActivity;
import com.dalvolor.community.activity.AnswerDetailActivity;
import com.dalvolor.community.activity.InterlocutionActivity;
import com.dalvolor.community.activity.PublishQuestionActivity;
import com.dalvolor.community.activity.QuestionDetailActivity;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.server.CommentApi;
import com.dalvolor.server.QaApi;
import com.google.gson.Gson;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Questions and answers: asking, answering, reviewing an answer and the hub's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class QaTest {


	@Test
	public void questionAskedWithASubjectHeadsAllQuestionsAndMyQuestions() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		Activity hub = hub(app);
		// On the hub, right_btn opens the ask screen; on the ask screen the same id submits, which
		// is why it is clicked again below.
		Activity ask = app.click("right_btn");
		assertEquals(PublishQuestionActivity.class, ask.getClass());

		// The nanoTime suffix keeps the title unique, so the store lookup by title below finds
		// exactly this question.
		String title = "Which words should pupils learn first? " + System.nanoTime();
		app.type("et_question", title);
		// The grade, subject and tag pickers answer as they do when a row is picked.
		app.result(ResultCode.CHOOSE_GRADE_RESULT_CODE, picked(new Gson().fromJson("{name:'Grade 7',xd:'2',code:'7'}", GradeRet.GradeData.class)));
		// The subject picker's result is a SubjectRet and the tag picker's an ArrayList, each
		// under the "data" extra that picked() sets.
		app.result(ResultCode.CHOOSE_SUBJECT_RESULT_CODE, picked(new Gson().fromJson("{subject_id:'3',subject_name:'English'}", SubjectRet.class)));
		app.result(ResultCode.CHOOSE_LABEL_RESULT_CODE, picked(new ArrayList<String>(Arrays.asList("English", "Words"))));
		assertEquals("English", text(ask, "tv_subject"));

		// Submitting closes the ask screen, so the driver's top activity is the same hub instance
		// that opened it.
		assertSame(hub, app.click("right_btn"));
		assertEquals("问题发布成功!", AppDriver.lastToast());
		// Index 1, not 0, holds the newest question: the paging test below shows the list has one
		// row more than the questions table, so row 0 is not a question.
		assertTrue(AppDriver.rows(list(hub, 0)).get(1).contains(title));
		assertTrue(AppDriver.rows(list(hub, 1)).get(1).contains(title));
		QaApi.Question stored = app.server.store().table("questions", QaApi.Question.class)
				.first(q -> q.title.equals(title));
		// The store keeps the picked subject's subject_id and the grade's code, not their display
		// names.
		assertEquals("3", stored.study_subject);
		assertEquals("7", stored.study_level);
		assertEquals(Arrays.asList("English", "Words"), stored.tags);
	}

	@Test
	public void questionAskedAfterTheSecondPageWasLoadedHeadsAllQuestionsWithNoRowTwice() throws Exception {
		AppDriver teacher = as("teacher1", "teach123");
		// Eleven questions are seeded as the teacher before the student signs in, so the student's
		// list has rows beyond the first load to page through.
		for (int i = 0; i < 11; i++) {
			ask(teacher, "Which topic comes next? " + i + " " + System.nanoTime());
		}
		AppDriver app = as("student1", "study123");
		Activity hub = hub(app);
		ListView questions = list(hub, 0);
		((BGARefreshLayout) AppDriver.find(AppDriver.page(hub, "viewPager", 0), "refresh_layout")).beginLoadingMore();
		app.settle();
		// After loading more, every stored question is listed, plus the one non-question row.
		assertEquals(app.server.store().table("questions", QaApi.Question.class).size() + 1, AppDriver.rows(questions).size());

		app.click("right_btn");
		String title = "Which map shows the rivers best? " + System.nanoTime();
		app.type("et_question", title);
		app.result(ResultCode.CHOOSE_GRADE_RESULT_CODE, picked(new Gson().fromJson("{name:'Grade 7',xd:'2',code:'7'}", GradeRet.GradeData.class)));
		app.result(ResultCode.CHOOSE_SUBJECT_RESULT_CODE, picked(new Gson().fromJson("{subject_id:'4',subject_name:'Geography'}", SubjectRet.class)));
		app.result(ResultCode.CHOOSE_LABEL_RESULT_CODE, picked(new ArrayList<String>(Arrays.asList("Geography"))));
		assertSame(hub, app.click("right_btn"));
		List<List<String>> rows = AppDriver.rows(questions);
		assertTrue(rows.get(1).contains(title));
		// A set of rows, compared by their texts, is as large as the list only when no row appears
		// twice.
		assertEquals(rows.size(), new HashSet<>(rows).size());
	}

	@Test
	public void emptyQuestionIsRefused() throws Exception {
		AppDriver app = as("student1", "study123");
		hub(app);
		Activity ask = app.click("right_btn");
		// With nothing typed the submit button starts disabled.
		assertFalse(AppDriver.find(ask, "right_btn").isEnabled());
		int before = app.server.store().table("questions", QaApi.Question.class).size();

		// Whitespace alone enables the button, but the submit is refused: the ask screen stays on
		// top, a toast shows and the store's count is unchanged.
		app.type("et_question", "   ");
		assertTrue(AppDriver.find(ask, "right_btn").isEnabled());
		assertSame(ask, app.click("right_btn"));
		assertEquals("请填写问题描述!", AppDriver.lastToast());
		assertEquals(before, app.server.store().table("questions", QaApi.Question.class).size());
	}

	@Test
	public void tagsUncheckedAfterTheLimitToastAreLeftOutOfTheQuestion() throws Exception {
		AppDriver app = as("student1", "study123");
		hub(app);
		Activity ask = app.click("right_btn");
		app.type("et_question", "数学语文英语作文古诗怎么学");
		app.click("lyt_label");
		// Checks the first five rows of the tag picker; confirming with five then shows the limit
		// toast instead of returning.
		for (int i = 0; i < 5; i++) {
			app.clickItem("listview", i);
		}
		app.click("right_btn");
		assertEquals(ask.getString(R.string.duoduo_label_max), AppDriver.lastToast());
		// Unchecking the fifth row (index 4) leaves four tags, and the second confirm goes
		// through.
		app.clickItem("listview", 4);
		app.click("right_btn");
		// Hands the picker's result back to the ask screen, which shows the kept tags joined by
		// commas in list order.
		app.returnResult();
		assertEquals("数学,语文,英语,作文", text(ask, "tv_label"));
	}

	@Test
	public void secondUserAnswersTwiceAndBothAnswersListUnderTheQuestion() throws Exception {
		String title = "Why does ice float? " + System.nanoTime();
		ask(as("teacher1", "teach123"), title);

		AppDriver app = as("student1", "study123");
		ListView questions = list(hub(app), 0);
		Activity detail = app.clickRow(questions, rowShowing(questions, title));
		assertEquals(QuestionDetailActivity.class, detail.getClass());
		// Each pass opens the answer screen from the detail's right_btn, types and submits, and
		// the driver comes back to the same detail instance.
		for (String answer : new String[] {"It is lighter than water.", "Its molecules sit farther apart."}) {
			assertEquals(AnswerActivity.class, app.click("right_btn").getClass());
			app.type("et_text", answer);
			assertSame(detail, app.click("right_btn"));
		}

		List<List<String>> answers = AppDriver.rows((ListView) AppDriver.find(detail, "listview"));
		assertEquals(2, answers.size());
		// Answers list oldest first: the first one sent sits at index 0.
		assertTrue(answers.get(0).contains("It is lighter than water."));
		assertTrue(answers.get(1).contains("Its molecules sit farther apart."));
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView())
				.contains(detail.getString(R.string.num_of_answer, "2")));
	}

	@Test
	public void askerAgreesWithAnAnswerWhichShowsInItsDetailAndReachesItsOwnersNotices() throws Exception {
		String title = "How long should homework take? " + System.nanoTime();
		// ask() returns the new question's id, which answer() posts against.
		String questionId = ask(as("teacher1", "teach123"), title);
		answer(as("student1", "study123"), questionId, "About an hour a day.");

		AppDriver app = as("teacher1", "teach123");
		ListView questions = list(hub(app), 0);
		Activity detail = app.clickRow(questions, rowShowing(questions, title));
		Activity answer = app.clickRow((ListView) AppDriver.find(detail, "listview"), 0);
		assertEquals(AnswerDetailActivity.class, answer.getClass());
		// The agree count starts at 0 and one click on tv_like raises it to 1.
		assertEquals("0", text(answer, "tv_like"));
		app.click("tv_like");
		assertEquals("1", text(answer, "tv_like"));

		// Going back and reopening the answer checks that the agree count was kept, not just drawn
		// on the open screen.
		assertSame(detail, app.back());
		answer = app.clickRow((ListView) AppDriver.find(detail, "listview"), 0);
		assertEquals("1", text(answer, "tv_like"));
		assertEquals("0", text(answer, "tv_dislike"));

		// the answer's owner is told, and the notice opens the answer
		AppDriver owner = as("student1", "study123");
		// Signing in again as the answer's owner lets NoticesTest find the agree notice by its
		// text and open it.
		Activity opened = NoticesTest.openNotice(owner, NoticesTest.openNotices(owner), "王老师 赞同了你的回答");
		assertEquals(AnswerDetailActivity.class, opened.getClass());
		assertTrue(AppDriver.texts(opened.getWindow().getDecorView()).contains(title));
		// The answer's body is loaded into the WebView as HTML, so the check reads the data of the
		// last loadDataWithBaseURL call.
		String html = shadowOf((WebView) AppDriver.find(opened, "web_content")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("About an hour a day."));
	}

	@Test
	public void aCommentWrittenAfterAReplyIsNotAReply() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		// Seeds a comment on the answer and a reply to it, whose reply_id is the first comment's
		// comment_id.
		CommentApi.Comment asked = CommentApi.addComment(app.server.store(), "answer", "3101", "1003", "冰为什么轻？", null);
		CommentApi.addComment(app.server.store(), "answer", "3101", "1001", "因为密度小。", asked.comment_id);
		Activity answer = app.open(new Intent(AppDriver.context(), AnswerDetailActivity.class)
				.putExtra("answer_id", "3101").putExtra("question_id", "3002"));
		assertEquals(2, AppDriver.rows((ListView) AppDriver.find(answer, "listview")).size());

		// a reply to the reply, then a comment of its own from the comment button
		app.clickItem("listview", 1);
		app.clickPopupItem("listview", 0);
		app.type("et_text", "还有别的原因吗？");
		app.pressAction("et_text", EditorInfo.IME_ACTION_SEND);
		// lyt_comment starts a plain comment, not a reply.
		app.click("lyt_comment");
		app.type("et_text", "谢谢老师的回答。");
		app.pressAction("et_text", EditorInfo.IME_ACTION_SEND);

		List<CommentApi.Comment> comments = CommentApi.commentsOf(app.server.store(), "answer", "3101");
		assertEquals(4, comments.size());
		// The third comment replies to the second (index 1), the reply clicked above.
		assertEquals(comments.get(1).comment_id, comments.get(2).reply_id);
		assertEquals("谢谢老师的回答。", comments.get(3).content);
		// The fourth comment has no reply_id, so the reply target chosen earlier was not carried
		// over to it.
		assertNull(comments.get(3).reply_id);
	}

	@Test
	public void deletingTheOnlyCommentOfAnAnswerEmptiesItsList() throws Exception {
		AppDriver app = as("teacher1", "teach123");
		Activity answer = app.open(new Intent(AppDriver.context(), AnswerDetailActivity.class)
				.putExtra("answer_id", "3101").putExtra("question_id", "3002"));
		app.click("lyt_comment");
		app.type("et_text", "请大家补充。");
		app.pressAction("et_text", EditorInfo.IME_ACTION_SEND);
		ListView comments = (ListView) AppDriver.find(answer, "listview");
		// The comment just sent is the answer's only comment.
		assertEquals(1, AppDriver.rows(comments).size());

		app.clickItem("listview", 0);
		// Popup item 1 on the comment's row deletes it.
		app.clickPopupItem("listview", 1);
		assertEquals("删除成功", AppDriver.lastToast());
		assertTrue(CommentApi.commentsOf(app.server.store(), "answer", "3101").isEmpty());
		assertEquals(0, AppDriver.rows(comments).size());
		// With no comments left, the comment list's container is hidden as well as emptied.
		assertEquals(View.GONE, AppDriver.find(answer, "lyt_comment_list").getVisibility());
	}

	@Test
	public void myAnswersListTheSecondUsersAnswers() throws Exception {
		String title = "Which book helps with fractions? " + System.nanoTime();
		String questionId = ask(as("teacher1", "teach123"), title);
		AppDriver student = as("student1", "study123");
		answer(student, questionId, "The green workbook.");
		// Two answers in order, so the later one should head the my-answers list.
		answer(student, questionId, "Chapter three of the textbook.");

		AppDriver app = as("student1", "study123");
		Activity hub = hub(app);
		// Switches to the third tab by clicking its title, taken from the same string array the
		// hub uses.
		app.clickText(hub.getResources().getStringArray(R.array.interlocution_type)[2]);
		List<List<String>> mine = AppDriver.rows(list(hub, 2));
		// Each answer row shows the question's title next to its answer; the newer answer is at
		// row 1, the older at row 2, after the non-question row 0.
		assertTrue(mine.get(1).containsAll(Arrays.asList(title, "Chapter three of the textbook.")));
		assertTrue(mine.get(2).containsAll(Arrays.asList(title, "The green workbook.")));
	}

	/** A fresh start signed in as a seeded user (whoever was signed in before is signed out). */
	private static AppDriver as(String name, String password) throws Exception {
		// Clearing the user first makes LoginTest.login start from a signed-out app.
		DdApp.getInstance().setUser(null);
		AppDriver app = new AppDriver();
		LoginTest.login(app, name, password);
		return app;
	}

	/** The Q&A hub, opened from its row on the me tab. */
	private static Activity hub(AppDriver app) throws Exception {
		app.click("tab_profile");
		Activity hub = app.click("lyt_interlocution");
		assertEquals(InterlocutionActivity.class, hub.getClass());
		return hub;
	}

	/** The list of one of the hub's tabs: 0 all questions, 1 my questions, 2 my answers. */
	private static ListView list(Activity hub, int tab) {
		View page = AppDriver.page(hub, "viewPager", tab);
		// Looks the list up inside one page by its id name, because each page has its own view
		// with the same listview id.
		return (ListView) page.findViewById(hub.getResources().getIdentifier("listview", "id", hub.getPackageName()));
	}

	private static int rowShowing(ListView list, String text) {
		// Returns the first row whose texts include the given text; fails with every row's texts
		// in the message.
		List<List<String>> rows = AppDriver.rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + rows);
	}

	private static String text(Activity a, String idName) {
		return ((TextView) AppDriver.find(a, idName)).getText().toString();
	}

	private static Intent picked(Serializable data) {
		// Pickers hand back their choice under the "data" extra, which is what the ask screen
		// reads.
		return new Intent().putExtra("data", data);
	}

	/** Asks a question with a tag as the signed-in user; returns its id. */
	private static String ask(AppDriver app, String title) throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("question_title", title);
		params.put("tags", "Test");
		// The response is parsed as a ResultRet whose inner data field holds the new question's
		// id.
		ResultRet ret = new Gson().fromJson(post(app, ApiUrl.DODO_ADD_QUESTION, params), ResultRet.class);
		return ret.getData().getData();
	}

	private static void answer(AppDriver app, String questionId, String content) throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", questionId);
		params.put("content", content);
		post(app, ApiUrl.DODO_ANSWER_QUESTION, params);
	}

	private static String post(AppDriver app, ApiUrl url, HashMap<String, String> params) throws Exception {
		// A one-element array lets the anonymous callback store the response for this method to
		// return.
		final String[] response = new String[1];
		// Reads the current user's token, so a user must already be signed in.
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		API.doPost(app.top(), url, params, new MyStringCallback(app.top()) {
			@Override
			public void onResponse(String r) {
				response[0] = r;
			}
		});
		// settle() runs the request and its callback before returning; if no response arrives,
		// response[0] stays null.
		app.settle();
		return response[0];
	}
}
