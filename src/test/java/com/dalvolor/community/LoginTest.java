/*
 * Logs in through the real login form and checks the result both in DdApp's stored user and in the
 * replacement server's store. login() is the shared entry point that the other test classes call;
 * it returns whichever activity the login button leads to, so callers assert its type. Two tests
 * send requests directly: one through API.doPost, with HttpUtil.checkMsg reacting to an expired
 * token, and one through APIWebRequest, waiting for its asynchronous callback.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.activity.MainActivity;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.okhttp.APIWebRequest;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.model.User;
import com.dalvolor.community.util.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * Password login against the replacement server, the way back when the session expires, and a
 * logged-in request's answer sent through APIWebRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static Activity login(AppDriver app, String name, String password) throws Exception {
		// Launches first so that the login form's fields exist to be typed into.
		app.launch();
		app.type("activity_login_et_username", name);
		app.type("activity_login_et_password", password);
		return app.click("activity_login_btn_login");
	}

	@Test
	public void seededUserLogsInAndStaysLoggedInAfterARestart() throws Exception {
		AppDriver app = new AppDriver();
		assertTrue(login(app, "teacher1", "teach123") instanceof MainActivity);

		// The persisted user's token must map back on the server to the same user id.
		User stored = DdApp.getInstance().readUser();
		assertEquals("1001", stored.getUser_id());
		assertEquals("1001", app.server.store().userByToken(stored.getAccess_token()).user_id);
		// A fresh AppDriver launching straight into MainActivity shows that the saved login
		// outlives a restart without retyping the password.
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
		// Tokens are expired after login, so the request below carries a token the server issued
		// but now rejects.
		app.server.expireAllTokens();

		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		API.doPost(main, ApiUrl.DODO_LINKMAN, params, new MyStringCallback(main) {
			@Override
			public void onResponse(String response) {
				// checkMsg reads the rejected answer and opens the login screen; settle runs the
				// request, and follow returns the activity it started.
				HttpUtil.checkMsg(response, main);
			}
		});
		app.settle();
		assertTrue(app.follow() instanceof EntryLoginActivity);
	}

	/** A POST sent through APIWebRequest hands its callback the server's answer, here the user's friends. */
	@Test
	public void aPostThroughAPIWebRequestHandsTheServersAnswerToItsCallback() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = login(app, "teacher1", "teach123");
		JSONObject params = new JSONObject().put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
		// A one-element array lets the anonymous callback hand its result back, since a captured
		// local cannot be reassigned.
		final BaseRet<?>[] answer = new BaseRet<?>[1];
		APIWebRequest.getInstance().startDoPost(main, API.url(ApiUrl.DODO_LINKMAN), params, new BaseRet<Object>(),
				new APIWebRequest.IWebRequestCallback<BaseRet<Object>>() {
					@Override
					public void OnError(Exception error) {
						throw new AssertionError(error);
					}

					@Override
					public void OnComplated(BaseRet<Object> result) {
						answer[0] = result;
					}

					@Override
					public void UnSuccess(int statusCode) {
						throw new AssertionError(statusCode);
					}
				});
		// The callback arrives asynchronously, so the test polls until it has stored an answer.
		AppDriver.waitFor(() -> answer[0] != null);
		// For this endpoint the data is the friend list; the seeded teacher has at least one
		// friend.
		List<?> friends = (List<?>) answer[0].getData();
		assertTrue(friends != null && !friends.isEmpty());
	}
}
