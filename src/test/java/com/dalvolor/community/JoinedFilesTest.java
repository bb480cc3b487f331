package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.avoscloud.chat.activity.EntryLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs that first-commit files brought into the build (issue 18) take part in: the login
 * screen's refusal of an empty name or password is shown through com.dalvolor.community.util.Utils.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedFilesTest {

	@Test
	public void loginWithAnEmptyNameOrPasswordIsRefusedWithItsToast() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		Activity screen = app.click("activity_login_btn_login");
		assertTrue(screen instanceof EntryLoginActivity);
		assertEquals(screen.getString(R.string.username_cannot_null), AppDriver.lastToast());

		app.type("activity_login_et_username", "teacher1");
		screen = app.click("activity_login_btn_login");
		assertTrue(screen instanceof EntryLoginActivity);
		assertEquals(screen.getString(R.string.password_can_not_null), AppDriver.lastToast());
		assertFalse(DdApp.getInstance().checkUserLogin());
	}
}
