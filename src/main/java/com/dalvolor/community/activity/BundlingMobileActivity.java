/*
 * Lets the signed-in user bind a mobile number with an SMS code, or shows an already bound number
 * masked and offers to replace it. initHead picks the starting mode from the mobil_num extra, and
 * onClick switches between modes. Requesting a code through getBindMobilEcaptcha also starts a
 * 120-second countdown on the get-code text, driven by handler, while getBindMobil posts the
 * number and code. A successful bind opens a popup whose button, onBtnClick, closes it and ends
 * the activity. recLen is shared by onClick and the handler.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;

import okhttp3.Call;

public class BundlingMobileActivity extends DoDoBaseActivity {
    @Bind(R.id.et_mobil_num)
    EditText mEtMobilNum;
    @Bind(R.id.btn_ok)
    TextView mBtnOk;
    @Bind(R.id.btn_success)
    TextView mBtnSuccess;
    @Bind(R.id.et_check_code)
    TextView mEtCheckCode;
    @Bind(R.id.lyt_message_code)
    LinearLayout mLytMessageCode;
    @Bind(R.id.tv_get_ecaptcha)
    TextView mTvGetEcaptcha;
    /**
     * Set only when a bind succeeds, and cleared again by onBtnClick.
     */
    private SuccessPopupWindow mSuccessPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundling_mobile);
        ButterKnife.bind(this);
        initHead();
        timer = new Timer();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        // Removing every pending message stops the countdown, so handleMessage no longer touches
        // the views once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_bundling_mobile);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        // With no extras neither branch runs, and the buttons keep the visibility the layout gives
        // them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String mobil = bundle.getString("mobil_num");
            // A non-empty number means one is already bound. The field becomes read-only because
            // its key listener is dropped, only the change button shows, and the code row is
            // hidden.
            if (mobil != null && mobil.length() > 0) {
                mEtMobilNum.setKeyListener(null);
                mBtnOk.setVisibility(View.GONE);
                mBtnSuccess.setVisibility(View.VISIBLE);
                mLytMessageCode.setVisibility(View.GONE);
                // Keeps the first three characters and everything from index 7, masking indices 3
                // to 6. For 13812345678 the first part is 11 minus 8 = 3 characters, giving
                // 138****5678. A value shorter than seven characters makes substring throw.
                mEtMobilNum.setText(mobil.substring(0, mobil.length() - mobil.substring(3).length()) + "****" + mobil.substring(7));
            } else {
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnSuccess.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.btn_ok, R.id.btn_success,R.id.tv_get_ecaptcha})
    public void onClick(View view) {
        String mobil = mEtMobilNum.getText().toString();
        String checkCode = mEtCheckCode.getText().toString();
        switch (view.getId()) {
            case R.id.btn_ok:
                // Zeroing recLen ends the countdown on its next pending tick. 0 becomes -1, which
                // is not above zero, so the get-code text and its enabled state are restored.
                recLen = 0;
                // Only the number is validated; the code is sent as typed, even when empty.
                if (mobil != null && mobil.length() > 0 && AppTools.isPhone(mobil)) {
                    getBindMobil(mobil, checkCode);
                } else {
                    ToastUtil.show(mContext, R.string.please_input_mobil_code);
                }
                break;
            case R.id.btn_success:
                // setInputType installs a key listener again, undoing the read-only state set in
                // initHead. The masked number is cleared so a new one can be typed.
                mEtMobilNum.setInputType(InputType.TYPE_CLASS_TEXT);
                mEtMobilNum.setText("");
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnSuccess.setVisibility(View.GONE);
                mLytMessageCode.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_get_ecaptcha:
                if (mobil != null && mobil.length() > 0 && AppTools.isPhone(mobil)) {
                    getBindMobilEcaptcha(mobil);
                    // Disabling the text blocks a second request while the countdown runs. recLen
                    // is set after scheduling, which works because the first tick only runs a
                    // second later on the same thread.
                    mTvGetEcaptcha.setEnabled(false);
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                    recLen = 120;
                } else {
                    ToastUtil.show(mContext, R.string.please_input_mobil_code);
                }
                break;
        }

    }

    private int recLen = 120;
    Timer timer;
    /**
     * Each message with what == 1 decrements recLen, shows it with an S suffix and schedules the
     * next tick one second later. Starting from 120 the label reads 119S, 118S … 1S. On the tick
     * that reaches 0 the get-code text returns and the view is enabled again.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    mTvGetEcaptcha.setText(recLen + "S");
                    if (recLen > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        mTvGetEcaptcha.setText(R.string.get_check_code);
                        mTvGetEcaptcha.setEnabled(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks the server to send a code to mobilNum, using the current user's access token. The
     * outcome is only reported by toast and does not affect the countdown.
     */
    public void getBindMobilEcaptcha(String mobilNum) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("mobile", mobilNum);

        API.doPost(mContext, ApiUrl.DODO_GET_BIND_MOBIL_ECAPTCHA, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // When HttpUtil.checkMsg rejects the response, a generic post-error toast is
                // shown. An unparsable body gets its own toast, and a parsed result without data
                // shows nothing.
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
                            ToastUtil.show(mContext, R.string.please_receive_ecaptcha);
                        } else {
                            ToastUtil.show(mContext, R.string.get_check_fail);
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Posts the number and code for verification behind a loading dialog, which onAfter dismisses
     * once the request finishes.
     */
    public void getBindMobil(String mobilNum, String checkCode) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("mobile", mobilNum);
        params.put("code", checkCode);

        API.doPost(mContext, ApiUrl.DODO_GET_CHECK_MOBIL_ECAPTCHA, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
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
                            // The popup is passed onBtnClick and the number as currently shown in
                            // the field, and it is anchored to the bottom centre of lyt_main.
                            mSuccessPop = new SuccessPopupWindow(mContext,
                                    R.layout.popupwindow_bund_mobile_success, onBtnClick, mEtMobilNum.getText().toString());
                            mSuccessPop.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示窗口
                        } else {
                            ToastUtil.show(mContext, R.string.update_mobil_fail);
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes the success popup and finishes the activity. The null check makes a second tap do
     * nothing once the first has cleared mSuccessPop.
     */
    OnClickListener onBtnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSuccessPop != null) {
                mSuccessPop.dismiss();
                mSuccessPop = null;
                mContext.finish();
            }
        }
    };
}
