/*
 * Posts a question with a description, grade, study stage, subject, tags and optional images,
 * using the selections held by PublishBaseActivity. onCreate binds the views, sets up the header
 * and fills in any saved subject before loading the image data. A text watcher enables submit only
 * while the description has text. On submit, the trimmed description and the tags are checked, and
 * pushQuestion sends the form. On success it posts RefreshQuestionListEvent and finishes.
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
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.event.RefreshQuestionListEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ImageFactory;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发布问题
 */
public class PublishQuestionActivity extends  PublishBaseActivity {

    @Nullable
    @Bind(R.id.et_question)
    EditText mEtText;
    @Nullable
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;

    ImageFactory imageFactory;

    /*-------------------变化监听区--------------------*/
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the untrimmed length and turns the counter red at 100 or more characters. An
            // empty field disables submit.
            mTvWordNum.setText(s.length() + "");

            if(s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else {

                if(s.length() >= 100) {
                    mTvWordNum.setTextColor(Color.RED);
                } else {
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question);
        ButterKnife.bind(this);
        // Binding comes first, because initHead and the subject preset use the bound views.
        imageFactory = new ImageFactory();
        initHead();
        // If DdApp has a subject stored under the "PublishQuestionActivity" key, it is shown in
        // the subject label.
        if(DdApp.getInstance().getMySubject("PublishQuestionActivity")!=null){
            tvSubject.setText(DdApp.getInstance().getMySubject("PublishQuestionActivity"));
        }
        initCheckImgData();
    }

    @Override
    public void refresh() {

    }

    /**
     * 初始化头部
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_add_question);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked on click, so a description of only spaces is rejected
                // with a toast even though the button is enabled.
                String message = mEtText.getText().toString().trim();
                if (message.length() < 1) {
                    ToastUtil.show(mContext, "请填写问题描述!");
                } else {
                    // Grade code and study stage both come from the chosen grade, and both default
                    // to "" when no grade is chosen.
                    String grade = "";
                    String xd = "";
                    if(mCheckGrade!=null) {
                        grade = mCheckGrade.getCode();
                        xd = mCheckGrade.getXd();
                    }
                    String  subject="";
                    if(mCheckSuject!=null){
                        subject = mCheckSuject.getSubject_id();
                    }
                    String tags = "";
                    if(mCheckLabel!=null) {
                        // Chosen labels are joined with "," by AppTools.printArrayList. Submission
                        // is blocked if the result is empty, including when no labels are chosen.
                        tags = AppTools.printArrayList(mCheckLabel, ",");
                    }
                    if(tags.length() < 1){
                        ToastUtil.show(mContext, "请填写问题标签!");
                    } else {
                        // Unlike the photo screen, there is no check on the image count, so a
                        // question can be posted with no images.
                        List<File> fileList = new ArrayList<File>();
                        fileList = AppTools.processedImgs(mContext, fileList, mCheckImgList);
                        pushQuestion(message, xd, grade, subject, tags, fileList);
                    }
                }
            }
        });
        mHeaderLayout.enableRightButton(false);
        mEtText.addTextChangedListener(textWatcher);
    }

    /**
     * 发布问题
     *
     * @param question_title
     * @param xd 学段
     * @param grade 年级
     * @param study_subject 科目
     * @param tags 标签
     */

    private void pushQuestion(String question_title,String xd,String grade,String study_subject,String tags,List<File> files ) {
        //显示滚动条
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("question_title", question_title);
        // study_level and study_type are sent together, keyed only on grade. With the "" defaults
        // from onClick, both are sent as empty strings.
        if(grade != null){
            params.put("study_level", grade);
            params.put("study_type", xd);
        }
        if(study_subject != null){
            params.put("study_subject", study_subject);
        }
        // tags is sent only when non-empty. onClick has already rejected an empty
        // string.
        if(tags != null && tags.length()> 0){
            params.put("tags",tags);
        }

        API.doPost(this, ApiUrl.DODO_ADD_QUESTION, params, files, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext))
                {
                    ResultRet ret;
                    try {
                        // A parse error shows the API-data toast and dismisses the dialog before
                        // returning.
                        ret = new Gson().fromJson(response, new TypeToken<ResultRet>(){}.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        dialog.dismiss();
                        return;
                    }
                    if(ret!=null && ret.getData()!=null ){
                        // On success, the question list is told to refresh, then the screen
                        // closes. A false status shows no toast.
                        if(ret.getData().isStatus()){
                            ToastUtil.show(mContext, "问题发布成功!");
                            EventBus.getDefault().post(new RefreshQuestionListEvent());
                            finish();
                        }
                    }else {
                        ToastUtil.PostDataError(mContext);
                    }
                }else {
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
                // Dismisses the loading dialog opened at the start of pushQuestion.
                dialog.dismiss();
            }
        });
    }

}
