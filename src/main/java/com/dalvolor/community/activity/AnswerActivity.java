/*
 * Lets the user write and submit an answer to one question. onCreate binds the views, sets up the
 * header, whose submit button stays disabled until the text field holds at least one character,
 * and then reads the question id and text from the extras. publishAnswer posts the access token,
 * question id and text while a loading dialog is shown. A successful status shows a toast and
 * posts RefreshAnswerListEvent on the default EventBus so subscribers can reload. Whenever the
 * reply carries data, the screen closes.
 */
package com.dalvolor.community.activity;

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
import com.dalvolor.community.event.RefreshAnswerListEvent;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.Call;

public class AnswerActivity extends DoDoBaseActivity {
    @Bind(R.id.tv_question_title)
    TextView mTvQuestionTitle;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    /**
     * Both start empty, so without extras the title stays blank and the request sends an empty id.
     */
    private String questionContent = "", mQuestionId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // Binding has to come before initHead, which uses mHeaderLayout and mEtText.
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mQuestionId = bundle.getString("question_id");
            questionContent = bundle.getString("question_content");
            mTvQuestionTitle.setText(questionContent);
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_add_answer);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.commit_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishAnswer(mEtText.getText().toString());
            }
        });
        // Submit starts disabled; the watcher below turns it on once text is present.
        mHeaderLayout.enableRightButton(false);
        // The watcher is a field initialized at construction, so it already exists here.
        mEtText.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only length counts: deleting the last character disables submit, while a single
            // space enables it.
            if(s.length()<1){
                mHeaderLayout.enableRightButton(false);
            }else{
                mHeaderLayout.enableRightButton(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public void publishAnswer(String content) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id",mQuestionId);
        params.put("content", content);
        API.doPost(this, ApiUrl.DODO_ANSWER_QUESTION, params, new MyStringCallback(this) {
            public void onResponse(String response) {
                // When HttpUtil.checkMsg rejects the reply, a generic post-error toast is shown
                // and nothing is parsed.
                boolean isSuc = HttpUtil.checkMsg(response, mContext);
                if (isSuc) {
                    SampleResultRet ret = null;
                    try {
                        // The anonymous TypeToken subclass carries the SampleResultRet type to
                        // Gson; a parse failure toasts and returns, leaving the dialog to onAfter.
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A null result or null data shows nothing and keeps the screen open.
                    if (ret != null) {
                        if (null != ret.getData()) {
                            if (ret.getData().isStatus()) {
                                ToastUtil.show(mContext, R.string.answer_suc);
                                EventBus.getDefault().post(new RefreshAnswerListEvent());
                            } else {
                                ToastUtil.show(mContext, "回答失败");
                            }
                            // Reached for both a true and a false status, so the screen closes
                            // either way once data is present.
                            onBackPressed();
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

            // Dismissing here closes the loading dialog after the reply has been handled.
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }
}
