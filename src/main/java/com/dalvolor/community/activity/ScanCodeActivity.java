/*
 * Opens a QR-code capture screen when created and acts on the scanned text it returns. The scan's
 * "result" extra is parsed as JSON into RqCode. Its object type (school, class, site or user) and
 * its option decide what happens: open JoinConfirmActivity, SiteSpaceActivity or
 * UserSpaceActivity, show a role-based error toast, or log in with the code through loginByCode.
 * Most paths finish the activity at once. The login path instead finishes in the request's
 * onAfter, so the screen stays open until the server answers.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.Config;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.RqCodeOjbectOption;
import com.dalvolor.community.config.RqCodeOjbectType;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.model.RqCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.mining.app.zxing.MipcaActivityCapture;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The capture screen's answer returns under SCAN_RQ_CODE, the case that onActivityResult
        // switches on.
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, ResultCode.SCAN_RQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ResultCode.SCAN_RQ_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bd;
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    if (result != null) {
                        RqCode rq_code = null;
                        try {
                            // Malformed JSON is ignored here; rq_code stays null and falls through
                            // to the invalid-code toast below.
                            rq_code = new Gson().fromJson(result, RqCode.class);
                        } catch (Exception e) {

                        }
                        // Both object and option must be present. Otherwise the same invalid-code
                        // toast is shown as for an unknown object type.
                        if (rq_code != null && rq_code.getObject() != null && rq_code.getOption() != null) {
                            bd = new Bundle();
                            // Object and option names are compared ignoring case, while the user's
                            // role code is compared exactly.
                            if (rq_code.getObject().equalsIgnoreCase(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_SCHOOL.getName())) {
                                // School codes are accepted only for teachers; any other role gets
                                // join_error_school. A teacher whose code has an option other than
                                // add gets no screen and no toast, and the activity just closes.
                                if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
                                    if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
                                        if (rq_code.getOption().equalsIgnoreCase(RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName())) {
                                            bd.putString("type", SpaceType.SCHOOL_SPACE.getName());
                                            bd.putString("code", rq_code.getCode());
                                            AppTools.toIntent(mContext, bd, JoinConfirmActivity.class);
                                        }
                                    }else{
                                        ToastUtil.show(mContext,R.string.join_error_school);
                                    }
                                } else {
                                    ToastUtil.show(mContext,R.string.join_error_school);
                                }
                                finish();
                            } else if (rq_code.getObject().equalsIgnoreCase(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_CLASS.getName())) {
                                // Class codes accept teachers or students and, as with schools,
                                // only the add option opens JoinConfirmActivity, here with type
                                // CLASS_SPACE.
                                if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName()) ||
                                        DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName())) {
                                    if (rq_code.getOption().equalsIgnoreCase(RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName())) {
                                        bd.putString("type", SpaceType.CLASS_SPACE.getName());
                                        bd.putString("code", rq_code.getCode());
                                        AppTools.toIntent(mContext, bd, JoinConfirmActivity.class);
                                    }
                                } else {
                                    ToastUtil.show(mContext,R.string.join_error_class);
                                }
                                finish();
                            } else if (rq_code.getObject().equalsIgnoreCase(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_SITE.getName())) {
                                // Site codes have no role check; the code is passed on as site_id.
                                if (rq_code.getOption().equalsIgnoreCase(RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName())) {
                                    bd.putString("site_id", rq_code.getCode());
                                    AppTools.toIntent(mContext, bd, SiteSpaceActivity.class);
                                }
                                finish();
                            } else if (rq_code.getObject().equalsIgnoreCase(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_USER.getName())) {
                                if (rq_code.getOption().equalsIgnoreCase(RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName())) {
                                    bd.putString("user_id", rq_code.getCode());
                                    AppTools.toIntent(mContext, bd, UserSpaceActivity.class);
                                    finish();
                                } else if (rq_code.getOption().equalsIgnoreCase(RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_LOGIN.getName())) {
                                    // A null or empty login code shows sanc_login_error and
                                    // closes.
                                    if (rq_code.getCode() != null && rq_code.getCode().length() > 0) {
                                        loginByCode(rq_code.getCode());
                                    } else {
                                        ToastUtil.show(mContext, R.string.sanc_login_error);
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                            } else {
                                ToastUtil.show(mContext, R.string.sanc_rq_code_error, Toast.LENGTH_LONG);
                                finish();
                            }
                        } else {
                            ToastUtil.show(mContext, R.string.sanc_rq_code_error, Toast.LENGTH_LONG);
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the scanned key and the current user's id to Config.LOGIN_URL, and shows the server's
     * "message" field as a toast. An empty response shows sanc_login_error. A response that is not
     * JSON, or lacks "message", makes org.json throw JSONException, which is only printed, so no
     * toast appears. A failed request shows a toast with the exception's message.
     */
    public void loginByCode(String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        API.doPost(mContext, Config.LOGIN_URL, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            ToastUtil.show(mContext, jsonObject.getString("message"));
                        } else {
                            ToastUtil.show(mContext, R.string.sanc_login_error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(mContext, R.string.sanc_login_error);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.show(mContext, "扫码登录失败:" + e.getMessage());
            }

            // Finishing here, after the request completes, is what keeps the activity open during
            // the login path.
            @Override
            public void onAfter() {
                super.onAfter();
                finish();
            }
        });
    }
}
