/*
 * Drives the topic screens through AppDriver as a user would, after logging in with
 * LoginTest.login, and checks the results both on screen and in the server's store. Topic pages
 * are opened with topicPage, and rows in the topic chooser are found by name with topicRow instead
 * of by a fixed position. text reads a TextView by its resource id name. Several tests write posts
 * or topics straight into the store before opening a screen, so that the screen has to load them
 * from the server.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvolor.api.model.dodocommunity.TopicListData;
import com.dalvolor.community.activity.PublishNewsActivity;
import com.dalvolor.community.activity.SearchActivity;
import com.dalvolor.community.activity.SelectTopicActivity;
import com.dalvolor.community.activity.TopicDetailActivity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Store;
import com.dalvolor.server.TopicApi;
import com.kennyc.view.MultiStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.List;

/**
 * Topics: a post written with a topic shows on the topic's page, which loads its next posts on
 * loading more, choosing a topic while writing a post puts it on the post, and searching topics
 * (the word marked, or the empty state).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {


	@Test
	public void aPostPublishedWithATopicShowsOnThatTopicsPage() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Activity topic = app.open(topicPage("6002"));
		app.settle();
		// The post count is read before publishing so that the check after publishing can compare
		// against it.
		assertEquals("读书分享", text(topic, "tv_desc"));
		int posts = Integer.parseInt(text(topic, "tv_join_num"));

		Activity publish = app.click("right_imgbtn");
		assertEquals(PublishNewsActivity.class, publish.getClass());
		app.settle();
		Activity select = app.click("lyt_topic");
		app.settle();
		// The row is looked up by the topic's name, so the test still works if the seeded topics
		// are ordered differently.
		app.tapRow("rv_topic", topicRow(select, "读书分享"));
		// assertSame checks that the chosen topic is handed back to the same publish screen, not
		// to a new one.
		assertSame(publish, app.returnResult());
		// System.nanoTime makes the text unique, so the later contains check cannot match an older
		// post.
		String words = "这周读完了《小王子》 " + System.nanoTime();
		((EditText) AppDriver.find(publish, "et_text")).append(words);
		app.click("right_btn");

		Activity again = app.open(topicPage("6002"));
		app.settle();
		// Publishing one post must raise the join count by exactly one, for example from 5 to 6.
		// Row 0 is checked because the newest post is expected first.
		assertEquals(posts + 1, Integer.parseInt(text(again, "tv_join_num")));
		List<String> newest = AppDriver.rows((ListView) AppDriver.find(again, "list_msgflow")).get(0);
		assertTrue(newest.toString(), newest.toString().contains(words));
	}

	@Test
	public void loadingMoreOnATopicsPageShowsItsNextPosts() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Store store = app.server.store();
		// Eleven extra tagged posts make sure there is more than one page: after the 10-row first
		// page asserted below, at least one post is left for loading more.
		for (int i = 0; i < 11; i++) {
			Post post = new Post();
			post.sender = "1001";
			post.content = "#读书分享# 第" + i + "本书读完了";
			post.time = Store.now();
			store.posts.add(post);
		}
		// total counts every post that holds the tag, seeded ones included, so the expected count
		// does not depend on the seed data.
		int total = store.posts.find(p -> p.content != null && p.content.contains("#读书分享#")).size();
		Activity topic = app.open(topicPage("6002"));
		app.settle();
		ListView list = (ListView) AppDriver.find(topic, "list_msgflow");
		assertEquals(10, list.getAdapter().getCount());

		((BGARefreshLayout) AppDriver.find(topic, "refresh_layout")).beginLoadingMore();
		app.settle();
		// Loading more adds at most another 10 rows: with a total of 13 the list shows 13, and
		// with 25 it shows 20.
		assertEquals(Math.min(total, 20), list.getAdapter().getCount());
	}

	/**
	 * The topic chooser shows its next topics on loading more, each once, also when it is opened
	 * again after the topics changed, and once more with them as they were then.
	 */
	@Test
	public void loadingMoreInTheTopicChooserShowsItsNextTopicsOnce() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Store.Table<TopicApi.Topic> topics = TopicApi.topics(app.server.store());
		for (int i = 0; i < 8; i++) {
			TopicApi.Topic t = new TopicApi.Topic();
			t.tag_name = "话题" + i;
			topics.add(t);
		}
		// The chooser is opened three times, and every description is changed after each close.
		// The count must equal the table size each time, so a reopened chooser may neither repeat
		// rows nor drop rows.
		for (int open = 0; open < 3; open++) {
			Activity select = app.open(new Intent(AppDriver.context(), SelectTopicActivity.class));
			RecyclerView list = (RecyclerView) AppDriver.find(select, "rv_topic");
			// The first page holds 10 topics even though the table has more.
			assertEquals(10, list.getAdapter().getItemCount());
			((BGARefreshLayout) AppDriver.find(select, "refresh_layout")).beginLoadingMore();
			app.settle();
			assertEquals(topics.all().size(), list.getAdapter().getItemCount());
			app.back();
			for (TopicApi.Topic t : topics.all()) {
				t.tag_descript = "改过的介绍";
			}
		}
	}

	@Test
	public void aTopicChosenWhilePublishingIsPutOnThePost() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		Activity publish = app.open(new Intent(AppDriver.context(), PublishNewsActivity.class));
		app.settle();
		String words = "Our class sang a song " + System.nanoTime();
		app.type("et_text", words);

		Activity select = app.click("lyt_topic");
		assertEquals(SelectTopicActivity.class, select.getClass());
		app.settle();
		app.tapRow("rv_topic", topicRow(select, "英语角"));
		assertSame(publish, app.returnResult());
		// Choosing a topic sets the topic label and also writes the name, wrapped in #, into the
		// text being written.
		assertEquals("英语角", text(publish, "tv_topic"));
		assertTrue(text(publish, "et_text").contains("#英语角#"));
		app.click("right_btn");

		Store store = app.server.store();
		// The post is found by its unique words. topicsIn must read exactly one topic out of its
		// content.
		Post post = store.posts.first(p -> p.content.contains(words));
		List<TopicApi.Topic> topics = TopicApi.topicsIn(store, post.content);
		assertEquals(1, topics.size());
		assertEquals("英语角", topics.get(0).tag_name);
	}

	@Test
	public void searchingAWordListsTheTopicsHoldingItWithTheWordMarked() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		app.open(new Intent(AppDriver.context(), SelectTopicActivity.class));
		// Tapping the search box on the chooser opens a separate search screen, whose own query
		// field then gets the typed word.
		Activity search = app.click("query");
		assertEquals(SearchActivity.class, search.getClass());
		app.type("query", "英语");
		app.pressEnter("query");

		RecyclerView list = (RecyclerView) AppDriver.find(search, "rv_topic");
		assertEquals(1, list.getAdapter().getItemCount());
		TextView title = (TextView) list.getLayoutManager().findViewByPosition(0)
				.findViewById(search.getResources().getIdentifier("tv_topic_title", "id", search.getPackageName()));
		assertEquals("英语角", title.getText().toString());
		// The title must be a Spanned with exactly one colour span, covering only the searched
		// word inside the topic name, in the asserted colour.
		Spanned marked = (Spanned) title.getText();
		ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("英语", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
		assertEquals(Color.rgb(242, 149, 86), spans[0].getForegroundColor());

		// Tapping the single result goes to the publish screen with the topic already written into
		// its text.
		Activity publish = app.tapRow("rv_topic", 0);
		assertEquals(PublishNewsActivity.class, publish.getClass());
		app.settle();
		assertTrue(text(publish, "et_text").contains("#英语角#"));
	}

	@Test
	public void aSearchThatMatchesNoTopicShowsTheEmptyState() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student2", "study456");
		app.open(new Intent(AppDriver.context(), SelectTopicActivity.class));
		Activity search = app.click("query");
		app.type("query", "木星探测");
		app.pressEnter("query");

		// A word that no topic contains leaves the list empty and sets the MultiStateView to
		// EMPTY.
		assertEquals(0, ((RecyclerView) AppDriver.find(search, "rv_topic")).getAdapter().getItemCount());
		assertEquals(MultiStateView.ViewState.EMPTY,
				((MultiStateView) AppDriver.find(search, "multiStateView")).getViewState());
	}

	/** A topic's page, opened as a tapped topic in a post opens it. */
	private static Intent topicPage(String topicId) {
		return new Intent(AppDriver.context(), TopicDetailActivity.class).putExtra("id", topicId);
	}

	/** The position of the topic in the topic chooser's list. */
	@SuppressWarnings("unchecked")
	private static int topicRow(Activity select, String name) {
		RecyclerView list = (RecyclerView) AppDriver.find(select, "rv_topic");
		// Reads the adapter's data list instead of the row views, so rows that are not yet laid
		// out are found too. The first topic whose tag name equals the name wins.
		List<TopicListData> topics = ((BaseQuickAdapter<TopicListData, ?>) list.getAdapter()).getData();
		for (int i = 0; i < topics.size(); i++) {
			if (topics.get(i).getTag_name().equals(name)) {
				return i;
			}
		}
		// A missing topic fails the test with its name instead of returning a wrong position.
		throw new AssertionError("no topic " + name);
	}

	private static String text(Activity a, String idName) {
		return ((TextView) AppDriver.find(a, idName)).getText().toString();
	}
}
