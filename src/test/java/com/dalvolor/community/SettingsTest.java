/*
 * Drives the settings screens through AppDriver and checks both what they show and the records in
 * the test server's store. Each test logs in with LoginTest.login, opens SettingActivity from the
 * main screen, then taps rows by their view id names. Results are read from toasts, popups, the
 * app's cache and preferences, and from the store's users, suggestions, captchas and app versions.
 * Tests that change a password, binding or profile first create a new student with newUser, so the
 * seeded accounts keep their state; the update test adds a newer version and removes it again in a
 * finally block.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.activity.MainActivity;
import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.dalvolor.community.activity.AccountSecurityActivity;
import com.dalvolor.community.activity.BundlingEmailActivity;
import com.dalvolor.community.activity.BundlingMobileActivity;
import com.dalvolor.community.activity.ChangePwdActivity;
import com.dalvolor.community.activity.FeedbackActivity;
import com.dalvolor.community.activity.NoticeSettingActivity;
import com.dalvolor.community.activity.SettingActivity;
import com.dalvolor.server.Model;
import com.dalvolor.server.UserApi;
import com.solvefen.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

/**
 * The settings reached from the me tab (SettingActivity): logout, feedback, notice settings, the
 * update check, and account security with binding an e-mail and a mobile and changing the
 * password. Each test that changes an account logs in as a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** A new user on the server (a student), so a test can change its account freely. */
	static String newUser(AppDriver app, String name, String password) {
		Model.User u = new Model.User();
		u.user_name = name;
		u.password = password;
		u.user_realname = "测试用户";
		u.role = "student";
		u.role_code = "3";
		u.sex = "1";
		u.icon = "files/avatar/new.png";
		u.user_status = "1";
		u.user_level = "1";
		// add returns the stored user; its user_id goes back to the caller, who can read the user
		// again with users.get(id) or match the captchas stored for that user.
		return app.server.store().users.add(u).user_id;
	}

	/** Logs in and opens the settings as the me tab does. */
	static Activity settings(AppDriver app, String name, String password) throws Exception {
		// The instanceof check fails at once when the login is refused, so the later taps never
		// run against the login screen.
		Activity main = LoginTest.login(app, name, password);
		assertTrue(main instanceof MainActivity);
		return app.open(new Intent(main, SettingActivity.class));
	}

	/**
	 * Finds the view by its id name in the activity and reads its text; a view that is not a
	 * TextView throws ClassCastException.
	 */
	static String text(Activity a, String idName) {
		return ((TextView) AppDriver.find(a, idName)).getText().toString();
	}

	@Test
	public void logoutReturnsToTheLoginScreenAndClearsTheToken() throws Exception {
		AppDriver app = new AppDriver();
		settings(app, "teacher1", "teach123");
		Activity screen = app.click("tv_logout");
		assertTrue(screen instanceof EntryLoginActivity);
		// After logout the app no longer counts a user as logged in, and the stored user's access
		// token is the empty string.
		assertFalse(DdApp.getInstance().checkUserLogin());
		assertEquals("", DdApp.getInstance().readUser().getAccess_token());
		// A new driver launching the app also lands on the login screen, so the logout holds
		// beyond this driver's screens.
		assertTrue(new AppDriver().launch() instanceof EntryLoginActivity);
	}

	@Test
	public void feedbackIsStoredByTheServer() throws Exception {
		AppDriver app = new AppDriver();
		settings(app, "parent1", "parent123");
		assertTrue(app.click("lyt_feedback") instanceof FeedbackActivity);
		Activity feedback = app.top();
		app.type("et_content", "希望增加夜间模式");
		// The counter shows how many characters were typed: the eight-character text gives "8".
		assertEquals("8", text(feedback, "tv_word_num"));
		app.click("right_btn");
		assertEquals(feedback.getString(R.string.feedback_suc), AppDriver.lastToast());
		assertTrue(feedback.isFinishing());
		// User 1003 is parent1; exactly one matching suggestion means one send stored one record.
		List<UserApi.Suggestion> stored = UserApi.suggestions(app.server.store())
				.find(g -> g.user_id.equals("1003") && g.content.equals("希望增加夜间模式"));
		assertEquals(1, stored.size());
	}

	@Test
	public void noticeSettingsAreKept() throws Exception {
		AppDriver app = new AppDriver();
		settings(app, "student1", "study123");
		Activity notice = app.click("lyt_notice");
		assertTrue(notice instanceof NoticeSettingActivity);
		CompoundButton friend = (CompoundButton) AppDriver.find(notice, "sw_notice_friend");
		assertTrue(friend.isChecked());
		friend.performClick();
		app.back();

		// The notice settings are cached under the user id followed by "noticeSetting", here 1002
		// for student1; turning off the friend switch leaves the message setting on.
		NoticeSetting kept = (NoticeSetting) DdApp.getInstance().getaCache().getAsObject("1002noticeSetting");
		assertFalse(kept.getFriend());
		assertTrue(kept.getMessage());
		// Reopening the screen reads the switch state back from the kept setting.
		Activity again = app.click("lyt_notice");
		assertFalse(((CompoundButton) AppDriver.find(again, "sw_notice_friend")).isChecked());
	}

	@Test
	public void theUpdateCheckAtStartTellsWhetherANewerVersionIsOnTheServer() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "teacher1", "teach123");
		// Waits until the start-up check has written its result, so the settings screen reads a
		// finished check.
		waitForCheck();
		Activity settings = app.open(new Intent(main, SettingActivity.class));
		// With only the current version on the server, the screen shows "1.0" and no new-version
		// mark, and tapping the row answers with the up-to-date toast.
		assertEquals("1.0", text(settings, "tv_version"));
		assertEquals(View.GONE, AppDriver.find(settings, "iv_have_new").getVisibility());
		app.click("lyt_space");
		assertEquals("当前已是最新版本", AppDriver.lastToast());

		UserApi.AppVersion newer = new UserApi.AppVersion();
		// A higher versionCode (2 against the installed one) is what makes this entry count as
		// newer.
		newer.versionCode = 2;
		newer.versionName = "1.1";
		newer.apkUrl = "files/apk/community-1.1.apk";
		newer.changeLog = "修复若干问题。";
		UserApi.appVersions(app.server.store()).add(newer);
		try {
			settings.finish();
			// Clearing the helper's preferences removes KEY_HAS_NEW_VERSION, so waitForCheck after
			// the relaunch waits for the new check instead of returning at once on the value
			// written by the first one.
			main.getSharedPreferences(UpdateHelper.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
			main = app.launch();
			waitForCheck();
			settings = app.open(new Intent(main, SettingActivity.class));
			assertEquals("1.1", text(settings, "tv_version"));
			assertEquals(View.VISIBLE, AppDriver.find(settings, "iv_have_new").getVisibility());
			app.click("lyt_space");
			// Confirming the dialog starts the download; the install intent only comes once the
			// package is fetched.
			app.clickInDialog("确认");
			Intent install = waitForInstall();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer is another app: it reads the package through the content URI it is granted.
			assertEquals("content", install.getData().getScheme());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			// Reading through the content resolver shows that the granted URI serves the
			// downloaded package's bytes.
			try (InputStream in = main.getContentResolver().openInputStream(install.getData())) {
				assertEquals("package of version 1.1", new String(in.readAllBytes(), "UTF-8"));
			}
		} finally {
			// Runs even when an assertion fails, so the added version is taken off the store in
			// every case.
			UserApi.appVersions(app.server.store()).remove(newer.id);
		}
	}

	/** Waits for the check the app's home runs at start to have told what it found. */
	private static void waitForCheck() throws Exception {
		// Polls only for the key's presence, whatever value the check wrote.
		AppDriver.waitFor(() -> AppDriver.context().getSharedPreferences(UpdateHelper.PREFS, Context.MODE_PRIVATE)
				.contains(UpdateHelper.KEY_HAS_NEW_VERSION));
	}

	/** The installer the update helper opens once the package is downloaded. */
	private static Intent waitForInstall() throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals and
		// still has to hand the intent out.
		final Intent[] found = new Intent[1];
		AppDriver.waitFor(() -> {
			// Each call takes the next started activity off the application's queue, so intents
			// other than ACTION_VIEW are consumed and passed over while waiting.
			Intent next = shadowOf((android.app.Application) AppDriver.context()).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void bindingAnEmailAndAMobileShowsInAccountSecurity() throws Exception {
		AppDriver app = new AppDriver();
		// The nanoTime suffix makes each run ask for a different user name.
		String id = newUser(app, "bind" + System.nanoTime(), "bind123");
		settings(app, app.server.store().users.get(id).user_name, "bind123");
		Activity security = app.click("lyt_account");
		assertTrue(security instanceof AccountSecurityActivity);
		// A new user has no e-mail yet, so the e-mail warning mark shows.
		assertEquals(View.VISIBLE, AppDriver.find(security, "iv_emial_warmming").getVisibility());

		assertTrue(app.click("lyt_email") instanceof BundlingEmailActivity);
		app.type("et_email", "li@qq.com");
		app.click("btn_ok");
		// The success message is in a popup, found as the latest popup window the application's
		// shadow recorded.
		View emailSheet = shadowOf((android.app.Application) AppDriver.context()).getLatestPopupWindow().getContentView();
		assertTrue(AppDriver.texts(emailSheet).contains(security.getString(R.string.bundling_email_success)));
		app.clickInPopup("btn_success");

		assertTrue(app.top() instanceof AccountSecurityActivity);
		assertTrue(app.click("lyt_mobile") instanceof BundlingMobileActivity);
		Activity mobile = app.top();
		app.type("et_mobil_num", "13812345678");
		app.click("tv_get_ecaptcha");
		assertEquals(mobile.getString(R.string.please_receive_ecaptcha), AppDriver.lastToast());
		// Types whichever of two codes differs from the captcha the server stored, so this attempt
		// is always wrong: a stored "000000" gets "111111", any other code gets "000000".
		app.type("et_check_code", "000000".equals(sms(app, id)) ? "111111" : "000000");
		app.click("btn_ok");
		assertEquals(mobile.getString(R.string.update_mobil_fail), AppDriver.lastToast());
		app.type("et_check_code", sms(app, id));
		app.click("btn_ok");
		View sheet = shadowOf((android.app.Application) AppDriver.context()).getLatestPopupWindow().getContentView();
		assertEquals(mobile.getString(R.string.bundling_mobile_success, "13812345678"),
				((TextView) sheet.findViewById(R.id.tv_suc_info)).getText().toString());
		app.clickInPopup("btn_success");

		Activity settings = app.back();
		assertTrue(settings instanceof SettingActivity);
		security = app.click("lyt_account");
		// The shown values are masked: the e-mail keeps its first two characters and everything
		// from the @ on with three stars between, and the 11-digit mobile keeps 3 leading and 4
		// trailing digits with 4 stars between.
		assertEquals("li***@qq.com", text(security, "tv_bind_state"));
		assertEquals(View.VISIBLE, AppDriver.find(security, "iv_emial_good").getVisibility());
		assertEquals("138****5678", text(security, "tv_tel_num"));
		assertEquals(View.VISIBLE, AppDriver.find(security, "iv_good").getVisibility());
		// A settings screen opened through a second driver also shows iv_save once both the e-mail
		// and the mobile are bound.
		Activity reopened = new AppDriver().open(new Intent(settings, SettingActivity.class));
		assertEquals(View.VISIBLE, AppDriver.find(reopened, "iv_save").getVisibility());
	}

	/** The captcha the server's SMS would carry to the user. */
	private static String sms(AppDriver app, String userId) {
		// The first captcha stored for this user; assertNotNull fails the test when asking for a
		// code stored none.
		UserApi.Captcha c = UserApi.captchas(app.server.store()).first(x -> x.user_id.equals(userId));
		assertNotNull(c);
		return c.code;
	}

	@Test
	public void changingThePasswordLetsTheNewOneLogInAndRefusesTheOld() throws Exception {
		AppDriver app = new AppDriver();
		// A per-run name, as in the binding test, so the password change never touches a seeded
		// account.
		String name = "pwd" + System.nanoTime();
		newUser(app, name, "old1234");
		settings(app, name, "old1234");
		app.click("lyt_account");
		Activity change = app.click("lyt_password");
		assertTrue(change instanceof ChangePwdActivity);
		app.type("et_old_password", "wrong12");
		app.type("et_new_password", "new5678");
		app.type("et_repeat_password", "new5678");
		app.click("tv_confirm");
		assertEquals(change.getString(R.string.password_update_fail), AppDriver.lastToast());
		// A refused change leaves the screen open with its fields filled, so only the old password
		// is retyped before the second try.
		assertFalse(change.isFinishing());
		app.type("et_old_password", "old1234");
		app.click("tv_confirm");
		assertEquals(change.getString(R.string.password_update_suc), AppDriver.lastToast());
		assertTrue(change.isFinishing());

		app.back();
		assertTrue(app.click("tv_logout") instanceof EntryLoginActivity);
		AppDriver again = new AppDriver();
		// The old password is refused after the change; the login form keeps the user name, so
		// only the password is retyped before tapping login.
		assertTrue(LoginTest.login(again, name, "old1234") instanceof EntryLoginActivity);
		assertEquals(change.getString(R.string.login_error), AppDriver.lastToast());
		again.type("activity_login_et_password", "new5678");
		assertTrue(again.click("activity_login_btn_login") instanceof MainActivity);
	}

	@Test
	public void anEmptyFieldOnEachFormAnswersAsTheCodeSays() throws Exception {
		AppDriver app = new AppDriver();
		// student2 is user 1004, whose suggestions and e-mail are checked at the end.
		Activity settings = settings(app, "student2", "study456");
		app.click("lyt_feedback");
		app.click("right_btn");
		assertEquals(settings.getString(R.string.please_input_feedback_info), AppDriver.lastToast());
		app.back();

		app.click("lyt_account");
		app.click("lyt_email");
		app.click("btn_ok");
		assertEquals(settings.getString(R.string.please_input_email), AppDriver.lastToast());
		app.back();
		app.click("lyt_mobile");
		app.click("tv_get_ecaptcha");
		assertEquals(settings.getString(R.string.please_input_mobil_code), AppDriver.lastToast());
		// The same toast answers both asking for a code and confirming with an empty mobile
		// number.
		app.click("btn_ok");
		assertEquals(settings.getString(R.string.please_input_mobil_code), AppDriver.lastToast());
		app.back();
		app.click("lyt_password");
		app.click("tv_confirm");
		assertEquals(settings.getString(R.string.password_err_desc_1), AppDriver.lastToast());
		app.type("et_old_password", "study456");
		app.type("et_new_password", "abcdef1");
		app.type("et_repeat_password", "abcdef2");
		app.click("tv_confirm");
		assertEquals(settings.getString(R.string.password_not_consistent), AppDriver.lastToast());
		assertTrue(app.top() instanceof ChangePwdActivity);
		// No suggestion and a still empty e-mail for user 1004 show that none of the empty forms
		// stored anything.
		assertEquals(0, UserApi.suggestions(app.server.store()).find(g -> g.user_id.equals("1004")).size());
		assertEquals("", UserApi.profile(app.server.store(), "1004").email);
	}
}
