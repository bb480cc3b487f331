/*
 * Lets a user who arrived through a third-party sign-in link that identity to an existing account.
 * onCreate inflates and binds the layout, sets up the header, then reads the third-party id, type,
 * nickname and avatar from the intent extras into fields. The bind button sends those fields with
 * the typed username and password to the bind endpoint. A successful reply stores the returned
 * user, records the login time, opens the main screen and closes this one. The register link opens
 * a web page, and the checkbox toggles password visibility.
 */
package com.avoscloud.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ClearEditText;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.PreferenceUtils;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;

public class AccountRelatingActivity extends Activity {
    @Bind(com.bradatia.R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.user_third_icon)
    ImageView mUserThirdIcon;
    @Bind(R.id.user_third_name)
    TextView mUserThirdName;
    @Bind(R.id.cb_display_password)
    public CheckBox mCbDisplayPassword;
    @Bind(R.id.activity_login_et_username)
    public ClearEditText userNameView;
    @Bind(R.id.activity_login_et_password)
    public EditText passwordView;
    /**
     * These start as empty strings, but initData overwrites them with whatever the extras hold,
     * which is null for a missing key.
     */
    private String mOpenID = "";
    private String type = "";
    private String qqName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_relating);
        ButterKnife.bind(this);
        // A JSONException from the header setup is only logged, and initData still runs.
        try {
            initHead();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initData();
    }

    /**
     * Without extras, all three fields keep their empty defaults, and the welcome text and avatar
     * stay as laid out.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String userIcon = bundle.getString("qq_icon");
             qqName = bundle.getString("nickname");
            mOpenID = bundle.getString("id");
             type = bundle.getString("type");
            if (qqName != null) {
                mUserThirdName.setText(getResources().getString(R.string.welcome_third_user, qqName));
            }
            if (userIcon != null) {
                AppTools.loadCircleImg(this,userIcon, mUserThirdIcon);
            }
        }
    }


    private void initHead() throws JSONException {
        mHeaderLayout.showTitle(R.string.title_about);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }
    @OnClick({R.id.tv_register,R.id.cb_display_password,
            R.id.tv_relating_account, R.id.btn_login_relating})
    public void onLoginClick(View v) {

        // One handler serves every bound click id and picks the action by view id.
        switch (v.getId()) {
            case R.id.tv_register:
                Bundle bd=new Bundle();
                bd.putString("url",Config.DODOAPP_REGISTER_URL);
                bd.putString("title",getResources().getString(R.string.user_reg_confirm_title));
                AppTools.toIntent(this,bd,WebViewActivity.class);
                break;
            case R.id.cb_display_password:
                // By the time the click arrives the checkbox has already flipped, so checked shows
                // the text as a visible password and unchecked masks it.
                if (!mCbDisplayPassword.isChecked()) {
                    passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Puts the cursor back at the end of the text after the input type changes;
                    // for example, a 6-character password leaves it at position 6.
                    passwordView.setSelection(passwordView.getText().length());
                } else {
                    passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordView.setSelection(passwordView.getText().length());
                }
                break;
            case R.id.btn_login_relating:
                bindAccount(type, mOpenID);
                break;
            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, but onLoginClick passes exactly those
     * fields, so the request carries the stored open id and type.
     */
    private void bindAccount(String type, String id) {
        // The dialog opens before validation, so each failing branch below dismisses it itself,
        // and on the request path onAfter closes it.
        final LoadingDialog dialog=new LoadingDialog(this,"");
        dialog.show();
        // Both inputs are trimmed, so a value of only spaces counts as empty.
        String username=userNameView.getText().toString().trim();
        String password=passwordView.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            dialog.dismiss();
            Utils.toast(R.string.username_cannot_null);
        } else if (TextUtils.isEmpty(password)) {
            dialog.dismiss();
            Utils.toast(R.string.password_can_not_null);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", AppConfig.APP_ID);
            params.put("open_id", id);
            params.put("type", type);
            params.put("open_nickname", qqName);
            params.put("password", password);
            params.put("user_name", username);
            API.doPost(this, ApiUrl.BIND_OPEN_ID_ACCOUNT, params, new MyStringCallback(this) {
                @Override
                public void onResponse(String response) {
                    // Only a reply that passes HttpUtil.checkMsg and parses to errcode 0 logs the
                    // user in; any other errcode leaves this screen open with nothing more done
                    // here.
                    if (HttpUtil.checkMsg(response, AccountRelatingActivity.this)) {
                        User user = JSON.parseObject(response.toString(), User.class);
                        if (user.getErrcode() == 0) {
                            DdApp.getInstance().setUser(user);
                            PreferenceUtils.setSettingLong(AccountRelatingActivity.this, "login_time", System.currentTimeMillis());
                            MainActivity.goMainActivityFromActivity(AccountRelatingActivity.this);
                            // Finishing removes this screen, so going back from the main screen
                            // does not return here.
                            AccountRelatingActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // A network or request failure shows login_error after the base callback's own
                    // handling.
                    ToastUtil.show(AccountRelatingActivity.this, R.string.login_error, 1);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dialog.dismiss();
                }
            });
        }


    }
}
