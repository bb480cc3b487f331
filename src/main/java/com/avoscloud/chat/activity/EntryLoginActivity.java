/*
 * Drives the login screen: a username/password form, QQ and WeChat sign-in, and a bottom menu for
 * password recovery or calling service. A password login posts the credentials. On success it
 * stores the user on the app object, moves that user to the end of the cached user list and opens
 * MainActivity, and onCreate later pre-fills the name from that last entry. Both third-party paths
 * end in thirdLogin, which exchanges an open id for a user. When the server answers with errcode
 * 110, thirdLogin instead opens AccountRelatingActivity with the open id, type, icon and nickname
 * kept in fields. WeChat results arrive either as intent extras or as an EventBus event, so the
 * activity stays registered with EventBus for its lifetime.
 */
package com.avoscloud.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avoscloud.chat.event.WechatLoginFinishEvent;
import com.avoscloud.chat.util.Utils;
import com.dalvolor.api.Config;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.WebViewActivity;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.model.User;
import com.dalvolor.community.util.ACache;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ClearEditText;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.PreferenceUtils;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryLoginActivity extends Activity {

  private Context mContext;
  @Bind(R.id.activity_login_et_username) public ClearEditText userNameView;
  @Bind(R.id.activity_login_et_password) public EditText passwordView;
  @Bind(R.id.iv_qq) public TextView mIvQq;
  @Bind(R.id.iv_wechat) public TextView mIvWechat;
  @Bind(R.id.cb_display_password) public CheckBox mCbDisplayPassword;
  /**
   * Labels for the bottom popup: position 0 opens password recovery and position 1 places a call,
   * matching onItemMoreClick.
   */
  private ArrayList<String> mMoreList = new ArrayList<>();
  private BottomPopupWindow mMoreClickPopupWindow;
  public static final String LOGIN_INFO = "login_info";
  private User mUser;
  /**
   * Cached users from password logins, most recent last; read from and written back to ACache
   * under "user_list".
   */
  private ArrayList<User> mUserList;
  IWXAPI msgApi;
  private Tencent mTencent;
  /**
   * Kept so onActivityResult can hand the QQ SDK result to the same listener that QQLogin passed
   * to login.
   */
  private QQLoginListener mListener;
  String figureurl_qq_2 = "";
  String mWxHeadIcon = "";
  String nickname = "";
  String wxNickname = "";
  /**
   * Set when thirdLogin gets errcode 110; the QQ profile callback opens the binding screen only
   * while it is true.
   */
  boolean mGotoBind = false;
  /**
   * Set to QQ_LOGIN only in initOpenIdAndToken, and read by the QQ branch of the binding bundle.
   */
  private String mType = "";
  private String mOpenID = "";
  /**
   * The WeChat open id, icon and nickname are filled from intent extras or the event before
   * thirdLogin runs, and its binding branch reads them back.
   */
  private String wxOpenId = "";

  /**
   * Values sent as "type" to the open-id endpoint; thirdLogin compares against the same literals.
   */
  private static final String QQ_LOGIN = "1";
  private static final String WE_CHART_LOGIN = "2";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.entry_login_activity);
    ButterKnife.bind(this);

    mContext = this;
    // The WeChat API object is registered with the app id here, before wxLogin sends an auth
    // request through it.
    msgApi = WXAPIFactory.createWXAPI(this, null);
    msgApi.registerApp(AppConfig.weixin_appID);

    // Registering lets onEventMainThread receive WechatLoginFinishEvent; onDestroy undoes it.
    EventBus.getDefault().register(this);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.containsKey(LOGIN_INFO)) {
      String login_info = bundle.getString(LOGIN_INFO, null);
      if (!TextUtils.isEmpty(login_info)) {
        ToastUtil.show(EntryLoginActivity.this, login_info);
      }
    }
    // An "openid" extra means the screen was opened with a WeChat result already in hand, so the
    // WeChat open-id login starts at once.
    if (bundle != null && bundle.containsKey("openid")) {
      wxOpenId = bundle.getString("openid", null);
      wxNickname = bundle.getString("nickname", null);
      mWxHeadIcon = bundle.getString("wx_icon", null);
      thirdLogin(WE_CHART_LOGIN, wxOpenId);
    }

    mMoreList = new ArrayList<>();
    mMoreList.add(getResources().getString(R.string.user_find_pwd_title));
    mMoreList.add(getResources().getString(R.string.dodo_service));

    // The cache holds the list saved by login(). A null result is replaced by an empty list so
    // later contains and add calls have a list to work on.
    mUserList = (ArrayList<User>) ACache.get(this).getAsObject("user_list");

    if (mUserList == null) {
      mUserList = new ArrayList<User>();
    } else if (mUserList.size() > 0) {
      // The last element is the latest successful password login, because login() removes an equal
      // user and appends it again. The field is pre-filled with that name and the cursor placed
      // after it.
      mUser = mUserList.get(mUserList.size() - 1);
      if (mUser != null) {
        userNameView.setText(mUser.getUser_name());
        userNameView.setSelection(userNameView.getText().length());
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({
      R.id.cb_display_password, R.id.activity_login_btn_login, R.id.iv_qq, R.id.iv_wechat
  }) public void onLoginClick(View v) {
    // One handler serves four ids, so the branch is chosen by the clicked view's id.
    switch (v.getId()) {
      case R.id.cb_display_password:
        // The click has already toggled the checkbox, so unchecked here means the password should
        // be hidden.
        if (!mCbDisplayPassword.isChecked()) {
          // 未选中，隐藏密码
          passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          // Puts the cursor back at the end of the text after the input type changes.
          passwordView.setSelection(passwordView.getText().length());
        } else {
          // 选中，显示密码
          passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          passwordView.setSelection(passwordView.getText().length());
        }
        break;
      case R.id.activity_login_btn_login:
        login();
        break;
      case R.id.iv_qq:
        QQLogin();
        break;
      case R.id.iv_wechat:
        wxLogin();
        break;
    }
  }

  /**
   * Handles taps in the bottom popup. It dismisses the popup first, then position 0 opens the
   * recovery web page and position 1 calls the service number from resources; any other position
   * does nothing.
   */
  AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (mMoreClickPopupWindow != null) mMoreClickPopupWindow.dismiss();
      switch (position) {
        case 0:
          Bundle bd = new Bundle();
          bd.putString("url", Config.DODOAPP_USERRECOVERY_URL);
          bd.putString("title", getResources().getString(R.string.user_find_pwd_title));
          AppTools.toIntent(EntryLoginActivity.this, bd, WebViewActivity.class);
          break;
        case 1:
          // ACTION_CALL dials directly, which on Android requires the CALL_PHONE permission.
          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(getResources().getString(R.string.service_tel)));
          startActivity(intent);
          break;
      }
    }
  };

  @OnClick(R.id.tv_question) public void onQuestionClick(View v) {
    // A new popup is built on every click and kept in mMoreClickPopupWindow so the item listener
    // can dismiss it.
    mMoreClickPopupWindow =
        new BottomPopupWindow(this, mMoreList, onItemMoreClick, R.color.title_text_color);
    mMoreClickPopupWindow.showAtLocation((View) findViewById(com.bradatia.R.id.lyt_main),
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  @OnClick(R.id.tv_register) public void onRegisterClick(View view) {
    // Opens the registration page in WebViewActivity, passing the url and title as bundle extras.
    Bundle bd = new Bundle();
    bd.putString("url", Config.DODOAPP_REGISTER_URL);
    bd.putString("title", getResources().getString(R.string.user_reg_confirm_title));
    AppTools.toIntent(this, bd, WebViewActivity.class);
  }

  private void login() {
    // Both values are trimmed, so input of only spaces counts as empty. The name is checked first,
    // so with both fields empty only the username message appears.
    final String name = userNameView.getText().toString().trim();
    final String password = passwordView.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      Utils.toast(R.string.username_cannot_null);
    } else if (TextUtils.isEmpty(password)) {
      Utils.toast(R.string.password_can_not_null);
    } else {
      // The dialog is shown before the request and closed in onAfter, not in onResponse or
      // onError.
      final LoadingDialog dialog = new LoadingDialog(mContext, "");
      dialog.show();
      HashMap<String, String> params = new HashMap<>();
      params.put("app_id", AppConfig.APP_ID);
      params.put("client_key", AppConfig.CLIENT_KEY);
      params.put("client_secret", AppConfig.CLIENT_SECRET);
      params.put("device_id", AppTools.getDeviceId(EntryLoginActivity.this));
      params.put("device_type", "2");
      params.put("username", name);
      params.put("password", password);

      API.doPost(EntryLoginActivity.this, ApiUrl.DODO_LOGIN, params, new MyStringCallback(EntryLoginActivity.this) {
        @Override public void onResponse(String response) {
          // checkMsg decides whether the body counts as success; when it returns false nothing
          // more happens in this callback.
          if (HttpUtil.checkMsg(response.toString(), EntryLoginActivity.this)) {
            User user = JSON.parseObject(response.toString(), User.class);
            // Both errcode and ret must be 0. Any other value, or a body that parses to null,
            // shows the login error toast.
            if (user != null && user.getErrcode() == 0 && user.getRet() == 0) {
              // A user_status of "5" opens the register-confirm page with the user id as uid,
              // without storing the login or leaving this screen.
              if (user.getUser_status().equals("5")) {
                Bundle bd = new Bundle();
                bd.putString("url", Config.DODOAPP_REGISTER_CONFIRM_URL + "?uid=" + user.getUser_id());
                bd.putString("title", EntryLoginActivity.this.getResources().getString(R.string.user_reg_confirm_title));
                AppTools.toIntent(EntryLoginActivity.this, bd, WebViewActivity.class);
              } else {
                // The typed name is stored on the user so the cached entry can pre-fill the field
                // next time.
                user.setUser_name(name);
                DdApp.getInstance().setUser(user);
                // Removing an equal entry before appending keeps one copy of the user and moves it
                // to the end, which onCreate treats as the latest.
                if (mUserList.contains(user)) {
                  mUserList.remove(user);
                }
                mUserList.add(user);
                ACache.get(EntryLoginActivity.this).put("user_list", mUserList);
                // thirdLogin writes the same "login_time" key on its success path.
                PreferenceUtils.setSettingLong(mContext, "login_time", System.currentTimeMillis());
                MainActivity.goMainActivityFromActivity(EntryLoginActivity.this);
                // finish takes the login screen off the back stack once MainActivity is started.
                finish();
              }
            } else {
              ToastUtil.show(EntryLoginActivity.this, R.string.login_error, Toast.LENGTH_LONG);
            }
          }
        }

        @Override public void onError(Call call, Exception e) {
          super.onError(call, e);
          ToastUtil.show(EntryLoginActivity.this, R.string.login_error, Toast.LENGTH_LONG);
        }

        @Override public void onAfter() {
          super.onAfter();
          dialog.dismiss();
        }
      });
    }
  }

  /**
   * 微信登录
   */
  public void wxLogin() {
    // Without the WeChat client installed, no request is sent and only a toast appears.
    if (!msgApi.isWXAppInstalled()) {
      ToastUtil.show(this, "您还未安装微信客户端");
    } else {
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "diandi_wx_login";
      // Nothing waits for the reply here; the WeChat path resumes in onEventMainThread or through
      // the "openid" extra in onCreate.
      msgApi.sendReq(req);
    }
  }

  /**
   * qq登录
   */
  private void QQLogin() {
    // A fresh listener is made for each attempt and kept so onActivityResult forwards to it; the
    // Tencent instance is created once and reused.
    mListener = new QQLoginListener();
    if (mTencent == null) {
      mTencent = Tencent.createInstance(AppConfig.qq_appID, getApplicationContext());
    }
    mTencent.login(this, "all", mListener);
  }

  /**
   * Copies openid, access_token and expires_in from the QQ result into the Tencent instance, whose
   * token the later UserInfo request in thirdLogin uses. If any key is missing, getString throws,
   * the trace is printed and no server login happens.
   */
  private void initOpenIdAndToken(Object object) {
    JSONObject jb = (JSONObject) object;
    try {
      mOpenID = jb.getString("openid");
      String access_token = jb.getString("access_token");
      String expires = jb.getString("expires_in");
      mTencent.setOpenId(mOpenID);
      mTencent.setAccessToken(access_token, expires);
      // mType must be set before thirdLogin, because the binding bundle reads this field rather
      // than the type argument.
      mType = QQ_LOGIN;
      thirdLogin(QQ_LOGIN, mOpenID);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results of the QQ login activity reach QQLoginListener through this forwarding.
    Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
  }

  /**
   * Posts the open id and type to the token endpoint. A checked success with errcode 0 behaves
   * like password login but does not update the cached user list. Otherwise errcode 110 starts
   * account binding: for QQ the profile is fetched first, for WeChat the stored fields are used
   * directly.
   */
  private void thirdLogin(final String type, final String id) {
    final LoadingDialog dialog = new LoadingDialog(mContext, "");
    dialog.show();
    HashMap<String, String> params = new HashMap<>();
    params.put("app_id", AppConfig.APP_ID);
    params.put("open_id", id);
    params.put("type", type);

    API.doPost(EntryLoginActivity.this, ApiUrl.GET_TOKEN_BY_OPEN_ID, params, new MyStringCallback(EntryLoginActivity.this) {
      @Override public void onResponse(String response) {
        if (HttpUtil.checkMsg(response.toString(), EntryLoginActivity.this)) {
          User user = JSON.parseObject(response.toString(), User.class);
          // Only errcode is checked here, not ret as in login().
          if (user.getErrcode() == 0) {
            DdApp.getInstance().setUser(user);
            PreferenceUtils.setSettingLong(mContext, "login_time", System.currentTimeMillis());
            MainActivity.goMainActivityFromActivity(EntryLoginActivity.this);
            finish();
          }
        } else {
          User user = JSON.parseObject(response.toString(), User.class);
          // The failed body is parsed again because its errcode decides whether binding is needed;
          // any other code just ends with the dialog dismissed.
          if (user.getErrcode() == 110) {
            mGotoBind = true;
            if (type.equals("1")) {
              // The profile request uses the QQ token set in initOpenIdAndToken; the binding
              // screen opens only from its completion callback.
              UserInfo userInfo = new UserInfo(EntryLoginActivity.this, mTencent.getQQToken());
              userInfo.getUserInfo(new IUiListener() {
                @Override public void onComplete(Object object) {
                  if (object != null) {
                    try {
                      JSONObject jo = (JSONObject) object;
                      // getInt throws when "ret" is absent, so control goes to the catch and its
                      // error toast instead of the binding screen.
                      jo.getInt("ret");
                      figureurl_qq_2 = jo.optString("figureurl_qq_2", ""); // 头像
                      nickname = jo.optString("nickname", ""); // 昵称
                      if (mGotoBind) {
                        Bundle bd = new Bundle();
                        bd.putString("id", mOpenID);
                        bd.putString("type", mType);
                        bd.putString("qq_icon", figureurl_qq_2);
                        bd.putString("nickname", nickname);
                        AppTools.toIntent(EntryLoginActivity.this, bd, AccountRelatingActivity.class);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                      ToastUtil.show(EntryLoginActivity.this, R.string.login_error, Toast.LENGTH_LONG);
                    }
                  }
                }

                // Profile errors and cancellation are ignored, leaving the user on this screen
                // with no message.
                @Override public void onError(UiError uiError) {

                }

                @Override public void onCancel() {

                }
              });
            }
            // WeChat needs no extra request, since icon and nickname were stored earlier; the icon
            // travels under the same "qq_icon" key as the QQ one.
            if (type.equals("2")) {
              Bundle bd = new Bundle();
              bd.putString("id", wxOpenId);
              bd.putString("type", WE_CHART_LOGIN);
              bd.putString("qq_icon", mWxHeadIcon);
              bd.putString("nickname", wxNickname);
              AppTools.toIntent(EntryLoginActivity.this, bd, AccountRelatingActivity.class);
            }
          }
        }
      }

      @Override public void onAfter() {
        super.onAfter();
        dialog.dismiss();
      }

      @Override public void onError(Call call, Exception e) {
        super.onError(call, e);
        ToastUtil.show(EntryLoginActivity.this, R.string.login_error, Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * wechat登录成功回调更新界面
   *
   * @param event
   */
  public void onEventMainThread(WechatLoginFinishEvent event) {
    // EventBus calls this on the main thread. The fields are stored before thirdLogin runs because
    // its binding branch reads them rather than the event.
    wxOpenId = event.getmOpenID();
    mWxHeadIcon = event.getHeadimgurl();
    wxNickname = event.getNickname();
    thirdLogin(WE_CHART_LOGIN, event.getmOpenID());
  }

  /**
   * Receives the QQ SDK outcome: success continues to initOpenIdAndToken, while error and cancel
   * only show toasts.
   */
  private class QQLoginListener implements IUiListener {

    @Override public void onComplete(Object object) {
      initOpenIdAndToken(object);
    }

    @Override public void onError(UiError uiError) {
      ToastUtil.show(EntryLoginActivity.this, "登录失败");
    }

    @Override public void onCancel() {
      ToastUtil.show(EntryLoginActivity.this, "取消登录");
    }
  }
}
