/*
 * Lets the signed-in user change their password. onClick validates the old, new and repeated
 * entries, and if they pass, getResetPassword posts the old and new passwords with the access
 * token. The visibility checkbox wired in initHead switches all three fields between masked and
 * plain display. A successful reset shows a toast and closes the activity; other outcomes keep it
 * open.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;

public class ChangePwdActivity extends DoDoBaseActivity {

    @Bind(R.id.cb_is_visibility)
    CheckBox mCbIsVisibility;
    @Bind(R.id.et_old_password)
    EditText mEtOldPassword;
    @Bind(R.id.et_new_password)
    EditText mEtNewPassword;
    @Bind(R.id.et_repeat_password)
    EditText mEtRepeatPassword;
    /**
     * Marked nullable, so the binder looks it up as optional and leaves it null when the layout
     * has no header view.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        initHead();
    }

    @OnClick(R.id.tv_confirm)
    public void onClick(View v) {
        String old_pwd = mEtOldPassword.getText().toString();
        String pwd_1 = mEtNewPassword.getText().toString();
        String pwd_2 = mEtRepeatPassword.getText().toString();
        // Rules are checked in order: old, new, repeat, then equality. The first failure shows its
        // own toast and stops. Each entry needs 6 to 30 characters and no space. For example, an
        // old password of 'abc12' (5 characters) fails at once, while a new 'secret1' with repeat
        // 'secret2' passes the length rules and fails on equality.
        if (old_pwd.length() < 6 || old_pwd.length() > 30 || old_pwd.contains(" ")) {
            ToastUtil.show(mContext, R.string.password_err_desc_1);
        } else {
            if (pwd_1.length() < 6 || pwd_1.length() > 30 || pwd_1.contains(" ")) {
                ToastUtil.show(mContext, R.string.password_err_desc_2);
            } else {
                if (pwd_2.length() < 6 || pwd_2.length() > 30 || pwd_2.contains(" ")) {
                    ToastUtil.show(mContext, R.string.password_err_desc_3);
                } else {
                    if (!pwd_1.equals(pwd_2)) {
                        ToastUtil.show(mContext, R.string.password_not_consistent);
                    } else {
                        // Re-reading the field yields the same text as pwd_1, which has already
                        // passed every rule.
                        getResetPassword(mEtNewPassword.getText().toString());
                    }
                }
            }
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_mdi_pwd);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        // Checked shows plain text in all three fields, and unchecked masks them again. Only the
        // field that has focus gets its caret moved to the end of its text after the switch.
        mCbIsVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the display changes, the caret is placed after the last character so
                    // typing continues at the end.
                    if (mEtOldPassword.hasFocus()) {
                        mEtOldPassword.setSelection(mEtOldPassword.getText().toString().length());
                    }

                    mEtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (mEtNewPassword.hasFocus()){
                        mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
                    }

                    mEtRepeatPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (mEtRepeatPassword.hasFocus()){
                        mEtRepeatPassword.setSelection(mEtRepeatPassword.getText().toString().length());
                    }
                } else {
                    mEtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (mEtOldPassword.hasFocus()) {
                        mEtOldPassword.setSelection(mEtOldPassword.getText().toString().length());
                    }

                    mEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (mEtNewPassword.hasFocus()){
                        mEtNewPassword.setSelection(mEtNewPassword.getText().toString().length());
                    }

                    mEtRepeatPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (mEtRepeatPassword.hasFocus()){
                        mEtRepeatPassword.setSelection(mEtRepeatPassword.getText().toString().length());
                    }
                }
            }
        });
    }

    /**
     * Sends the old password straight from its field along with the already validated new one. The
     * loading dialog shown here stays up until onAfter dismisses it when the request ends.
     */
    public void getResetPassword(String pwd) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("old_password", mEtOldPassword.getText().toString());
        params.put("password", pwd);

        API.doPost(mContext, ApiUrl.DODO_RESET_MY_PASSWORD, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // Only a parsed result with data decides the outcome. Status true toasts success
                // and finishes, false toasts failure, and missing data shows nothing. A checkMsg
                // rejection and a parse error each get their own toast.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet modelRet = null;
                    try {
                        Type type = new TypeToken<SampleResultRet>() {
                        }.getType();
                        modelRet = new Gson().fromJson(response, type);
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (modelRet != null && modelRet.getData() != null) {
                        if (modelRet.getData().isStatus()) {
                            ToastUtil.show(mContext, R.string.password_update_suc);
                            finish();
                        } else {
                            ToastUtil.show(mContext, R.string.password_update_fail);
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Request failures show a data-error toast after the base callback's handling; the
                // dialog is still dismissed in onAfter.
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }
}
