/*
 * Links an email address to the current user's account. initHead reads an optional "email" extra.
 * If the extra is non-empty, the field shows a masked form of it and the success button replaces
 * the confirm button; if it is empty, only the confirm button shows. Either button checks the
 * field and calls getBindEmail, which posts the token and address while a loading dialog is shown.
 * A true status opens a success popup whose button dismisses it and finishes the activity.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.SuccessPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import okhttp3.Call;

public class BundlingEmailActivity extends DoDoBaseActivity {
    @Bind(R.id.et_email)
    EditText mEtEmail;
    @Bind(R.id.btn_ok)
    TextView mBtnOk;
    @Bind(R.id.btn_success)
    TextView mBtnSuccess;

    @Bind(R.id.tv_input_email)
    TextView mTvInputEmail;
    /**
     * Set when the bind succeeds and cleared by onBtnClick, which relies on it to dismiss the
     * popup.
     */
    private SuccessPopupWindow mSuccessPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundling_email);
        ButterKnife.bind(this);
        initHead();
    }

    @OnClick({R.id.btn_ok, R.id.btn_success})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_success:
            // The two ids fall through to one branch. After prefill the field holds the masked
            // text, so that text is what gets checked and sent.
            case R.id.btn_ok:
                String email = mEtEmail.getText().toString();
                // An empty or malformed address, as judged by AppTools.isEmail, gets a toast
                // instead of a request.
                if (email != null && email.length() > 0 && AppTools.isEmail(email)) {
                    getBindEmail(email);
                } else {
                    ToastUtil.show(mContext, R.string.please_input_email);
                }
                break;
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_bundling_email);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // Without extras neither button's visibility is changed, so both keep their layout
        // defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String email = bundle.getString("email");

            if (email != null && email.length() > 0) {
                String emailParts[] = email.split("@");
                mTvInputEmail.setText(R.string.title_bundling_email);
                mEtEmail.setText(emailParts[0].substring(0, Math.min(3, emailParts[0].length())) + "***@" + emailParts[1]);
                mBtnOk.setVisibility(View.GONE);
                mBtnSuccess.setVisibility(View.VISIBLE);
            } else {
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnSuccess.setVisibility(View.GONE);
            }
        }
    }

    public void getBindEmail(String email) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("email", email);
        API.doPost(mContext, ApiUrl.DODO_BIND_EMAIL, params, new MyStringCallback(mContext) {
            public void onResponse(String response) {
                // A reply rejected by HttpUtil.checkMsg ends in the generic post-error toast.
                boolean isSuc = HttpUtil.checkMsg(response, mContext);
                if (isSuc) {
                    SampleResultRet ret = null;
                    try {
                        // A parse failure shows the API-error toast and returns; the loading
                        // dialog is still left to onAfter.
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null) {
                        if (null != ret.getData()) {
                            if (ret.getData().isStatus()) {
                                // The popup is kept in mSuccessPop so that onBtnClick can dismiss
                                // it later.
                                mSuccessPop = new SuccessPopupWindow(mContext, R.layout.popupwindow_bund_email_success, onBtnClick, "");
                                // The popup is anchored to the root layout and centered at the
                                // bottom.
                                mSuccessPop.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                // A false status only shows a toast, and the screen stays open for
                                // another try.
                                ToastUtil.show(mContext, R.string.update_email_fail);
                            }
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            public void onAfter() {
                super.onAfter();
                // The loading dialog is closed here after the reply has been handled.
                dialog.dismiss();
            }
        });
    }

    View.OnClickListener onBtnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The null check and the reset below make taps after the first do nothing, so the
            // activity is finished once.
            if (mSuccessPop != null) {
                mSuccessPop.dismiss();
                mSuccessPop = null;
                mContext.finish();
            }
        }
    };
}
