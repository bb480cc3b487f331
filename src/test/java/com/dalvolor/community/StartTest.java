package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.avoscloud.chat.activity.EntryLoginActivity;
import com.dalvolor.community.activity.GuidePagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the first start shows the first-run guide, whose last page leads a new user to the
 * login screen, which asks for a username, then a password; a second start goes to the login screen at once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newUserStartsAtLoginScreenWhichAsksForAUsername() throws Exception {
		AppDriver app = new AppDriver();
		Activity screen = app.launch();
		assertTrue(screen instanceof EntryLoginActivity);

		app.click("activity_login_btn_login");
		assertEquals(screen.getString(R.string.username_cannot_null), AppDriver.lastToast());
		assertTrue(app.top() instanceof EntryLoginActivity);

		app.type("activity_login_et_username", "teacher1");
		app.click("activity_login_btn_login");
		assertEquals(screen.getString(R.string.password_can_not_null), AppDriver.lastToast());
		assertTrue(app.top() instanceof EntryLoginActivity);
		assertFalse(DdApp.getInstance().checkUserLogin());
	}

	@Test
	public void theFirstStartShowsTheGuideOnceAndItsLastPageLeadsToTheLoginScreen() throws Exception {
		AppDriver app = new AppDriver();
		Activity guide = app.openLauncher();
		assertTrue(guide instanceof GuidePagesActivity);
		ViewPager pager = (ViewPager) AppDriver.find(guide, "viewpager");
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppDriver.idle();
		View start = AppDriver.shown(guide, "btn_start");
		assertTrue(start.isShown());
		assertTrue(app.click(start) instanceof EntryLoginActivity);
		assertTrue(guide.isFinishing());

		assertTrue(new AppDriver().openLauncher() instanceof EntryLoginActivity);
	}
}
