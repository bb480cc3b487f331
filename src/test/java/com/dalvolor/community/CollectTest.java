/*
 * Robolectric tests of the signed-in user's collection screen, fed through the in-memory server.
 * Posts are added straight into the store, then collected through the same add-collect request the
 * app sends, as student2; the collection screen is opened afterwards and read row by row from
 * rv_list. After every step that sends a request the driver is settled, so responses land before
 * views are read. The type filter is changed through the right button's popup, an item is taken
 * out through the menu a swiped row reveals, and loading more is started on the refresh layout.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.activity.MyCollectActivity;
import com.dalvolor.server.BlogApi;
import com.dalvolor.server.CollectApi;
import com.dalvolor.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * My collection, opened as the me tab opens it: collected posts listed by kind, one taken out of
 * the collection by swiping its row, and those past the first page shown by loading more.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	@Test
	public void twoCollectedPostsAreListedByKindAndTakingOneOutLeavesTheOther() throws Exception {
		AppDriver app = new AppDriver();
		// The checks at the end read the collections under user id 1004, the user this sign-in
		// gives.
		LoginTest.login(app, "student2", "study456");
		Store store = app.server.store();
		BlogApi.Blog blog = new BlogApi.Blog();
		blog.title = "春游日记 " + System.nanoTime();
		blog.content = "<p>我们去了植物园。</p>";
		blog.user_id = "1001";
		// The blog's time is in seconds since the epoch, while the discussion takes Store.now().
		blog.time = System.currentTimeMillis() / 1000;
		BlogApi.blogs(store).add(blog);
		BlogApi.Discussion thread = new BlogApi.Discussion();
		thread.title = "运动会报什么项目 " + System.nanoTime();
		thread.content = "<p>跳远还是跑步？</p>";
		thread.user_id = "1002";
		thread.time = Store.now();
		BlogApi.discussions(store).add(thread);
		// The blog is collected before the discussion, so the discussion is the newer collected
		// item and must come first in the list.
		collect(app, "blog", blog.blog_id);
		collect(app, "discuss", thread.discuss_id);

		Activity mine = app.open(new Intent(AppDriver.context(), MyCollectActivity.class));
		// Settling lets the screen's first load answer before the rows are read.
		app.settle();
		List<List<String>> rows = rows(mine);
		// The list's empty header row, then the newest collected first.
		assertTrue(rows.toString(), rows.get(1).contains(thread.title) && rows.get(1).contains("讨论"));
		assertTrue(rows.toString(), rows.get(2).contains(blog.title) && rows.get(2).contains("博客"));

		app.click("right_btn");
		// Entry 5 of the type popup limits the list to blogs; the right button then shows entry 5
		// of the collect_types array.
		app.clickPopupItem("listview", 5);
		app.settle();
		assertEquals(mine.getResources().getStringArray(R.array.collect_types)[5], ((TextView) AppDriver.find(mine, "right_btn")).getText().toString());
		rows = rows(mine);
		assertTrue(rows.toString(), rows.get(1).contains(blog.title));
		assertFalse(rows.toString(), rows.toString().contains(thread.title));

		app.click("right_btn");
		// Entry 0 brings back every type, so both posts are listed again before the swipe.
		app.clickPopupItem("listview", 0);
		app.settle();
		// Row 2 (the blog, after the header and the discussion) is swiped left to reveal its menu.
		app.swipeLeft("rv_list", 2);
		ListView list = (ListView) AppDriver.find(mine, "rv_list");
		// getChildAt counts only the views on screen, so the adapter position is shifted by the
		// first visible position.
		withText(list.getChildAt(2 - list.getFirstVisiblePosition()), "取消收藏").performClick();
		app.settle();
		assertEquals("取消收藏成功", AppDriver.lastToast());
		rows = rows(mine);
		assertTrue(rows.toString(), rows.get(1).contains(thread.title));
		assertFalse(rows.toString(), rows.toString().contains(blog.title));
		// The store must agree with the screen: only the blog's collection is gone.
		assertFalse(CollectApi.has(store, "1004", "blog", blog.blog_id));
		assertTrue(CollectApi.has(store, "1004", "discuss", thread.discuss_id));
	}

	@Test
	public void loadingMoreShowsTheItemsCollectedBeforeTheFirstTen() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student2", "study456");
		Store store = app.server.store();
		List<String> titles = new ArrayList<>();
		// Twelve blogs collected one after another, so index 0 is the oldest collected and index
		// 11 the newest.
		for (int i = 0; i < 12; i++) {
			BlogApi.Blog blog = new BlogApi.Blog();
			blog.title = "读书笔记" + i + " " + System.nanoTime();
			blog.content = "<p>第" + i + "篇。</p>";
			blog.user_id = "1001";
			blog.time = System.currentTimeMillis() / 1000;
			BlogApi.blogs(store).add(blog);
			collect(app, "blog", blog.blog_id);
			titles.add(blog.title);
		}

		Activity mine = app.open(new Intent(AppDriver.context(), MyCollectActivity.class));
		app.settle();
		// The first page does not reach back to the oldest collected blog.
		assertFalse(rows(mine).toString().contains(titles.get(0)));
		((BGARefreshLayout) AppDriver.find(mine, "refresh_layout")).beginLoadingMore();
		app.settle();
		String shown = rows(mine).toString();
		// After loading more, the oldest two and the newest are all shown.
		assertTrue(shown, shown.contains(titles.get(0)) && shown.contains(titles.get(1)) && shown.contains(titles.get(11)));
	}

	/** The view in a row that shows the text (the swiped row's menu button). */
	private static View withText(View v, String text) {
		// contentEquals compares the view's CharSequence as it stands, so styled text matches too.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		// The search is depth first; a view that is not a ViewGroup ends the loop at once and
		// yields null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<List<String>> rows(Activity mine) {
		return AppDriver.rows((ListView) AppDriver.find(mine, "rv_list"));
	}

	/** Collects an item as the signed-in user, with the request a page's collect button sends. */
	private static void collect(AppDriver app, String type, String id) throws Exception {
		HashMap<String, String> params = new HashMap<>();
		// Needs a signed-in user: the access token is taken from the app's current user.
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		params.put("id", id);
		params.put("type", type);
		// The response is ignored; the tests check the outcome through the store and the screens,
		// so app.settle below must run before those checks.
		API.doPost(app.top(), ApiUrl.DODO_ADD_COLLECT, params, new MyStringCallback(app.top()) {
			@Override
			public void onResponse(String response) {
			}
		});
		app.settle();
	}
}
