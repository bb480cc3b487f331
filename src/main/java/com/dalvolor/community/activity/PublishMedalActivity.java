/*
 * Lets a user award a chosen medal to one or more students of a class, with a written
 * recommendation, an optional score record and images, and posts it to the server. onCreate binds
 * the views, then initData reads the medal and result code from the intent extras and, for
 * class-space or chat launches, fixes the class and loads its students. initView then sets up the
 * header, the score radio group and the scroll position. The student list is filled from a cached
 * response first and then from the network, and grid clicks toggle ids in the adapter's checked
 * list. Submitting checks the text, the class and the student selection before pushMedal sends
 * everything; on success it posts a refresh event, optionally returns a result and closes.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.ClassStudentRet;
import com.dalvolor.api.model.dodocommunity.MedalRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ChooseStudentAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发布勋章
 */
public class PublishMedalActivity extends PublishBaseActivity {
    @Bind(R.id.lyt_student)
    LinearLayout mLytStudent;
    @Bind(R.id.student_gridview)
    NoScrollGridView mGridStudent;
    @Bind(R.id.lyt_recored)
    LinearLayout mLytRecored;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.rgp_record)
    RadioGroup mRgpRecord;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.iv_medal)
    ImageView ivMedal;
    @Bind(R.id.tv_medal)
    TextView tvMedal;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.rbt_1)
    RadioButton mRbt1;
    @Bind(R.id.rbt_2)
    RadioButton mRbt2;
    @Bind(R.id.rbt_3)
    RadioButton mRbt3;
    @Bind(R.id.rbt_4)
    RadioButton mRbt4;
    @Bind(R.id.rbt_5)
    RadioButton mRbt5;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;

    /**
     * Score sent with the medal: 1 to 5 for a positive medal, -1 to -5 otherwise. The value 3 or
     * -3 matches the third radio button, which is checked by default.
     */
    private int mScore=3;

    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private ArrayList<ClassStudentRet> mStudents;
    private ChooseStudentAdapter mAdapter;

    /**
     * Medal read from the intent extras; its id, name, emotional type, field and icon are sent or
     * returned on publish.
     */
    private MedalRet mMedalData;
    /**
     * Result code reported back on success. Bundle.getInt gives 0 when the extra is absent, and in
     * that case no result is set.
     */
    private int RESULT_CODE;
    /**
     * The medal's emotional value: "1" selects positive scores, and any other value selects
     * negative ones.
     */
    private String impressionType;
    /**
     * Set to 1 while the record box is checked and 0 otherwise; it is sent as the record
     * parameter.
     */
    private int isEstimate=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_medal);
        ButterKnife.bind(this);
        // initData must run before initView, because the radio group listener added in initView
        // reads the impressionType that initData sets.
        initData();
        initView();
    }

    @Override
    public void refresh() {
        // getStudentList reads the class id from mCheckClass, so mCheckClass must already be set
        // when this is called.
        getStudentList();
        mLytStudent.setVisibility(View.VISIBLE);
    }

    public void initView() {
        initHead();
        initCheckImgData();
        mRgpRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the chosen button to a magnitude from 1 to 5 and signs it by
                // impressionType. For example, rbt_4 on a medal whose emotional value is not "1"
                // gives -4.
                switch (checkedId) {
                    case R.id.rbt_1:
                        if (impressionType.equals("1")) {
                            mScore = 1;
                        }else {
                            mScore = -1;
                        }
                        break;

                    case R.id.rbt_2:
                        if (impressionType.equals("1")) {
                            mScore = 2;
                        }else {
                            mScore = -2;
                        }
                        break;

                    case R.id.rbt_3:
                        if (impressionType.equals("1")) {
                            mScore = 3;
                        }else {
                            mScore = -3;
                        }
                        break;

                    case R.id.rbt_4:
                        if (impressionType.equals("1")) {
                            mScore = 4;
                        }else {
                            mScore = -4;
                        }
                        break;

                    case R.id.rbt_5:
                        if (impressionType.equals("1")) {
                            mScore = 5;
                        }else {
                            mScore = -5;
                        }
                        break;

                }
            }
        });

        // Posted so that it runs after layout, which keeps the view at the top once its content
        // has been measured.
        mScrollView.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_publish_choose);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetId="";

                String info = etDesc.getText().toString();
                // The submit button is disabled while the text is empty; this check repeats that
                // rule at submit time.
                if (info.length() < 1) {
                    ToastUtil.show(PublishMedalActivity.this, R.string.please_input_recommendation_info);
                    return;
                }
                if (mCheckClass == null || mCheckClass.equals("")) {
                    ToastUtil.show(PublishMedalActivity.this, R.string.please_select_class);
                    return;
                }

                // Joins the checked student ids with commas, so ids 12 and 34 give "12,34". An
                // empty selection leaves the string empty, and it is rejected below.
                for (int m = 0; m < mAdapter.getmCheckChild().size(); m++) {
                    if (m == 0) {
                        targetId += mAdapter.getmCheckChild().get(m);
                    } else {
                        targetId += "," + mAdapter.getmCheckChild().get(m);
                    }
                }
                if (targetId == null || targetId.equals("")) {
                    ToastUtil.show(PublishMedalActivity.this, R.string.please_select_student);
                    return;
                }

                List<File> fileList = new ArrayList<File>();
                // The images in mCheckImgList go through AppTools.processedImgs, and the list it
                // returns is uploaded with the medal.
                fileList= AppTools.processedImgs(mContext,fileList,mCheckImgList);
                // notify is the constant "1"; record and score come from the record check box and
                // the radio group.
                pushMedal(mCheckClass.getClass_id(),
                        targetId,
                        mMedalData.getId(),
                        mMedalData.getMedal_name(),
                        mMedalData.getMedal_emotional(),
                        mMedalData.getMedal_field(),
                        DdApp.getInstance().getCurrentUser().getUser_id(),
                        info,
                        "1",
                        ""+isEstimate,
                        ""+mScore,
                        fileList
                        );
            }
        });
        // Submit starts disabled until the text watcher sees at least one character.
        mHeaderLayout.enableRightButton(false);
        etDesc.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Shows the current character count. The count turns red at 150 or more characters,
            // but input is not cut off here.
            mTvWordNum.setText(s.length() + "");
            if (s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else {
                if (s.length() >= 150) {
                    mTvWordNum.setTextColor(Color.RED);
                } else {
                    mTvWordNum.setTextColor(Color.GRAY);
                }
                mHeaderLayout.enableRightButton(true);
            }

        }

        public void afterTextChanged(Editable s) {
        }
    };


    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Callers must put the medal under this exact key, "mdeal".
            mMedalData = (MedalRet) bundle.getSerializable("mdeal");
            RESULT_CODE=bundle.getInt("result_code");
            impressionType = mMedalData.getMedal_emotional();
            // Sets both the default score and the button labels from the medal's sign, so the
            // labels match the values that get sent.
            if (impressionType.equals("1")) {
                mScore=3;
                mRbt1.setText("+1");
                mRbt2.setText("+2");
                mRbt3.setText("+3");
                mRbt4.setText("+4");
                mRbt5.setText("+5");
            } else{
                mScore=-3;
                mRbt1.setText("-1");
                mRbt2.setText("-2");
                mRbt3.setText("-3");
                mRbt4.setText("-4");
                mRbt5.setText("-5");
            }
            // The group listener does not exist yet at this point, so checking the button does not
            // change mScore; that is why mScore is assigned directly above.
            mRbt3.setChecked(true);
            if (mMedalData != null) {
                AppTools.loadImg(mContext,mMedalData.getMedal_icon(),ivMedal);
                tvMedal.setText(mMedalData.getMedal_name());
            }
        }
        // The adapter and list are created here, before any student load, so that showContent and
        // the click handler have them to work with.
        initStudent();
        // For class-space or chat launches, the class is fixed from mClassId and mClassName in
        // PublishBaseActivity, the class picker is disabled, and the students load at once. Other
        // launches do not load students here.
        if (type.equals(SpaceType.CLASS_SPACE.getName().toString())
                || type.equals("chat")) {
            mTvClass.setEnabled(false);
            mTvClass.setText(mClassName + "班");
            mCheckClass = new ClassRet(
                    mClassId,
                    mClassName,
                    "",
                    "",
                    ""
            );
            refresh();
        }
    }


    @OnItemClick(R.id.student_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped student's user id in the adapter's checked list. A second tap removes
        // the id, so this path never adds the same id twice.
        String item = mStudents.get(position).getUser_id();
        if (mAdapter.getmCheckChild().contains(item)) {
            mAdapter.getmCheckChild().remove(item);
        } else {
            mAdapter.getmCheckChild().add(item);
        }
        mAdapter.notifyDataSetChanged();
    }


    @OnCheckedChanged(R.id.cbx_record)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The record section's visibility follows the box, and isEstimate carries the same state
        // to the record parameter.
        if (isChecked) {
            isEstimate=1;
            mLytRecored.setVisibility(View.VISIBLE);
            // The scroll is posted so that it runs after the section becomes visible and its
            // height is known.
            mScrollView.post(new Runnable() {
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            isEstimate=0;
            mLytRecored.setVisibility(View.GONE);
        }
    }


    private void initStudent() {
        mStudents = new ArrayList<ClassStudentRet>();
        mAdapter = new ChooseStudentAdapter(this, mStudents);
        mGridStudent.setAdapter(mAdapter);
    }


    private void getStudent() {
        // Students load only when a class with an id is selected; the adapter refresh runs either
        // way.
        if (mCheckClass != null && mCheckClass.getClass_id() != null) {
            getStudentList();
        }
        mAdapter.notifyDataSetChanged();
    }


    public void showContent(String res) {
        // A null response is ignored. JSON that cannot be parsed shows an error toast and leaves
        // the current list untouched.
        if (res != null) {
            BaseRet<List<ClassStudentRet>> studentInfo = null;
            try {
                studentInfo = new Gson().fromJson(
                        res, new TypeToken<BaseRet<List<ClassStudentRet>>>() {
                        }.getType());
            } catch (Exception e1) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }

            // The list is cleared before adding, so a response with no data empties the grid; the
            // request's onAfter then switches the view to EMPTY.
            mStudents.clear();
            if (studentInfo != null && studentInfo.getData() != null
                    && !studentInfo.getData().equals("")) {
                mStudents.addAll(studentInfo.getData());
            }

            mAdapter.notifyDataSetChanged();
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    private void getStudentList() {
        // Shows the loading state, then renders any cached response right away. The network
        // response replaces the cached students when it arrives.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", mCheckClass.getClass_id());

        // The cache key is built from the URL and the parameters, so each class gets its own cache
        // entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_CLASS_STUDENT_LIST, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_CLASS_STUDENT_LIST, params,
                new MyStringCallback(this) {
                    // Set on error so that onAfter does not replace the ERROR state with CONTENT
                    // or EMPTY.
                    private boolean mFailed;

                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, PublishMedalActivity.this)) {
                            // Only responses accepted by HttpUtil.checkMsg are cached and shown.
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response.toString());
                        }
                    }


                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mFailed = true;
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        // Tapping the error view retries the whole load, including the cache read.
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getStudentList();
                            }
                        });
                    }


                    // Unless the request failed, final state follows what the adapter holds:
                    // CONTENT when any students are loaded, EMPTY when none are.
                    public void onAfter() {
                        super.onAfter();
                        if (mAdapter != null && !mFailed) {
                            if (mAdapter.getCount() > 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }

                    }
                });
    }


    private void pushMedal(String classId, String userId,String medalId, final String medalName,String emotional,
                                  String field,String postUserId,
                                  String description, String notify, String record,String score,
                                  List<File> files) {
        // The dialog blocks the screen while the upload runs and is dismissed in onAfter.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", classId);
        params.put("user_id", userId);
        params.put("medal_id", medalId);
        params.put("medal_name", medalName);
        params.put("emotional", emotional);
        params.put("field", field);
        params.put("post_user_id", postUserId);
        params.put("description",  description);
        params.put("notify", notify);
        params.put("record", record);
        params.put("score", score);

        API.doPost(this, ApiUrl.DODO_ADD_EVALUATE, params, files,
                new MyStringCallback(this) {

                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            ResultRet ret = null;
                            try {
                                ret = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                                }.getType());
                            } catch (Exception e) {
                                ToastUtil.show(mContext, R.string.error_data_api);
                                return;
                            }
                            if (ret != null && ret.getData() != null) {
                                if(ret.getData().isStatus()){
                                    // The returned data is parsed as an integer id. If it is
                                    // absent or not numeric, id stays 0.
                                    int id=0;
                                    if(ret.getData().getData()!=null){
                                        try {
                                            id=Integer.valueOf(ret.getData().getData());
                                        }catch (Exception e){

                                        }
                                    }

                                    ToastUtil.show(mContext, R.string.publish_homework_suc);
                                    // Posted on the default EventBus for subscribers of
                                    // RefreshMsgFlowEvent.
                                    EventBus.getDefault().post(new RefreshMsgFlowEvent());
                                    // A result is returned only when a positive result code was
                                    // passed in. Each checked student's real name is followed by
                                    // two spaces, for example "Ann  Bob  ".
                                    if(RESULT_CODE>0){
                                        String user_name = "";
                                        for (ClassStudentRet stu:mStudents){
                                            if(mAdapter.getmCheckChild().contains(stu.getUser_id())){
                                                user_name=user_name+stu.getUser_realname()+"  ";
                                            }
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra("id", id);
                                        intent.putExtra("info", user_name);
                                        intent.putExtra("medal_icon", mMedalData.getMedal_icon());
                                        intent.putExtra("medal_name", medalName);
                                        setResult(RESULT_CODE, intent);
                                    }
                                    // On a successful status the activity closes, whether or not a
                                    // result was set.
                                    finish();
                                }

                            } else {
                                ToastUtil.PostDataError(mContext);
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
                        // Runs after the request ends, so the dialog is closed on both success and
                        // error.
                        dialog.dismiss();
                    }
                });
    }
}
