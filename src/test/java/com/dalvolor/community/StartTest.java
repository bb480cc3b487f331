package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.avoscloud.chat.activity.EntryLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: a new user launching the app lands on the login screen, which asks for a username, then a password. */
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
}
