/*
 * Covers QR codes, third-party sign-in and linking, and the share sheet, opening screens with the
 * extras their callers pass and checking screens, toasts and the test server's store. QR images
 * are decoded back to text with ZXing and compared with what RqCode.toJson gives for the expected
 * fields. WeChat sign-in is driven by sending the SDK's response bundle into the app, after which
 * the tests step through the screens it starts with follow and settle. The share tests open
 * SharePopupWindow directly or through the feed, post and photo viewer buttons, then read the
 * sharer's feed after logging in again.
 */
package com.dalvolor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.activity.AccountRelatingActivity;
import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.activity.MainActivity;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.bradatia.ShareDataBean;
import com.bradatia.SharePopupWindow;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.community.activity.AccountSecurityActivity;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.activity.JoinConfirmActivity;
import com.dalvolor.community.activity.ScanCodeActivity;
import com.dalvolor.community.activity.SettingActivity;
import com.dalvolor.community.activity.SpaceRqCodeActivity;
import com.dalvolor.community.activity.UserQRCodeActivity;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.model.RqCode;
import com.dalvolor.server.Model.Binding;
import com.dalvolor.server.Model.SchoolClass;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * QR codes (my card, a class's invitation code), QQ and WeChat login and linking, and the share
 * sheet. The screens that open the QR and account security screens belong to other areas, so the
 * tests start them with the extras those screens pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareQrLoginTest {

	/** WeChat answers the app's sign-in request with this code, as the WeChat app would. */
	private static void weChatAnswers(String code) {
		// Builds a successful auth response carrying the given code, then serializes it into a
		// bundle with toBundle.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		resp.state = "diandi_wx_login";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		// MMessageActV2.send delivers the bundle to this app's own package, with the app's appId
		// in the content string.
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = AppDriver.context().getPackageName();
		args.content = "weixin://sendresp?appid=" + AppConfig.weixin_appID;
		args.bundle = bundle;
		MMessageActV2.send(AppDriver.context(), args);
	}

	/** The text of the QR code an ImageView shows, once it shows one. */
	private static String qrText(final ImageView view) throws Exception {
		// The image only becomes a BitmapDrawable once the code is drawn, so reading earlier would
		// fail the cast.
		AppDriver.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// One int per pixel, read row by row with the width as stride: a 300×300 bitmap fills
		// 90000 entries.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// HybridBinarizer turns the luminance values into black and white; decode throws when no
		// QR code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void myQrCodeDecodesToTheCodeOfMyCard() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		// What UserInfoActivity passes: my details as the server gave them.
		UserInfoForIdRet me = new Gson().fromJson("{\"user_id\":\"1001\",\"real_name\":\"王老师\"}",
				UserInfoForIdRet.class);
		Bundle extras = new Bundle();
		extras.putSerializable("user_info", me);
		// After login app.top() is the main screen; the extras carry the user's details as a
		// serialized object under "user_info".
		Activity screen = app.open(new Intent(app.top(), UserQRCodeActivity.class).putExtras(extras));

		assertEquals("王老师", ((TextView) AppDriver.find(screen, "tv_user_name")).getText().toString());
		String expected = new RqCode("USER", "王老师", "ADD", "1001").toJson();
		// The card's code is the JSON of a USER/ADD RqCode with the shown name and the user id.
		assertEquals(expected, qrText((ImageView) AppDriver.find(screen, "user_rqcode")));
	}

	@Test
	public void resettingAClassCodeShowsTheNewCodeAndItsQrCodeAndTheArrowGoesBack() throws Exception {
		AppDriver app = new AppDriver();
		SchoolClass cls = new SchoolClass();
		cls.class_name = "二维码测试班";
		cls.invite_code = "QRTEST";
		Activity screen = classCodeScreen(app, cls);
		ImageView qr = (ImageView) AppDriver.find(screen, "user_rqcode");
		// Before the reset the image holds the invitation code passed in.
		assertEquals(new RqCode("CLASS", cls.class_name, "ADD", "QRTEST").toJson(), qrText(qr));

		// The more button opens a popup whose first list item resets the code on the server.
		app.click("img_right_btn");
		app.clickPopupItem("listview", 0);

		// Reads the new code from the store and checks it differs from the old one before
		// comparing it with the screen.
		String code = app.server.store().classes.get(cls.class_id).invite_code;
		assertNotEquals("QRTEST", code);
		assertEquals(code, ((TextView) AppDriver.find(screen, "tv_code")).getText().toString());
		final String expected = new RqCode("CLASS", cls.class_name, "ADD", code).toJson();
		// Polls because the image already holds the old bitmap, so qrText returns the old code at
		// once until the new one is drawn.
		AppDriver.waitFor(() -> expected.equals(qrText(qr)));

		app.click("backbtn");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aClassCodeSharedByTextAfterAResetIsTheNewCode() throws Exception {
		AppDriver app = new AppDriver();
		SchoolClass cls = new SchoolClass();
		cls.class_name = "短信邀请班";
		cls.invite_code = "SMSOLD";
		Activity screen = classCodeScreen(app, cls);
		app.click("img_right_btn");
		app.clickPopupItem("listview", 0);
		// The reset code, which the text message has to carry instead of "SMSOLD".
		String code = app.server.store().classes.get(cls.class_id).invite_code;

		// The more menu's second list: email, then text message.
		app.click("img_right_btn");
		AdapterView<?> share = AppDriver.popupList("listview_1");
		// Clicks position 1 with the adapter's own view for that row, the way a tap on the row
		// reaches the list.
		share.performItemClick(share.getAdapter().getView(1, null, share), 1, 1);
		// The screen's shadow records the started intent; its "sms_body" extra holds the class
		// name and the new code.
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(cls.class_name + " 邀请码是：" + code, sms.getStringExtra("sms_body"));
	}

	/**
	 * Stores the class as teacher1's in school 2001, logs teacher1 in and opens the class's code
	 * screen with what ClassSpaceActivity passes for its invitation code row.
	 */
	private static Activity classCodeScreen(AppDriver app, SchoolClass cls) throws Exception {
		// These fields tie the class to teacher1 in school 2001 before the store receives it.
		cls.school_id = "2001";
		cls.teacher = "1001";
		cls.members.add("1001");
		// Added before class_id is read for the extras below.
		app.server.store().classes.add(cls);
		LoginTest.login(app, "teacher1", "teach123");
		Bundle extras = new Bundle();
		// The screen gets the space type as the enum's ordinal, so this int follows SpaceType's
		// declaration order.
		extras.putInt("type", SpaceType.CLASS_SPACE.ordinal());
		extras.putString("rqcode", cls.invite_code);
		extras.putString("name", cls.class_name);
		extras.putString("school_id", "2001");
		extras.putString("class_id", cls.class_id);
		return app.open(new Intent(app.top(), SpaceRqCodeActivity.class).putExtras(extras));
	}

	/**
	 * Opens the scan screen as the circle list's scan button does, and has the scanner stand-in
	 * read this text.
	 */
	private static Activity scan(AppDriver app, String text) throws Exception {
		// Opened over whatever screen is on top after login.
		Activity scanner = app.open(new Intent(app.top(), ScanCodeActivity.class));
		// The text goes into the scan screen's first EditText; if there is none, findEditText
		// returns null and setText throws.
		findEditText(scanner.getWindow().getDecorView()).setText(text);
		// Returns the screen on top after confirming.
		return app.clickText("确定");
	}

	/**
	 * Depth-first search of the view tree in child order; gives the first EditText met, or null
	 * when the tree has none.
	 */
	private static EditText findEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText found = findEditText(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void scanningAClassCodeOpensJoiningThatClass() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		Activity screen = scan(app, new RqCode("CLASS", "三年级二班", "ADD", "CL3002").toJson());

		// The exact class is compared, so a subclass of JoinConfirmActivity would fail; the extras
		// carry the kind "class" and the invitation code.
		assertEquals(JoinConfirmActivity.class, screen.getClass());
		assertEquals("class", screen.getIntent().getStringExtra("type"));
		assertEquals("CL3002", screen.getIntent().getStringExtra("code"));
	}

	@Test
	public void backingOutOfTheScannerGoesBackToTheScreenBefore() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "teacher1", "teach123");
		app.open(new Intent(app.top(), ScanCodeActivity.class));
		// Back finishes the scanner and returns to the main screen it was opened over.
		assertTrue(app.back() instanceof MainActivity);
	}

	@Test
	public void scanningACodeThatIsNotTheAppsShowsItsMessage() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "teacher1", "teach123");
		Activity screen = scan(app, "https://www.example.com/not-a-community-code");

		assertEquals(main.getString(R.string.sanc_rq_code_error), AppDriver.lastToast());
		// Text that is not the app's code JSON gives the error toast, and the scanner closes back
		// to the main screen.
		assertTrue(screen instanceof MainActivity);
	}

	@Test
	public void scanningTheWebsitesLoginCodeLogsTheWebsiteIn() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "student1", "study123");
		// The web site's login page (Config.LOGIN_URL) shows a code to scan.
		okhttp3.Response page = new okhttp3.OkHttpClient().newCall(
				new okhttp3.Request.Builder().url(com.dalvolor.api.Config.LOGIN_URL).build()).execute();
		// The page's JSON body holds the code to scan under "qrcode" and the session key under
		// "key".
		org.json.JSONObject shown = new org.json.JSONObject(page.body().string());

		scan(app, shown.getString("qrcode"));

		assertEquals("网页登录成功", AppDriver.lastToast());
		// The store's qr_logins row for that key now names 1002, the user logged in as student1.
		assertEquals("1002", app.server.store().table("qr_logins",
				com.dalvolor.server.QrLoginApi.QrLogin.class).get(shown.getString("key")).user_id);
	}

	@Test
	public void weChatLoginWithALinkedOpenIdLogsIn() throws Exception {
		AppDriver app = new AppDriver();
		assertTrue(app.launch() instanceof EntryLoginActivity);

		weChatAnswers("wx-open-1001"); // seeded as teacher1's WeChat
		// follow moves to the screen the response started; settle lets its pending work run before
		// the next follow reaches the main screen.
		app.follow();
		app.settle();

		assertTrue(app.follow() instanceof MainActivity);
		assertEquals("1001", DdApp.getInstance().getCurrentUser().getUser_id());
	}

	@Test
	public void weChatWithoutTheWeChatAppShowsItsMessage() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		app.click("iv_wechat");
		// Tapping the WeChat button gives the not-installed toast and leaves the login screen on
		// top.
		assertEquals("您还未安装微信客户端", AppDriver.lastToast());
		assertTrue(app.top() instanceof EntryLoginActivity);
	}

	@Test
	public void anUnknownOpenIdLinkedToAnAccountLogsInAndShowsInAccountSecurity() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		// The nanoTime suffix gives an open id that no account is linked to yet.
		String openId = "wx-new-" + System.nanoTime();
		weChatAnswers(openId);
		app.follow();
		app.settle();
		// An unknown open id leads to the relating screen instead of the main screen.
		Activity relating = app.follow();
		assertTrue(relating instanceof AccountRelatingActivity);

		app.type("activity_login_et_username", "student2");
		app.type("activity_login_et_password", "study456");
		assertTrue(app.click("btn_login_relating") instanceof MainActivity);
		assertEquals("1004", DdApp.getInstance().getCurrentUser().getUser_id());
		// The store now links the open id, under binding type "2", to user 1004.
		assertEquals("1004", app.server.store().userByOpenId("2", openId).user_id);

		// SettingActivity's account security row.
		Activity security = app.open(new Intent(app.top(), AccountSecurityActivity.class));
		app.settle();
		assertEquals(View.VISIBLE, AppDriver.find(security, "is_bind_wechat").getVisibility());
		// The nickname is the fixed prefix plus the open id's last four characters: for
		// "wx-new-123456789" that is "6789".
		String nickname = "微信用户" + openId.substring(openId.length() - 4);
		assertEquals(nickname, ((TextView) AppDriver.find(security, "tv_wechat_desc")).getText().toString());
	}

	@Test
	public void linkingWithAWrongPasswordShowsTheLoginErrorAndStays() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		// Again an unknown open id, so the flow reaches the relating screen where the wrong
		// password is tried.
		weChatAnswers("wx-wrong-" + System.nanoTime());
		app.follow();
		app.settle();
		app.follow();
		app.type("activity_login_et_username", "student2");
		app.type("activity_login_et_password", "nope123");

		Activity screen = app.click("btn_login_relating");
		// The refused link leaves the relating screen on top with the login error toast.
		assertTrue(screen instanceof AccountRelatingActivity);
		assertEquals(screen.getString(R.string.login_error), AppDriver.lastToast());
	}

	@Test
	public void qqLoginWithANewOpenIdRelatesItToAnAccount() throws Exception {
		AppDriver app = new AppDriver();
		app.launch();
		// The QQ button leads straight to the relating screen, with no response sent in from
		// outside.
		Activity relating = app.click("iv_qq");
		assertTrue(relating instanceof AccountRelatingActivity);

		app.type("activity_login_et_username", "student2");
		app.type("activity_login_et_password", "study456");
		assertTrue(app.click("btn_login_relating") instanceof MainActivity);
		assertEquals("1004", DdApp.getInstance().getCurrentUser().getUser_id());
		// The first binding stored for user 1004 has type "1".
		assertEquals("1", app.server.store().bindingsOf("1004").get(0).type);
	}

	@Test
	public void qqLinkedInAccountSecurityLogsIn() throws Exception {
		AppDriver app = new AppDriver();
		LoginTest.login(app, "parent1", "parent123");
		Activity security = app.open(new Intent(app.top(), AccountSecurityActivity.class));
		app.settle();
		app.click("lyt_bind_qq");
		// Confirming the dialog binds; the shown nickname is then compared with the stored
		// binding's.
		app.clickInDialog("确认");
		assertEquals("绑定成功", AppDriver.lastToast());
		assertEquals(View.VISIBLE, AppDriver.find(security, "is_qq_bind").getVisibility());
		String nickname = ((TextView) AppDriver.find(security, "tv_qq_desc")).getText().toString();
		assertEquals(nickname, app.server.store().bindingsOf("1003").get(0).nickname);

		app.back();
		assertTrue(app.open(new Intent(app.top(), SettingActivity.class)) instanceof SettingActivity);
		assertTrue(app.click("tv_logout") instanceof EntryLoginActivity);
		// After logout, QQ login goes straight to the main screen as 1003, the user it was bound
		// to.
		assertTrue(app.click("iv_qq") instanceof MainActivity);
		assertEquals("1003", DdApp.getInstance().getCurrentUser().getUser_id());
	}

	@Test
	public void unlinkingQqInAccountSecurityRemovesIt() throws Exception {
		AppDriver app = new AppDriver();
		String openId = "qq-" + System.nanoTime();
		// Seeds a type "1" binding with this nickname for user 1003 before login, so account
		// security opens showing it bound.
		app.server.store().bindOpenId("1", openId, "1003", "小李的QQ");
		LoginTest.login(app, "parent1", "parent123");
		Activity security = app.open(new Intent(app.top(), AccountSecurityActivity.class));
		app.settle();
		assertEquals("小李的QQ", ((TextView) AppDriver.find(security, "tv_qq_desc")).getText().toString());

		app.click("lyt_bind_qq");
		app.clickInDialog("确认");

		assertEquals("解除绑定成功", AppDriver.lastToast());
		assertEquals(View.GONE, AppDriver.find(security, "is_qq_bind").getVisibility());
		// After the unlink no binding of type "1" remains for user 1003.
		for (Binding b : app.server.store().bindingsOf("1003")) {
			assertNotEquals("1", b.type);
		}
	}

	@Test
	public void aCancelledShareIsReportedAsCancelled() throws Exception {
		AppDriver app = new AppDriver();
		Activity main = LoginTest.login(app, "teacher1", "teach123");
		// What a blog's share button passes (BlogDetailActivity).
		ShareDataBean data = new ShareDataBean();
		// The token is the logged-in user's, as the share sheet sends it with the share.
		data.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
		data.setUserId("1001");
		data.setId("blog-1");
		data.setType("blog");
		data.setShare_title("春游日记");
		data.setShare_text("我们去了西湖。");
		data.setShare_url("https://www.community-site.example/1001/Blog/view/blog-1");
		data.setShare_title_url(data.getShare_url());
		// Shown at the bottom of the main screen's window, which clickPopupItem then finds as the
		// latest popup.
		new SharePopupWindow(main, data, "0").showAtLocation(main.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		app.clickPopupItem("gridView", 4); // QQ空间: its web share page opens
		app.clickInDialog("取消");

		assertEquals("分享取消", AppDriver.lastToast());
	}

	@Test
	public void aShareToTheCommunityFromAFeedRowAPostAndThePhotoViewerSucceedsAndShowsInTheSharersFeed() throws Exception {
		AppDriver app = new AppDriver();
		ListView feed = (ListView) AppDriver.find(LoginTest.login(app, "student1", "study123"), "list_msgflow");
		// feedItem gives the row position of the post matching these arguments; the share starts
		// from that row's button, then again from the post's own screen.
		int post = NoticesTest.feedItem(feed, "fangle", "1001");
		app.click(AppDriver.find(feed.getChildAt(post), "lyt_recommendation"));
		shareToTheCommunity(app, "From the feed");
		app.clickRow(feed, post);
		app.click("lyt_recommendation");
		shareToTheCommunity(app, "From the post");
		// The viewer gets one photo, id 6101, served from the test server.
		ArrayList<PhotoData> photos = new ArrayList<>(Arrays.asList(new PhotoData("6101", app.server.baseUrl() + "files/photos/6101.png")));
		app.open(new Intent(AppDriver.context(), DodoPhotoViewActivity.class).putExtra("show_imgs", photos));
		app.click("img_share");
		shareToTheCommunity(app, "From the viewer");

		// Logging in again as the same user reloads the feed so the three new shares appear.
		feed = (ListView) AppDriver.find(LettersTest.switchTo(app, "student1", "study123"), "list_msgflow");
		// the three shares head the sharer's feed, newest first; the photo's shows its description
		List<List<String>> rows = AppDriver.rows(feed);
		// rows.toString() is the failure message, so a failed check prints the whole feed.
		assertTrue(rows.toString(), rows.get(0).toString().contains("From the viewer, 出发前的合影")
				&& rows.get(1).toString().contains("From the post") && rows.get(2).toString().contains("From the feed"));
	}

	/** In the share sheet shown last: the community's cell, a reason, and send. */
	private static void shareToTheCommunity(AppDriver app, String reason) throws Exception {
		// Cell 0 of the latest share sheet; the reason then goes into that popup's et_text.
		app.clickPopupItem("gridView", 0);
		TextView text = (TextView) AppDriver.find(shadowOf((android.app.Application) AppDriver.context())
				.getLatestPopupWindow().getContentView(), "et_text");
		text.setText(reason);
		// The keyboard's send action sends the share; no button is tapped.
		text.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
		// throwing until the success toast comes.
		AppDriver.waitFor(() -> String.valueOf(AppDriver.lastToast()).startsWith("分享成功"));
		// Clearing the recorded toasts keeps the next call's wait from matching this success
		// toast.
		ShadowToast.reset();
	}
}
