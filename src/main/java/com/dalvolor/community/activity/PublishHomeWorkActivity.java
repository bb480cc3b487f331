/*
 * Composes a homework assignment and publishes it: text, class, subject, images, due date, audit
 * and parent flags, and either the whole class or chosen students as recipients. onCreate binds
 * the views, sets up the header, deadline dates and an empty student grid. When the screen is
 * opened from a class space or a chat, it pins the class passed in. Check box handlers and the
 * deadline popup update shared fields such as target, targetId, assignmentAudit and
 * assignmentParent; the header's submit button validates them and hands them to pushHomeWork.
 * Student lists are shown from a cache and then refreshed from the network into mStudents, while
 * the selected student ids live in mAdapter. A successful publish optionally returns a result,
 * posts RefreshMsgFlowEvent and finishes.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.ClassStudentRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ChooseStudentAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DateUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ImageFactory;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.ChooseTimePopupWindow;
import com.dalvolor.community.view.HomeWorkTimePopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class PublishHomeWorkActivity extends PublishBaseActivity {

    /**
     * Displays mStudents in the grid and keeps the list of checked student ids (getmCheckChild)
     * that submit joins into target_id.
     */
    private ChooseStudentAdapter mAdapter;
    /**
     * Choices for the deadline picker. Index 0 is null, meaning no date, and dates from today to
     * the default deadline follow.
     */
    private List<Date> mDataList;
    @Bind(R.id.cbx_assignment )
    CheckBox mCbxAssignment;
    private Calendar mDeadLineCalendar = Calendar.getInstance();
    @Bind(R.id.cbx_morrow)
    CheckBox mCbxMorrow;
    @Bind(R.id.tv_endtime)
    TextView mTvEndTime;


    private ChooseTimePopupWindow pwHomeWorkTime;
    private HomeWorkTimePopupWindow pwTime;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;
    @Bind(R.id.lyt_student)
    LinearLayout mLytStudent;
    @Bind(R.id.student_gridview)
    NoScrollGridView mGridStudent;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.lty_adviser)
    LinearLayout mLtyAdviser;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.lyt_content)
    LinearLayout mLytContent;
    /**
     * Refilled in place by showContent, which then notifies mAdapter; onItemClick indexes it by
     * grid position.
     */
    private ArrayList<ClassStudentRet> mStudents;
    ImageFactory imageFactory;
    /**
     * Read from the launching intent's extras and left at 0 without them. Only a positive value
     * makes a successful publish call setResult with it.
     */
    private int RESULT_CODE;
    /**
     * These fields are sent as request parameters. target is "class" or "personal", and
     * assignmentParent and assignmentAudit are "1"/"0" flags that the check boxes change.
     */
    String target = "class";
    String assignmentParent = "1";
    String assignmentAudit = "0";
    String targetRole = "student";
    /**
     * Holds the class id in whole-class mode and is empty in personal mode. It is set in onCreate
     * for a pinned class, in refresh from mCheckClass, and in OnClick.
     */
    String targetId = "";
    @Bind(R.id.tv_class)
    TextView tvClass;
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    String notifyParent = "1";
    /**
     * Refers to the same view as mCbxAssignment, looked up again in onCreate so the touch guard
     * can be attached to it.
     */
    CheckBox cbxAssignment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_home_work);
        // Must run before any bound field is used; it also wires the click, item-click and
        // check-change handlers below.
        ButterKnife.bind(this);
        imageFactory = new ImageFactory();
        cbxAssignment=(CheckBox) findViewById(R.id.cbx_assignment);
        // The touch guard keeps the whole-class box from toggling until a class is chosen.
        OnTouchListenerTest onTouchListenerTest=new OnTouchListenerTest();
        cbxAssignment.setOnTouchListener(onTouchListenerTest);

        // 初始化完成时间的日期

        mDeadLineCalendar.add(Calendar.DATE, 1);
        // initStudent creates the adapter here, before any student load can call
        // notifyDataSetChanged on it.
        initView();
        initCheckImgData();
        initDate();
        initStudent();
        // result_code is optional: without extras RESULT_CODE stays 0, and a successful publish
        // then sets no result.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            RESULT_CODE = bundle.getInt("result_code");
        }
        // For a class space or a chat the class is fixed. Its selector is disabled, the adviser
        // row is hidden and assignmentAudit is reset to 0. A ClassRet is built from the base
        // class's id and name, so the touch guard, refresh and submit all see a selected class.
        if (type.equals(SpaceType.CLASS_SPACE.getName().toString()) || type.equals("chat")) {
            mTvClass.setEnabled(false);
            mLtyAdviser.setVisibility(View.GONE);
            assignmentAudit = "0";
            mCheckClass = new ClassRet(mClassId, mClassName, "", "", "");
            targetId = mClassId;
            tvClass.setText(mCheckClass.getClass_name() + "班");
        }

    }

    /**
     * Reloads the students of mCheckClass when in personal mode (box unchecked) and takes its id
     * as targetId; mCheckClass must be non-null here.
     */
    @Override
    public void refresh() {

        if (!cbxAssignment.isChecked()) {
            getStudentList();
        }
        targetId = mCheckClass.getClass_id();
    }

   /**
    * Returning true consumes the touch, so the box cannot toggle and OnClick cannot run while
    * there is no class or its id is null. Returning false lets the touch reach the check box.
    */
   class OnTouchListenerTest implements View.OnTouchListener
    {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(mCheckClass == null || mCheckClass.getClass_id() == null)
            {
                ToastUtil.show(PublishHomeWorkActivity.this, R.string.please_select_class);
                return true;
            }
            return false;
        }
    }

    private void initView() {

        initHead();
        // Opens the keyboard on the text field as soon as the screen is built.
        InputMethodUtils.show(this, mEtText);
        // Submit starts disabled; textWatcher enables it once the text is non-empty.
        mHeaderLayout.enableRightButton(false);
        mEtText.addTextChangedListener(textWatcher);
    }

    private void initStudent() {
        mStudents = new ArrayList<>();
        mAdapter = new ChooseStudentAdapter(mContext, mStudents);
        mGridStudent.setAdapter(mAdapter);

    }
    /**
     * CompoundButton toggles before click listeners run, so isChecked() is already the new state.
     * Checked means the whole class: target "class" with the class id. Unchecked means personal:
     * targetId is cleared, and submit sends the selected student ids instead.
     */
    @OnClick(R.id.cbx_assignment)
    public void OnClick(){

        // Whole-class mode hides the student picker. Personal mode shows it and fetches the
        // students of the current class.
        if(cbxAssignment.isChecked()) {
            mLytStudent.setVisibility(View.GONE);
            target = "class";
            targetId = mCheckClass.getClass_id();
        }
        else {
            mLytStudent.setVisibility(View.VISIBLE);
            getStudentList();
            mAdapter.notifyDataSetChanged();
            target = "personal";
            targetId = "";
        }
    }

    /**
     * Hides the keyboard first, then acts on whichever of the three boxes changed, picked by view
     * id.
     */
    @OnCheckedChanged({R.id.cbx_morrow, R.id.cbx_adviser,R.id.cbx_parent})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        InputMethodUtils.hide(mContext);
        switch (buttonView.getId()) {
            // Unchecking "tomorrow" opens the deadline picker, and onDeadlinePickerClick writes
            // the label. Checking it resets the label to the tomorrow text.
            case R.id.cbx_morrow:
                if (!isChecked) {
                    pwHomeWorkTime = new ChooseTimePopupWindow(mContext, mDataList, onDeadlinePickerClick);
                    pwHomeWorkTime.showAtLocation(mLytContent, Gravity.BOTTOM, 0, 0);
                    return;
                }
                mTvEndTime.setText(R.string.tomorrow_commit);
                break;
            // The audit flag follows the box: "1" when checked, "0" when not. The early return and
            // the break end the method the same way.
            case R.id.cbx_adviser:
                if (isChecked) {
                    assignmentAudit = "1";
                    return;
                }
                assignmentAudit = "0";
                break;
            // Both parent flags follow the box together: both "1" when checked, both "0" when not.
            case R.id.cbx_parent:
                if (isChecked) {
                    notifyParent = "1";
                    assignmentParent = "1";

                } else {
                    assignmentParent = "0";
                    notifyParent = "0";
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the tapped student's user id in the adapter's checked list, so a second tap on the
     * same student unselects them. Ids stay in tap order, which is the order they take in
     * target_id.
     */
    @OnItemClick(R.id.student_gridview)
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        String item = mStudents.get(position).getUser_id();
        if (mAdapter.getmCheckChild().contains(item)) {
            mAdapter.getmCheckChild().remove(item);
        } else {
            mAdapter.getmCheckChild().add(item);
        }
        mAdapter.notifyDataSetChanged();

    }


    /**
     * 初始化头部
     */
    private void initHead() {


        mHeaderLayout.showTitle(R.string.title_publish_homework);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // Submit validates the form, builds the title, due date and recipients, then calls
        // pushHomeWork.
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String info = mEtText.getText().toString();
                SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
                Calendar calendar = Calendar.getInstance();
                // Checks run in this order and only the first failure is toasted: empty text, no
                // class, no subject, then personal mode with no student selected.
                if (info.length() < 1) {
                    ToastUtil.show(mContext, R.string.please_input_homework_info);
                }
                else if(mCheckClass == null){
                    ToastUtil.show(mContext, R.string.please_select_class);
                }
                else if(mCheckSuject == null){
                    ToastUtil.show(mContext, R.string.please_select_subject);
                }
                else if(!cbxAssignment.isChecked()&&(mAdapter.getmCheckChild()==null||mAdapter.getmCheckChild().isEmpty())){
                    ToastUtil.show(mContext, R.string.please_select_student);
                }
                else {
                    // The title is today's date in the year-month-day format of df, followed by
                    // the subject name and the homework string.
                    String title = df.format(new Date()) + mCheckSuject.getSubject_name() + getResources().getString(R.string.homework);
                      String assignmentDuedate = "";
                    // When checked, the due date is tomorrow as year-month-day. MONTH is
                    // zero-based, so 1 is added, and month and day are not zero-padded.
                    if (mCbxMorrow.isChecked()) {
                        // 明天的日期，跨月跨年时由 Calendar 进位
                        calendar.add(Calendar.DATE, 1);
                        assignmentDuedate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                    } else {
                        // The label is cut only when longer than 10 characters, and offsets 5 to
                        // 14 are expected to hold the yyyy-MM-dd date written by
                        // onDeadlinePickerClick. A label of 10 characters or fewer leaves the due
                        // date empty, which pushHomeWork sends as assignment_deadline "0".
                        if (mTvEndTime.getText().toString().length() > 10) {
                            assignmentDuedate = mTvEndTime.getText().toString().substring(5, 15);
                        }
                    }
                    // In personal mode the selected ids are joined, comma-separated, into an id
                    // that starts empty, so ids a and b give "a,b". The whole class sends targetId.
                    String sendTargetId = targetId;
                    if (!cbxAssignment.isChecked()) {
                        sendTargetId = "";
                        for (int m = 0; m < mAdapter.getmCheckChild().size(); m++) {
                            if (m == 0) {
                                sendTargetId = sendTargetId + mAdapter.getmCheckChild().get(m);
                            } else {
                                sendTargetId = sendTargetId + "," + mAdapter.getmCheckChild().get(m);
                            }
                        }
                    }
                    // Images chosen through the base class are processed into files that are
                    // uploaded with the request.
                    List<File> fileList = new ArrayList<File>();
                    fileList = AppTools.processedImgs(mContext, fileList, mCheckImgList);
                    // Only the first two characters of mCheckCompleteTime are sent as the
                    // estimate, and the group name gets the 班 suffix.
                    pushHomeWork(title, info, assignmentDuedate, mCheckCompleteTime.substring(0, 2), assignmentParent, assignmentAudit, mCheckSuject.getSubject_id(), mCheckClass.getClass_name()+"班", target, targetRole, sendTargetId, fileList);
                }

            }
        });


    }


    /**
     * Posts the assignment fields and files while a loading dialog shows; onAfter dismisses the
     * dialog whether the request succeeded or failed.
     */
    private void pushHomeWork(final String title, final String info, String dTime, String assignment_estimate, String assignmentParent, String assignmentAudit, String subject, String grupeName, String target, String targetRole, String targetId, List<File> files) {

        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("assignment_title", title);
        params.put("assignment_description", info);
        params.put("assignment_duedate", dTime);
        // An empty due date means no deadline, so assignment_deadline is "0"; any due date makes
        // it "1".
        if (dTime.equals("")) {
            params.put("assignment_deadline", "0");
        } else {
            params.put("assignment_deadline", "1");
        }
        params.put("assignment_estimate", assignment_estimate);
        params.put("assignment_parent", assignmentParent);
        params.put("notify_parent", "1");//通知家长：1:是，0,否（固定为1）
        params.put("assignment_audit", assignmentAudit);//作业需要审核=：1:是，0,否
        params.put("assignment_subject", subject);
        params.put("group_name", grupeName);
        params.put("target", target);//作业范围：class为班级、personal为学生
        params.put("target_role", targetRole);
        params.put("target_id", targetId);


        API.doPost(this, ApiUrl.DODO_ADD_HOMEWORK, params, files, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // A response that fails checkMsg, or a parsed result without data, gets the
                // generic post error. Unparsable JSON gets the API data error and stops here.
                if (HttpUtil.checkMsg(response, mContext)) {
                    ResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                        }.getType());

                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }

                    // Publishing counts as done only when data.status is true. The new assignment
                    // id is the first entry of the assignment list, or 0 when that list is null or
                    // empty.
                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
                            int id = 0;
                            if (ret.getData().getAssignment() != null && ret.getData().getAssignment().size() > 0) {
                                id = ret.getData().getAssignment().get(0);
                            }
                            ToastUtil.show(mContext, R.string.publish_homework_suc);
                            // The caller gets back the new id, title, text and subject only when
                            // it passed a positive result_code.
                            if (RESULT_CODE > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("id", id);
                                intent.putExtra("title", title);
                                intent.putExtra("info", info);
                                intent.putExtra("subject_id", mCheckSuject.getSubject_id());
                                intent.putExtra("subject_name", mCheckSuject.getSubject_name());
                                setResult(RESULT_CODE, intent);
                            }
                            // Posted on success so that subscribers to RefreshMsgFlowEvent can
                            // reload before this screen closes.
                            EventBus.getDefault().post(new RefreshMsgFlowEvent());
                            finish();
                        } else {
                            ToastUtil.show(mContext, R.string.publish_homework_error);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any popup still showing so it does not outlive the activity.
        if (pwTime != null) {
            pwTime.dismiss();
            pwTime = null;
        }
        if (pwHomeWorkTime != null) {
            pwHomeWorkTime.dismiss();
            pwHomeWorkTime = null;
        }
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The counter shows the current length. Empty text disables submit; 200 or more
            // characters turns the counter red but still allows submit; anything in between is
            // gray and enabled.
            mTvWordNum.setText(s.length() + "");
            if (s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else if (s.length() >= 200) {
                mTvWordNum.setTextColor(Color.RED);
                mHeaderLayout.enableRightButton(true);
            } else {

                mTvWordNum.setTextColor(Color.GRAY);
                mHeaderLayout.enableRightButton(true);

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Fills mDataList with the dates from today to the default deadline (DateUtil is given 3),
     * both parsed with sdf. A parse failure is only printed and leaves that bound null.
     */
    public void initDate() {
        String start = DateUtil.getToday("yyyy-MM-dd");
        String end = DateUtil.getDefaultDealine(3, "yyyy-MM-dd");
        Date dBegin = null;
        try {
            dBegin = sdf.parse(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date dEnd =null;
                try {
                    dEnd = sdf.parse(end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }// 获得时间轴数据
        mDataList = DateUtil.getDatesBetweenTwoDate(dBegin, dEnd);
        // The leading null stands for the no-date choice, so picker position 0 means no deadline
        // and real dates start at position 1.
        mDataList.add(0, null);
    }

    /**
     * Handles the deadline popup's buttons. Submit writes the chosen date into the end-time label,
     * and both submit and cancel close the popup.
     */
    View.OnClickListener onDeadlinePickerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSubmit:
                    // The label defaults to the no-date text, which position 0 or a null entry
                    // keeps. Otherwise the chosen date is formatted yyyy-MM-dd and put into the
                    // compelete_time string.
                    String mText = getResources().getString(R.string.compelete_time_dateless);
                    int pos = pwHomeWorkTime.getCheckPostion();
                    if (pos > 0 && mDataList.get(pos) != null) {
                        mText = sdf.format(mDataList.get(pos));
                        mText = getResources().getString(R.string.compelete_time, mText);
                    }
                    mTvEndTime.setText(mText);
                // The submit case has no break, so it falls through to here and also dismisses the
                // popup.
                case R.id.btnCancel:
                    pwHomeWorkTime.dismiss();
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Field initializers run before onCreate, so initDate and the picker can use sdf even though
     * it is declared after them.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parses a student-list response, cached or fresh, into mStudents. Null input does nothing,
     * and unparsable JSON toasts and returns without touching the view state.
     */
    public void showContent(String res) {

        if (res != null) {
            BaseRet<List<ClassStudentRet>> studentInfo;
            try {
                studentInfo = new Gson().fromJson(res, new TypeToken<BaseRet<List<ClassStudentRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);

                return;
            }

            // Non-null data replaces the whole list; in either case the view is switched to its
            // content state.
            if (studentInfo != null && studentInfo.getData() != null && !studentInfo.getData().equals("")) {
                mStudents.clear();
                mStudents.addAll(studentInfo.getData());
                mAdapter.notifyDataSetChanged();
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    private void getStudentList() {
        // Shows loading at once, then any cached response, then a network refresh; onAfter settles
        // the final state.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", mCheckClass.getClass_id());
        // The cache key is built from the URL and the params, which include class_id, so each
        // class has its own cached list.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_CLASS_STUDENT_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_CLASS_STUDENT_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // Only a response that passes checkMsg is cached and shown; any other response
                // leaves the cached list on screen.
                if (HttpUtil.checkMsg(response, PublishHomeWorkActivity.this)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showContent(response.toString());

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The error view depends on connectivity: ERROR when connected, NETWORK_ERROR when
                // not. Tapping either view calls getStudentList again.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getStudentList();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getStudentList();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offline with nothing cached shows the network error. Otherwise, unless an error
                // view is shown, the view reflects whether the adapter holds any students.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getStudentList();
                        }
                    });

                } else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    // For example, a class that returns an empty list with nothing cached leaves
                    // the adapter count at 0, so the empty state is shown.
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // The empty view's text is set to the no-students message and its compound
                        // drawables are removed.
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        ((TextView) multiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty)).setText(R.string.this_class_no_student);
                        ((TextView) multiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.tv_empty)).setCompoundDrawables(null, null, null, null);

                    }
                }
            }

        });
    }

}
