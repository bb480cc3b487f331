package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.activity.MainActivity;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.model.User;
import com.dalvolor.community.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Password login against the replacement server, and the way back when the session expires. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static Activity login(AppDriver app, String name, String password) throws Exception {
		app.launch();
		app.type("activity_login_et_username", name);
		app.type("activity_login_et_password", password);
		return app.click("activity_login_btn_login");
	}

	@Test
	public void seededUserLogsInAndStaysLoggedInAfterARestart() throws Exception {
		AppDriver app = new AppDriver();
		assertTrue(login(app, "teacher1", "teach123") instanceof MainActivity);

		User stored = DdApp.getInstance().readUser();
		assertEquals("1001", stored.getUser_id());
		assertEquals("1001", app.server.store().userByToken(stored.getAccess_token()).user_id);
		assertTrue(new AppDriver().launch() instanceof MainActivity);
	}

	@Test
	public void wrongPasswordShowsTheLoginErrorAndStays() throws Exception {
		AppDriver app = new AppDriver();
		Activity screen = login(app, "teacher1", "wrong");
		assertTrue(screen instanceof EntryLoginActivity);
		assertEquals(screen.getString(R.string.login_error), AppDriver.lastToast());
		assertFalse(DdApp.getInstance().checkUserLogin());
	}

	@Test
	public void expiredTokenOnARequestLeadsBackToTheLoginScreen() throws Exception {
		AppDriver app = new AppDriver();
		final Activity main = login(app, "student1", "study123");
		app.server.expireAllTokens();

		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		API.doPost(main, ApiUrl.DODO_LINKMAN, params, new MyStringCallback(main) {
			@Override
			public void onResponse(String response) {
				HttpUtil.checkMsg(response, main);
			}
		});
		app.settle();
		assertTrue(app.follow() instanceof EntryLoginActivity);
	}
}
