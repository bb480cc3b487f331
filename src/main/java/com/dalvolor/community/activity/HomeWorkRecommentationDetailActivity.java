/*
 * Lets a student or a parent submit feedback on one homework assignment, with the form laid out
 * according to the current user's role. onCreate binds the views and sets the header title and
 * submit action. It then reads the assignment id and detail from the launching intent and prefills
 * the form from that detail, so initData must run before initView. The student form offers four
 * difficulty buttons whose code is sent along with the text. The parent form keeps the emotion
 * panel open and sends a completion time, chosen in another screen and returned through
 * onActivityResult. An emotion pager inserts emoji text at the cursor, and the header's submit
 * button posts to a role-specific endpoint, leaving the screen on success.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.adapter.ChatEmotionGridAdapter;
import com.avoscloud.leanchatlib.adapter.ChatEmotionPagerAdapter;
import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.event.ScrollToBottomEvent;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.api.model.dodocommunity.HomeworkDetailRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.FileAdapter;
import com.dalvolor.community.adapter.MsgFlowImgGridViewAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.HomeWorkPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Implements View.OnClickListener so the binder's debounced listeners can pass clicked views to
 * one onClick that switches on the view id.
 */
public class HomeWorkRecommentationDetailActivity extends DoDoBaseActivity implements View.OnClickListener {


    /**
     * Marked Nullable because the binder looks this id up as optional; initHead calls it without a
     * check, so the layout must contain the header.
     */
    @Bind(R.id.headerLayout)
    @Nullable
    HeaderLayout mHeaderLayout;
    @Bind(R.id.rb_like)
    RadioButton mRbLike;
    @Bind(R.id.rb_easy)
    RadioButton mRbEasy;
    @Bind(R.id.rb_hard)
    RadioButton mRbHard;
    @Bind(R.id.rb_very_hard)
    RadioButton mRbVeryHard;
    @Bind(R.id.tv_recommendation_info)
    TextView mTvRecommendationInfo;
    @Bind(R.id.et_recommendation_desc)
    EditText mEtRecommendationDesc;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;
    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;
    @Bind(R.id.ll_homework_hard)
    LinearLayout mLlHomeworkHard;
    /**
     * Holds the description area; both soft-input helpers are given this layout rather than the
     * EditText itself.
     */
    @Bind(R.id.et_desc)
    RelativeLayout mEtDesc;
    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Bind(R.id.lyt_complete_time)
    LinearLayout mLytCompleteTime;
    @Bind(R.id.tv_complete_time)
    TextView tvCompleteTime;
    @Bind(R.id.tv_homework_recommendation)
    TextView mTvHomeworkRecommendation;
    @Bind(R.id.lyt_recommendation)
    LinearLayout mLytRecommendation;
    private FileAdapter mFileAdapter;
    private HomeWorkPopupWindow mPop;
    private ArrayList<CommentListRet> mDataList = new ArrayList<>();
    private String mHomeworkId;//作业ID
    /**
     * Completion time sent as turn_actual by the parent submission and handed to the time chooser.
     * It stays at 30 unless the detail holds a positive value or the chooser returns one.
     */
    protected String mCheckCompleteTime = "30";
    private MsgFlowImgGridViewAdapter mPhotoAdapter;
    private ArrayList<String> mImgList = new ArrayList<>();
    private ArrayList<String> mFileList = new ArrayList<>();
    protected List<ImageView> indicators = new ArrayList<>();
    /**
     * Label copied into mTvRecommendationInfo when iv_send is clicked; the difficulty buttons
     * overwrite it with their string resources.
     */
    private String selectRecomendation = "喜欢";
    /**
     * Difficulty code sent as turn_impression by the student submission: 1 for rb_like, 2 for
     * rb_easy, 3 for rb_hard and 4 for rb_very_hard. It starts at 1 to match the like button.
     */
    private String selectHard = "1";
    /**
     * Replaced in initData by the serialized detail from the intent; initView reads its
     * impression, content and feedback fields to prefill the form.
     */
    HomeworkDetailRet honeworkData = new HomeworkDetailRet(); //传入的作业数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_recommentation);
        // Must follow setContentView, because the binder looks the ids up in the inflated layout;
        // every init step after it uses the bound fields.
        ButterKnife.bind(this);
        initHead();
        initData();
        initView();
    }

    private void initData() {
        //获取作业的id
        Bundle bundle = getIntent().getExtras();
        // Without extras, mHomeworkId stays null and honeworkData keeps the empty default object.
        if (bundle != null) {
            mHomeworkId = bundle.getString("homework_id");
            honeworkData = (HomeworkDetailRet) bundle.getSerializable("homework_detail");
        }

        // HideReturnsTransformationMethod displays carriage-return characters as zero-width
        // characters, so they take no visible space in the field.
        mEtRecommendationDesc.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mEtRecommendationDesc.setTextIsSelectable(true);
    }

    private void initView() {

        // Only the student and parent roles are handled. For any other role neither branch runs,
        // and the views keep their layout visibility and empty text.
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName())) {
            mLytCompleteTime.setVisibility(View.GONE);
            mTvRecommendationInfo.setVisibility(View.VISIBLE);
            mTvHomeworkRecommendation.setVisibility(View.VISIBLE);
            mInputBarBtnMotion.setChecked(false);
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            mLlHomeworkHard.setVisibility(View.VISIBLE);
            // Maps the stored impression code to a checked button, the saved difficulty and the
            // matching label. A code other than 1 to 4 leaves no button checked and selectHard at
            // its default.
            if (honeworkData.getTurn_impression().equals("1")) {
                mRbLike.setChecked(true);
                selectHard = "1";
                mTvRecommendationInfo.setText(getResources().getString(R.string.like));
            } else if (honeworkData.getTurn_impression().equals("2")) {
                mRbEasy.setChecked(true);
                selectHard = "2";
                mTvRecommendationInfo.setText(getResources().getString(R.string.reflex));
            } else if (honeworkData.getTurn_impression().equals("3")) {
                mRbHard.setChecked(true);
                selectHard = "3";
                mTvRecommendationInfo.setText(getResources().getString(R.string.hard));
            } else if (honeworkData.getTurn_impression().equals("4")) {
                mRbVeryHard.setChecked(true);
                selectHard = "4";
                mTvRecommendationInfo.setText(getResources().getString(R.string.too_hard));
            }

            // Emoji spans are sized at 1.2 times the field's text size, truncated to an int, so a
            // 30 px font gives 36 px icons.
            mEtRecommendationDesc.setText(EmotionHelper.replace(mContext, honeworkData.getTurn_content(), (int) (mEtRecommendationDesc.getTextSize() * 1.2)));
            // Places the cursor at the end of the prefilled text, using the length returned by the
            // two-argument replace.
            mEtRecommendationDesc.setSelection(EmotionHelper.replace(mContext, honeworkData.getTurn_content()).length());
        } else if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.PARENT.getName())) {

            mLytCompleteTime.setVisibility(View.VISIBLE);
            mTvRecommendationInfo.setVisibility(View.GONE);
            mTvHomeworkRecommendation.setVisibility(View.GONE);
            // For parents the emotion toggle is checked and disabled, so its click listener cannot
            // run and the emotion panel stays visible.
            mInputBarBtnMotion.setChecked(true);
            mInputBarBtnMotion.setEnabled(false);
            mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
            mLlHomeworkHard.setVisibility(View.GONE);

            // Only a positive stored time replaces the default: a value of 45 shows 45分钟 and sets
            // mCheckCompleteTime to 45, while 0 keeps 30 and the label from the layout. parseInt
            // throws on text that is not a whole number.
            if (Integer.parseInt(honeworkData.getParent_feedback_actual()) > 0) {
                tvCompleteTime.setText(honeworkData.getParent_feedback_actual() + "分钟");
                mCheckCompleteTime = honeworkData.getParent_feedback_actual();
            }
            mEtRecommendationDesc.setText(EmotionHelper.replace(mContext, honeworkData.getParent_feedback_content(), (int) (mEtRecommendationDesc.getTextSize() * 1.2)));
            mEtRecommendationDesc.setSelection(EmotionHelper.replace(mContext, honeworkData.getParent_feedback_content()).length());
        }

        // Registered after the prefill, so setting the stored text does not update the word
        // counter; the counter first changes on the next edit.
        mEtRecommendationDesc.addTextChangedListener(textWatcher);
        // Tapping the recommendation label switches from the emotion panel back to the difficulty
        // row, hides the keyboard and unchecks the toggle so the two stay in step.
        mTvHomeworkRecommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputBarLayoutEmotion.setVisibility(View.GONE);
                mLlHomeworkHard.setVisibility(View.VISIBLE);
                SoftInputUtils.hideSoftInput(HomeWorkRecommentationDetailActivity.this, mEtDesc);
                mInputBarBtnMotion.setChecked(false);
            }
        });
        // Checked shows the emotion panel and hides the difficulty row; unchecked hides both.
        // Either way the keyboard is requested, and a ScrollToBottomEvent goes to the default
        // EventBus for its subscribers.
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputBarBtnMotion.isChecked()) {
                    mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                    mLlHomeworkHard.setVisibility(View.GONE);
                    SoftInputUtils.showSoftInput(HomeWorkRecommentationDetailActivity.this, mEtDesc);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    mLlHomeworkHard.setVisibility(View.GONE);
                    SoftInputUtils.showSoftInput(HomeWorkRecommentationDetailActivity.this, mEtDesc);
                }
                /**
                 * 发事件
                 */
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
        initEmotionPager();
    }

    private void initHead() {
        // The role code read here is discarded; the next lines read it again for each comparison.
        DdApp.getInstance().getCurrentUser().getRole_code();
        // Parents get one title and students another; other roles get no title from this method.
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.PARENT.getName().toString())) {
            mHeaderLayout.showTitle("家长反馈");
        } else if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName().toString())) {
            mHeaderLayout.showTitle("提交答案");
        }

        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // For students the submit button sends selectHard and the text; for parents it sends a
        // fixed impression of 0 and the text.
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description makes submit show the input prompt and post nothing.
                if (mEtRecommendationDesc.getText().toString() != null && !mEtRecommendationDesc.getText().toString().equals("")) {
                    if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName())) {
                        stuApproveHomework(selectHard,mEtRecommendationDesc.getText().toString());
                    } else if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.PARENT.getName())) {
                        // Parents send 0 as the impression; their completion time is added inside
                        // approveHomework.
                        approveHomework("0",mEtRecommendationDesc.getText().toString());
                    } else {
                        // With a non-empty description, only roles other than student and parent
                        // reach this prompt.
                        ToastUtil.show(mContext, R.string.please_input_recommendation_info);
                    }
                } else {
                    ToastUtil.show(mContext, R.string.please_input_recommendation_info);
                }
            }
        });
    }

    /**
     * Only onTextChanged does work, keeping the counter in step with the description's length.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over 1000, so 12 characters read 12/1000; the counter only
            // reports the length.
            mTvWordNum.setText(s.length() + "/1000");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Lists the ids the binder routes here. input_bar_btn_motion has no case below and its
     * listener is replaced in initView, while tv_homework_recommendation has its own listener
     * instead.
     */
    @OnClick({
            R.id.tv_back, R.id.lyt_complete_time, R.id.rb_like, R.id.rb_easy, R.id.rb_hard, R.id.rb_very_hard,
            R.id.iv_send, R.id.input_bar_btn_motion
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden.
            // With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly is not hidden. This case
            // does not leave the screen.
            case R.id.tv_back:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.lyt_complete_time:
                // Passes the current time to the chooser; onActivityResult matches the same
                // request code used here.
                Bundle time_bd = new Bundle();
                time_bd.putSerializable("complete_time", mCheckCompleteTime);
                AppTools.toIntent(this, time_bd, ChooseHomeworkCompleteTimeActivity.class, ResultCode.CHOOSE_COMPLETE_TIME_RESULT_CODE);
                break;

            // The difficulty buttons only record a label and a code. The label reaches
            // mTvRecommendationInfo when iv_send is clicked, and the code is sent on submit.
            case R.id.rb_like:
                selectRecomendation = this.getResources().getString(R.string.like);
                selectHard = "1";
                break;
            case R.id.rb_easy:
                selectRecomendation = this.getResources().getString(R.string.reflex);
                selectHard = "2";
                break;
            case R.id.rb_hard:
                selectRecomendation = this.getResources().getString(R.string.hard);
                selectHard = "3";
                break;
            case R.id.rb_very_hard:
                selectRecomendation = this.getResources().getString(R.string.too_hard);
                selectHard = "4";
                break;
            case R.id.iv_send:
                mTvRecommendationInfo.setText(selectRecomendation);
                break;

            default:
                break;
        }
    }

    private void approveHomework(String impression,String feedbackInfo) {
        // The dialog shown here is dismissed in onAfter.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        // Parent feedback keys: assignment_id carries the homework id and turn_actual the chosen
        // completion time in minutes.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("assignment_id", mHomeworkId);
        params.put("turn_actual", mCheckCompleteTime);
        params.put("turn_parent_impression", impression);
        params.put("turn_parent_feedback", feedbackInfo);

        API.doPost(this, ApiUrl.DODO_HOMEWORK_FEEDBACK, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // The response is parsed only after HttpUtil.checkMsg accepts it. A parse failure
                // shows the API error toast and returns before any other toast.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet sampleResultRet = null;
                    try {
                        Type type = new TypeToken<SampleResultRet>() {
                        }.getType();
                        Gson gson = new Gson();
                        sampleResultRet = gson.fromJson(response, type);
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A false status shows nothing and keeps the screen open, while a missing body
                    // or data shows the post error. On true the success toast appears and
                    // onBackPressed leaves the screen.
                    if (sampleResultRet != null && sampleResultRet.getData() != null) {
                        if (sampleResultRet.getData().isStatus()) {
                            ToastUtil.show(mContext, R.string.recommendation_suc);
                            onBackPressed();
                        }
                    } else {
                        ToastUtil.PostDataError(mContext);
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
     * Mirrors approveHomework for students, posting to the student endpoint with turn_-prefixed
     * keys and no completion time; the response handling is the same.
     */
    private void stuApproveHomework(String impression,String feedbackInfo) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("turn_assignment_id", mHomeworkId);
        params.put("turn_impression", impression);
        params.put("turn_content", feedbackInfo);
        params.put("turn_content", feedbackInfo);

        API.doPost(this, ApiUrl.DODO_STU_FEEDBACK_ASSIGNMENT, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet sampleResultRet = null;
                    try {
                        Type type = new TypeToken<SampleResultRet>() {
                        }.getType();
                        Gson gson = new Gson();
                        sampleResultRet = gson.fromJson(response, type);
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (sampleResultRet != null && sampleResultRet.getData() != null) {
                        if (sampleResultRet.getData().isStatus()) {
                            ToastUtil.show(mContext, R.string.recommendation_suc);
                            onBackPressed();
                        }
                    } else {
                        ToastUtil.PostDataError(mContext);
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

    private void initEmotionPager() {
        List<View> views = new ArrayList<>();
        // Builds one grid page per emoji group, in group order.
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++) {
            views.add(getEmotionGridView(i));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one alive, so with three groups
        // every page stays created.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);
        // The three indicator images come from the layout, and the first starts selected to match
        // page 0.
        indicators.add((ImageView) findViewById(R.id.indicator_1));
        indicators.add((ImageView) findViewById(R.id.indicator_2));
        indicators.add((ImageView) findViewById(R.id.indicator_3));
        indicators.get(0).setSelected(true);
        indicators.get(1).setSelected(false);
        indicators.get(2).setSelected(false);
        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions that have an indicator update the indicators; when a fourth page
                // is selected, the three indicators keep their previous state.
                if (position < indicators.size()) {
                    for (int i = 0; i < indicators.size(); i++) {
                        indicators.get(i).setSelected(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private View getEmotionGridView(int pos) {
        // Inflated without a parent; the GridView inside is returned as the page view.
        GridView gridView =
                (GridView) LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false).findViewById(R.id.gridview);
        ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridView.setAdapter(chatEmotionGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emotionText = (String) parent.getAdapter().getItem(position);
                // The start is saved before setText, which resets the field's selection, so the
                // cursor can be restored after the insert.
                int start = mEtRecommendationDesc.getSelectionStart();
                StringBuffer sb = new StringBuffer(mEtRecommendationDesc.getText());
                // Replaces the selected range with the emotion text in the plain string, or
                // inserts it at the cursor when start equals end.
                sb.replace(mEtRecommendationDesc.getSelectionStart(), mEtRecommendationDesc.getSelectionEnd(), emotionText);
                // Re-renders the whole text so emoji spans cover both the earlier emotion strings
                // and the new one.
                mEtRecommendationDesc.setText(EmotionHelper.replace(mContext, sb.toString(), (int) (mEtRecommendationDesc.getTextSize() * 1.2)));
                CharSequence info = mEtRecommendationDesc.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    // Moves the cursor past the inserted text: with the cursor at 5 and a
                    // 4-character emotion string, it lands at 9.
                    Selection.setSelection(spanText, start + emotionText.length());
                }
            }
        });
        return gridView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches on the request code alone, so any result that carries extras updates the time.
        switch (requestCode) {
            case ResultCode.CHOOSE_COMPLETE_TIME_RESULT_CODE:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        // A result without the complete_time key yields null, which the check
                        // below keeps off the label.
                        mCheckCompleteTime = bundle.getString("complete_time");
                        if (tvCompleteTime != null && mCheckCompleteTime != null) {
                            // Shows the returned value as it is, without the 分钟 suffix that
                            // initView adds.
                            tvCompleteTime.setText(mCheckCompleteTime);
                        }
                    }
                }
                break;
        }
    }
}
