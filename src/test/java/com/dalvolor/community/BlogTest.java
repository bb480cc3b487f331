/*
 * Drives the blog and discussion screens under Robolectric through AppDriver, after logging in a
 * seeded user with LoginTest.login, and checks what their lists, text views, web views and state
 * views show. Test data goes straight into the server store through the blog and discussion
 * helpers, which stamp each item with the current time and return what the store's add gives back.
 * Titles that carry System.nanoTime() can be picked out among the store's other rows. The row and
 * column helpers ask the list adapter of the view named listview for each row's view and collect
 * the texts inside it.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.community.activity.BlogDetailActivity;
import com.dalvolor.community.activity.ForumDetailActivity;
import com.dalvolor.community.activity.HotDiaryActivity;
import com.dalvolor.community.activity.ReplyListActivity;
import com.dalvolor.community.activity.SpaceBlogListActivity;
import com.dalvolor.community.activity.SpaceDiscussListActivity;
import com.dalvolor.community.activity.UserBlogListActivity;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.server.ApiServer;
import com.dalvolor.server.BlogApi;
import com.dalvolor.server.CommentApi;
import com.dalvolor.server.Store;
import com.kennyc.view.MultiStateView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Blogs and discussions, reached as their callers in the app start them (the class space's
 * blog and forum entries, the discussion page's reply list): a class's blogs and the hot ones, a
 * blog's page with its comments and likes (or its article above an empty comment part), a new discussion heading its class forum, replies in
 * order, and an empty reply refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

	/**
	 * Adds a blog to class 3003 with a very high view count, then checks that class 3001's list
	 * holds its own blogs in the expected order, leaves out a blog of class 3002 and shows an
	 * author line. It also checks that the right button opens the hot list with the added blog in
	 * its first row.
	 */
	@Test
	public void classBlogsAndTheHotBlogsList() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		BlogApi.Blog hot = blog("3003", "1001", "全校最受欢迎的文章 " + System.nanoTime(), "<p>很多人读过。</p>");
		// A view count far above the seeded blogs' counts, which the hot-list check below expects
		// to place this blog at row 0.
		hot.views = 1000000;

		Activity list = app.open(new Intent(AppDriver.context(), SpaceBlogListActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3001"));
		// Column 0 is the first text of each row, taken here as the title; indexOf gives -1 for a
		// missing title, so the first check also guards the ordering check after it.
		List<String> titles = column(list, 0);
		assertTrue(titles.indexOf("我的寒假") >= 0);
		assertTrue(titles.indexOf("我的寒假") < titles.indexOf("春游安全须知"));
		assertFalse(titles.contains("阅读的乐趣")); // a blog of class 3002
		// The expected author line comes from the app's own format string, so the check follows
		// its wording rather than a fixed label.
		assertTrue(row(list, titles.indexOf("春游安全须知")).contains(list.getString(R.string.author, "王老师")));

		// On this screen right_btn opens the hot blogs screen, and click answers the screen now on
		// top.
		Activity hotList = app.click("right_btn");
		assertEquals(HotDiaryActivity.class, hotList.getClass());
		assertEquals(hot.title, column(hotList, 0).get(0));
		assertTrue(column(hotList, 0).contains("阅读的乐趣"));
	}

	/** The user blog list screen opens, its list empty. */
	@Test
	public void theUserBlogListOpens() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Activity list = app.open(new Intent(AppDriver.context(), UserBlogListActivity.class));
		// top() being this screen shows the list opened and did not finish or hand over to another
		// screen.
		assertEquals(list, app.top());
		assertEquals(list.getString(R.string.title_user_message), text(list, "tv_title"));
	}

	/**
	 * Stamps a blog 16 December at noon and checks that its row in the class list shows 12-16, so
	 * a two-digit month is shown in full.
	 */
	@Test
	public void aBlogOfDecemberShowsItsMonthWhole() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		// Only month, day and hour are set, so the year, minutes and seconds stay those of the
		// current time.
		Calendar december = Calendar.getInstance();
		december.set(Calendar.MONTH, Calendar.DECEMBER);
		december.set(Calendar.DAY_OF_MONTH, 16);
		december.set(Calendar.HOUR_OF_DAY, 12);
		BlogApi.Blog blog = blog("3001", "1001", "新年联欢会 " + System.nanoTime(), "<p>节目报名开始了。</p>");
		// Blog times are in seconds, so the milliseconds are divided by 1000, e.g.
		// 1,700,000,000,000 ms becomes 1,700,000,000.
		blog.time = december.getTimeInMillis() / 1000;

		Activity list = app.open(new Intent(AppDriver.context(), SpaceBlogListActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3001"));
		List<String> row = row(list, column(list, 0).indexOf(blog.title));
		// The row's texts serve as the failure message, so a miss shows what the row held instead.
		assertTrue(row.toString(), row.contains("12-16"));
	}

	/**
	 * Builds a blog in class 3003 with a top-level comment, a second comment that passes the
	 * first's id, and likes from two users. It then opens the blog from the class list and checks
	 * title, author, HTML body, like count, comment total and both comment rows.
	 */
	@Test
	public void aBlogsPageShowsItsTextCommentsAndLikes() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Store store = app.server.store();
		BlogApi.Blog blog = blog("3003", "1001", "运动会报名 " + System.nanoTime(),
			"<p>运动会下周五举行，请到班长处报名。</p>");
		// The last argument is null here, while the next call passes this comment's id; the second
		// comment's row then shows a name followed by a colon.
		CommentApi.Comment question = CommentApi.addComment(store, "blog", blog.blog_id, "1003", "可以报两个项目吗？", null);
		CommentApi.addComment(store, "blog", blog.blog_id, "1001", "可以，最多两个。", question.comment_id);
		// Two likes from two different users, so the favorite count below reads 2.
		CommentApi.like(store, "blog", blog.blog_id, "1002");
		CommentApi.like(store, "blog", blog.blog_id, "1003");

		Activity list = app.open(new Intent(AppDriver.context(), SpaceBlogListActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3003"));
		// clickItem takes the list position of the new blog's row, found through its title.
		Activity page = app.clickItem("listview", column(list, 0).indexOf(blog.title));

		assertEquals(BlogDetailActivity.class, page.getClass());
		assertEquals(blog.title, text(page, "tv_blog_title"));
		assertEquals("王老师", text(page, "tv_name"));
		// The article is loaded into the WebView as data, so the shadow's last loadDataWithBaseURL
		// call holds the HTML searched here.
		String html = shadowOf((WebView) AppDriver.find(page, "web_content")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("运动会下周五举行"));
		assertEquals("2", text(page, "tv_favorite_count"));
		// The total of 2 counts both comments, the one passed a parent id included.
		assertEquals(page.getString(R.string.all_comment_num, "2"), text(page, "tv_comment_list"));
		assertTrue(row(page, 0).contains("可以报两个项目吗？"));
		List<String> answer = row(page, 1);
		assertTrue(answer.toString(), answer.contains("可以，最多两个。") && answer.contains("李建国:"));
	}

	@Test
	public void aBlogWithoutCommentsShowsItsArticleAboveAnEmptyCommentPart() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Activity list = app.open(new Intent(AppDriver.context(), SpaceBlogListActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3002"));
		Activity page = app.clickItem("listview", column(list, 0).indexOf("阅读的乐趣"));
		// pulled down once the page has loaded: its comments load last
		((BGARefreshLayout) AppDriver.find(page, "refresh_layout")).beginRefreshing();
		// settle lets the work started by the refresh run through before any view is read.
		app.settle();

		// isShown is true only when the view and all its ancestors are visible, so these checks
		// catch the article being hidden along with the empty comment part.
		assertTrue(AppDriver.find(page, "tv_blog_title").isShown());
		assertEquals("阅读的乐趣", text(page, "tv_blog_title"));
		assertTrue(AppDriver.find(page, "web_content").isShown());
		MultiStateView comments = (MultiStateView) AppDriver.find(page, "multiStateView");
		assertEquals(MultiStateView.ViewState.EMPTY, comments.getViewState());
		assertTrue(comments.getView(MultiStateView.ViewState.EMPTY).isShown());
	}

	/**
	 * Publishes a discussion from class 3001's forum and checks that it takes the first row and
	 * opens a detail screen whose title has the type prefix.
	 */
	@Test
	public void aNewDiscussionHeadsItsClassForum() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Activity forum = app.open(new Intent(AppDriver.context(), SpaceDiscussListActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3001"));

		// On the forum right_btn opens the writing screen; the same id on the writing screen sends
		// the post.
		app.click("right_btn");
		String title = "秋游去哪里 " + System.nanoTime();
		app.type("et_title", title);
		app.type("et_text", "大家想去植物园还是科技馆？");
		app.click("right_btn");
		// Sending returns to the same forum instance, and resumeTop resumes it before its first
		// row is read.
		assertTrue(app.top() == forum);
		app.resumeTop();

		assertTrue(row(forum, 0).toString(), row(forum, 0).toString().contains(title));
		Activity topic = app.clickItem("listview", 0);
		assertEquals(ForumDetailActivity.class, topic.getClass());
		// The detail title is the type name in square brackets, a space, then the title.
		assertEquals("[讨论] " + title, text(topic, "tv_discuss_title"));
	}

	/** A picture taken with the camera for a new discussion joins its pictures. */
	@Test
	public void aPictureTakenWithTheCameraJoinsANewDiscussion() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		app.open(new Intent(AppDriver.context(), SpaceDiscussListActivity.class)
			.putExtra("type", SpaceType.CLASS_SPACE.ordinal()).putExtra("id", "3001"));
		Activity publish = app.click("right_btn");
		// Tile 0 of the photo grid opens a popup, and its item 1 starts the camera that
		// takePicture answers with a photo.
		app.clickItem("photo_gridview", 0);
		app.clickPopupItem("listview", 1);
		app.takePicture(publish);
		// the picture, then the add tile
		assertEquals(2, ((GridView) AppDriver.find(publish, "photo_gridview")).getAdapter().getCount());
	}

	/**
	 * Posts two replies to a new discussion and checks that the list holds exactly two rows in
	 * sending order, the second naming the logged-in student.
	 */
	@Test
	public void twoRepliesAppearInOrderInTheReplyList() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		BlogApi.Discussion thread = discussion("3001", "1001", "周末作业怎么安排");

		// The reply list finds its discussion through the deliver_id extra, set to the discuss_id
		// the store gave it.
		Activity replies = app.open(new Intent(AppDriver.context(), ReplyListActivity.class).putExtra("deliver_id", thread.discuss_id));
		reply(app, "先做数学");
		reply(app, "再读一篇课文");

		assertTrue(app.top() == replies);
		assertEquals(2, ((ListView) AppDriver.find(replies, "listview")).getAdapter().getCount());
		assertTrue(row(replies, 0).contains("先做数学"));
		assertTrue(row(replies, 1).contains("再读一篇课文"));
		assertTrue(row(replies, 1).contains("李明"));
	}

	/**
	 * Taps send on a writing screen left empty and checks that the screen stays open, a toast asks
	 * for text, and the store holds no comment for the discussion.
	 */
	@Test
	public void anEmptyReplyIsRefused() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		BlogApi.Discussion thread = discussion("3001", "1001", "班会主题征集");

		app.open(new Intent(AppDriver.context(), ReplyListActivity.class).putExtra("deliver_id", thread.discuss_id));
		// The first right_btn, on the reply list, opens the writing screen; the second, on that
		// screen, tries to send.
		Activity writing = app.click("right_btn");
		Activity after = app.click("right_btn");

		assertTrue(after == writing && !writing.isFinishing());
		assertEquals(writing.getString(R.string.please_write_reply_infos), AppDriver.lastToast());
		// Discussion comments are looked up under the kind discuss, as blog comments are under
		// blog.
		assertTrue(CommentApi.commentsOf(app.server.store(), "discuss", thread.discuss_id).isEmpty());
	}

	// Helpers.

	/** From the reply list: writes a reply, sends it and comes back to the list. */
	private static void reply(AppDriver app, String text) throws Exception {
		app.click("right_btn");
		app.type("et_text", text);
		app.click("right_btn");
		// resumeTop resumes the reply list, so the next reply starts from it.
		app.resumeTop();
	}

	/**
	 * Adds a blog straight to the store with empty tags and the current time in seconds; callers
	 * then set views or time on the blog it returns.
	 */
	private static BlogApi.Blog blog(String classId, String userId, String title, String html) {
		BlogApi.Blog b = new BlogApi.Blog();
		b.class_id = classId;
		b.user_id = userId;
		b.title = title;
		b.content = html;
		b.tags = "";
		b.time = System.currentTimeMillis() / 1000;
		return BlogApi.blogs(AppDriver.seeded().store()).add(b);
	}

	private static BlogApi.Discussion discussion(String classId, String userId, String title) {
		BlogApi.Discussion d = new BlogApi.Discussion();
		d.class_id = classId;
		d.user_id = userId;
		d.title = title;
		// The body is the title as an HTML paragraph with a question mark, and the type name is
		// the label the detail screen puts in brackets before the title.
		d.content = "<p>" + title + "？</p>";
		d.type_name = "讨论";
		d.time = Store.now();
		return BlogApi.discussions(AppDriver.seeded().store()).add(d);
	}

	private static String text(Activity a, String id) {
		return ((TextView) AppDriver.find(a, id)).getText().toString();
	}

	/** The texts a row of the screen's list shows. */
	private static List<String> row(Activity a, int position) {
		// getView with a null convertView builds a fresh row from the adapter's data rather than
		// reusing a view already on screen.
		ListView list = (ListView) AppDriver.find(a, "listview");
		return AppDriver.texts(list.getAdapter().getView(position, null, list));
	}

	/** The index-th text of each row of the screen's list. */
	private static List<String> column(Activity a, int index) {
		ListView list = (ListView) AppDriver.find(a, "listview");
		List<String> out = new ArrayList<>();
		// Each pass reads a whole row to keep one of its texts, so n rows mean n getView calls; an
		// index past a row's size throws IndexOutOfBoundsException.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(row(a, i).get(index));
		}
		return out;
	}
}
