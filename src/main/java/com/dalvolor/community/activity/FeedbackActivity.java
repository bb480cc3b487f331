/*
 * Feedback screen where the user types a message and sends it with the header's submit button.
 * onCreate inflates the layout, binds the views and then sets up the header. A text watcher keeps
 * the character counter and the submit button's enabled state in step with the text box.
 * Submitting posts the text with the current user's access token to the suggestion endpoint. A
 * loading dialog stays up during the request, and the activity closes only when the server reports
 * success.
 */
package com.dalvolor.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

import java.util.HashMap;

import okhttp3.Call;

public class FeedbackActivity extends DoDoBaseActivity  {
    /**
     * 头部
     */
    @Bind(R.id.headerLayout)
    @Nullable
    HeaderLayout mHeaderLayout;
    /**
     * 反馈内容
     */
    @Bind(R.id.et_content)
    EditText mEtContent;
    /**
     * 当前字数
     */
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the views exist, and must precede initHead, which
        // uses them.
        ButterKnife.bind(this);
        initHead();
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_feedback);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // The submit handler reads the text at click time rather than a cached copy.
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                // toString never returns null, so only the length test decides: empty text shows a
                // prompt and no request is sent.
                if (content != null && content.length() > 0){
                    addSuggest(content);
                }else{
                    ToastUtil.show(mContext, R.string.please_input_feedback_info);
                }
            }
        });
        mEtContent.addTextChangedListener(textWatcher);
    }

    /**
     * As a field initializer this runs when the activity object is constructed, before onCreate,
     * so the watcher already exists when initHead registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the raw character count, e.g. "12" after twelve characters.
            mTvWordNum.setText(s.length() + "");
            // An empty box disables submit; any text re-enables it in the else branch.
            if(s.length() < 1){
                mHeaderLayout.enableRightButton(false);
            }else{
                // The colour threshold is inclusive: 149 characters stay gray, 150 and above turn
                // red.
                if(s.length() >= 150){
                    mTvWordNum.setTextColor(Color.RED);
                }else{
                    mTvWordNum.setTextColor(Color.GRAY);
                }
                mHeaderLayout.enableRightButton(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * 意见反馈
     * @param content
     */
    public void addSuggest(String content){
        // Shown before the request and dismissed in onAfter, so it covers the whole network round
        // trip.
        final LoadingDialog dialog = new LoadingDialog(mContext,"");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the token from the current user, so a logged-in user is required here.
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("content", content);
        API.doPost(mContext, ApiUrl.DODO_ADD_SUGGEST, params, new MyStringCallback(mContext) {
                    @Override
                    public void onResponse(String response) {
                        // Only when HttpUtil.checkMsg accepts the raw response is it parsed;
                        // otherwise a generic post-failure toast is shown.
                        if (HttpUtil.checkMsg(response, mContext)) {
                            SampleResultRet ret;
                            try{
                                ret = new Gson().fromJson(response,new TypeToken<SampleResultRet>() {}.getType());
                            }catch (Exception e){
                                ToastUtil.show(mContext, R.string.error_data_api);
                                return;
                            }
                            // A null result or null data produces no message at all; only an
                            // explicit status picks success or failure.
                            if (ret != null && ret.getData() != null) {
                                if(ret.getData().isStatus()){
                                    ToastUtil.show(mContext, R.string.feedback_suc);
                                    // The activity closes only on success, so after a failure the
                                    // text is still there to resend.
                                    finish();
                                }else {
                                    ToastUtil.show(mContext, R.string.feedback_fail);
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
                        // Closing the dialog here keeps it out of the individual result branches.
                        if (dialog != null) dialog.dismiss();
                    }
                }

        );
    }



}
