/*
 * Shows one homework item, loads its detail and its first comments, and, for the matching role,
 * lets the user approve or reject it from a popup. onCreate binds views and sets up the header,
 * the adapters and the intent extras, then starts the detail request. onResume requests both
 * comments and detail, so on a first start the detail is requested twice. Each request first
 * renders any cached response and then replaces it when the network returns a different body.
 * showHomework fills every view from one parsed response and keeps honeworkData, isFeedback and
 * notifyParent for the approval call and the popup. The header's right button stays disabled until
 * a response is shown.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.avoscloud.leanchatlib.utils.SubjectLogo;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.api.model.dodocommunity.HomeworkDetailRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommentListAdapter;
import com.dalvolor.community.adapter.FileAdapter;
import com.dalvolor.community.adapter.MsgFlowImgGridViewAdapter;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.event.RefreshHomeworkListEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDo_ListView;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.HomeWorkPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Views are injected by ButterKnife, so every bound field is null until ButterKnife.bind runs in
 * onCreate.
 */
public class HomeWorkDetailActivity extends DoDoBaseActivity {

    /**
     * Nullable because the binder looks this id up as optional, yet initHead and showHomework use
     * it without a null check.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Bind(R.id.photo_gridview)
    NoScrollGridView mImgGridView;
    @Bind(R.id.file_listview)
    DoDo_ListView mFileListView;
    @Bind(R.id.img_icon)
    ImageView imgIcon;

    @Bind(R.id.tv_homework_title)
    TextView tvTitle;

    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_publish_name)
    TextView tvPublishName;
    @Bind(R.id.handin_time)
    TextView handinTime;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.lyt_value)
    LinearLayout lytValue;
    @Bind(R.id.iv_examine_state)
    ImageView ivExamineState;
    /**
     * Optional binding; AppTools.initWebView and showHomework both receive this view without a
     * null check.
     */
    @Nullable
    @Bind(R.id.web_content)
    WebView mWebContent;
    @Bind(R.id.tv_comment_list)
    TextView mTvCommentList;
    /**
     * The single loading, content, error and no-network switch for the screen, driven by
     * getHomeworkDetail and showHomework.
     */
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @Bind(R.id.lty_too_hard)
    LinearLayout mLtyTooHard;
    @Bind(R.id.tv_zynd_too_hard)
    TextView mTvZyndTooHard;
    @Bind(R.id.lty_hard)
    LinearLayout mLtyHard;
    @Bind(R.id.tv_zynd_hard)
    TextView mTvZyndHard;
    @Bind(R.id.lty_easy)
    LinearLayout mLtyEasy;
    @Bind(R.id.tv_zynd_easy)
    TextView mtvZyndEasy;
    @Bind(R.id.lty_like)
    LinearLayout mLtyLike;
    @Bind(R.id.tv_zynd_like)
    TextView mTvZyndLike;
    @Bind(R.id.lty_zynd_statistics)
    LinearLayout mLtyZyndStatistics;

    @Bind(R.id.lyt_comment_list)
    LinearLayout mLytCommentList;

    @Bind(R.id.tv_evaluate)
    TextView mTvEvaluate;

    /**
     * Wraps mDataList and shows the comments that showComment writes into it.
     */
    private CommentListAdapter mAdapter;

    /**
     * Replaced by a fresh list in initData before the adapter is built; after that it is only
     * cleared and refilled, so the adapter keeps the same instance.
     */
    private ArrayList<CommentListRet> mDataList = new ArrayList<>();
    /**
     * Copied from the detail response and sent back unchanged as assignment_parent when approving;
     * null until a response has been shown.
     */
    private String isFeedback;
    /**
     * Also copied from the detail response and echoed as notify_parent in approveHomework.
     */
    private String notifyParent;

    /**
     * Deserialized from the intent extra "event"; when present, each shown detail posts a new
     * event carrying its position and source along with the current comment count.
     */
    private MessageOptionEvent messageOptionEvent;

    /**
     * Starts as an empty object rather than null, then is replaced by the parsed detail in
     * showHomework and passed to the popup and to the recommendation screen.
     */
    HomeworkDetailRet honeworkData = new HomeworkDetailRet();
    private MsgFlowImgGridViewAdapter mPhotoAdapter;
    /**
     * Attachments whose names end in one of the R.array.pic_type suffixes, shown in the photo
     * grid.
     */
    private ArrayList<String> mImgList;
    /**
     * The attachments left after images are split off; onItemClick opens them by position.
     */
    private ArrayList<String> mFileList;
    private FileAdapter mFileAdapter;

    /**
     * Read from the "homework_id" extra; stays empty if the intent carries no extras, and
     * getString can set it to null if that key is missing.
     */
    private String mHomeworkId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before binding, and binding must finish before
        // initHead and initData touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_detail);
        ButterKnife.bind(this);
        AppTools.initWebView(mWebContent);
        initHead();
        initData();
        // The Handler is created on the main thread here, so the scroll runs on the UI thread
        // about 100 ms later, after the first layout pass has had a chance to run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(10, 10);
            }
        }, 100);
    }

    /**
     * Adapters are attached over empty lists first, so later responses only fill the lists and
     * call notifyDataSetChanged.
     */
    private void initData() {
        initImg();
        initFile();
        // The link to the recommendation screen stays disabled until showHomework has loaded real
        // data to pass along.
        lytValue.setEnabled(false);
        mDataList = new ArrayList<>();
        mAdapter = new CommentListAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);

        // With no extras, no request is made here; onResume still calls getHomeworkDetail with the
        // empty id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomeworkId = bundle.getString("homework_id");
            messageOptionEvent = (MessageOptionEvent) bundle.getSerializable("event");
            getHomeworkDetail();
        }


    }

    /**
     * The popup currently on screen, or null; both the header button and onBtnClick dismiss it and
     * clear it so that only one is open at a time.
     */
    private HomeWorkPopupWindow mPop;

    /**
     * Only the teacher role gets the right button, and it starts disabled until showHomework calls
     * enableRightButton(true) once data has loaded.
     */
    private void initHead() {

        mHeaderLayout.showTitle(R.string.title_homework_detail);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName().toString())) {
            mHeaderLayout.enableRightButton(false);
            // Each tap rebuilds the popup from the current honeworkData so it reflects the latest
            // loaded detail, and anchors it at the bottom center of lyt_main.
            mHeaderLayout.showRightButton(R.string.title_homework_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPop != null) {
                        mPop.dismiss();
                        mPop = null;
                    }
                    if (honeworkData != null) {
                        mPop = new HomeWorkPopupWindow(mContext, honeworkData, onBtnClick);
                        mPop.showAtLocation((View) findViewById(R.id.lyt_main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        ToastUtil.show(mContext, R.string.please_wait_get_homework);
                    }
                }
            });
        }
        // Parent and student roles get their own fixed label on the bottom action text, while
        // other roles keep the layout's text.
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.PARENT.getName().toString())) {
            mTvEvaluate.setText("家长反馈");
        } else if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName().toString())) {
            mTvEvaluate.setText("提交答案");
        }

    }

    /**
     * Shared handler for both lists; parent.getId() tells which list was tapped, so position
     * indexes mDataList or mFileList.
     */
    @OnItemClick({R.id.listview, R.id.file_listview})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // Tapping a comment opens the reply screen for this homework, passing the tapped
            // comment's real name and id so that the reply targets it.
            case R.id.listview:
                Bundle bundle = new Bundle();
                bundle.putString("comment_id", mHomeworkId);
                bundle.putString("comment_type", "assignment");
                bundle.putString("comment_content", mDataList.get(position).getReal_name());
                bundle.putString("comment_reply_id", mDataList.get(position).getComment_id());
                AppTools.toIntent(HomeWorkDetailActivity.this, bundle, PublishCommentActivity.class);
                break;

            // Opens the file URL through an implicit ACTION_VIEW intent, which leaves the choice
            // of viewer app to the system.
            case R.id.file_listview:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mFileList.get(position));
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Bound to two ids, but only lyt_value has a case; a tap on lyt_comment_list reaches the
     * default branch and does nothing.
     */
    @OnClick({R.id.lyt_value, R.id.lyt_comment_list})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_value:

                // The full detail object is passed as a Serializable extra, so HomeworkDetailRet
                // must be serializable for this to work.
                bundle.putString("homework_id", mHomeworkId);
                bundle.putSerializable("homework_detail", honeworkData);
                AppTools.toIntent(mContext, bundle, HomeWorkRecommentationDetailActivity.class);

                break;
            default:
                break;
        }
    }

    // 老师审批作业
    private void approveHomework(String publish, String assignmentFeedback) {
        // The dialog is dismissed in onAfter, which the callback runs after a response or an
        // error.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("assignment_id", mHomeworkId);
        // publish is "1" or "2", as chosen in onBtnClick; the other flags are echoed back from the
        // last loaded detail.
        params.put("type", publish);
        params.put("assignment_parent", isFeedback);
        params.put("notify_parent", notifyParent);
        params.put("assignment_feedback", assignmentFeedback);
        params.put("client", "Android手机APP");
        API.doPost(HomeWorkDetailActivity.this, ApiUrl.DODO_HOMEWORK_APPROVE, params,
                new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        // checkMsg gates the parse; a failed check and a null parse result both
                        // end in the same PostDataError toast.
                        if (HttpUtil.checkMsg(response, mContext)) {
                            SampleResultRet ret;
                            try {
                                ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                                }.getType());
                            } catch (Exception e) {
                                ToastUtil.show(mContext, R.string.error_data_api);
                                return;
                            }
                            if (ret != null && ret.getData() != null) {
                                // A false status produces no message at all; only a true status
                                // leads to the "1" or "2" branches.
                                if (ret.getData().isStatus()) {
                                    // After an approval, the badge switches to the in-progress
                                    // image, the header button is hidden so it cannot be approved
                                    // again, and other screens are told to reload their homework
                                    // lists.
                                    if (publish.equals("1")) {
                                        ToastUtil.show(mContext, "审批成功");
                                        ivExamineState.setImageResource(R.drawable.banner_jinx);
                                        mHeaderLayout.hideRightButton();
                                        EventBus.getDefault().post(new RefreshHomeworkListEvent());
                                    } else if (publish.equals("2")) {
                                        ToastUtil.show(mContext, "驳回成功");
                                    }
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
     * Handles the popup's two buttons; it reads the feedback text from the popup's et_content, so
     * mPop must still be open when a button is clicked.
     */
    View.OnClickListener onBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EditText et = (EditText) mPop.getContentView().findViewById(R.id.et_content);
            switch (v.getId()) {
                // btn_ok sends type "1" even with empty feedback text.
                case R.id.btn_ok:
                    approveHomework("1", et.getText().toString());
                    if (mPop != null) {
                        mPop.dismiss();
                        mPop = null;
                    }
                    break;
                // btn_cancel sends type "2" and requires non-empty feedback; with empty text it
                // shows a toast and leaves the popup open.
                case R.id.btn_cancel:
                    if (et.getText().toString().equals("")) {
                        ToastUtil.show(mContext, R.string.please_input_feedback_info);
                        return;
                    }
                    approveHomework("2", et.getText().toString());
                    if (mPop != null) {
                        mPop.dismiss();
                        mPop = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The grid adapter holds mImgList itself, so showHomework refills that list in place rather
     * than replacing it.
     */
    private void initImg() {
        mImgList = new ArrayList<>();
        mPhotoAdapter = new MsgFlowImgGridViewAdapter(mContext, mImgList);
        mImgGridView.setAdapter(mPhotoAdapter);
    }

    /**
     * Same in-place pattern as initImg, for the non-image attachments.
     */
    private void initFile() {
        mFileList = new ArrayList<>();
        mFileAdapter = new FileAdapter(mContext, mFileList);
        mFileListView.setAdapter(mFileAdapter);
    }

    /**
     * A parse failure shows a toast and returns before the view state changes, so the loading view
     * stays up until onAfter moves it on.
     */
    public void showHomework(String res) {
        BaseRet<HomeworkDetailRet> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<HomeworkDetailRet>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // Content is shown even when ret or its data is null; in that case the views keep their
        // previous values.
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        if (ret != null && ret.getData() != null) {
            honeworkData = ret.getData();
            isFeedback = ret.getData().getAssignment_parent();
            notifyParent = ret.getData().getNotify_parent();
            mHeaderLayout.enableRightButton(true);
            String result = AppTools.delHTMLTagStyle(ret.getData().getDesc());
            result = AppTools.repFaceString(result, 24);
            mWebContent.loadDataWithBaseURL("file:///android_asset/", result,
                    "text/html", "UTF-8", "");
            // The subject name is the key into SubjectLogo.SUBJECT_ID_LOGO for the circular icon.
            AppTools.loadCircleImg(mContext, SubjectLogo.SUBJECT_ID_LOGO.get(ret.getData().getSubject_name()),
                    imgIcon);
            tvTitle.setText(ret.getData().getTitle());
            // The first four characters of the formatted creation date are read as a year: an
            // earlier year shows the full date, while the current year drops the first five
            // characters (a four-digit year plus one separator) and keeps the rest, with the
            // weekday appended in both cases.
            if (Integer.parseInt(AppTools.getDataForTime(ret.getData().getCreate_date()).toString().substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
                tvTime.setText(AppTools.getDataForTime(ret.getData().getCreate_date()) + AppTools.getWeekOfDate(ret.getData().getCreate_date()));
            } else {
                tvTime.setText(AppTools.getDataForTime(ret.getData().getCreate_date()).toString().substring(5) + AppTools.getWeekOfDate(ret.getData().getCreate_date()));
            }
            lytValue.setEnabled(true);
            tvPublishName.setText(getResources().getString(R.string.publish_person, ret.getData().getUser_name()));
            // A deadline flag of "0" shows the no-deadline text; otherwise the due date follows
            // the same year test as the creation time.
            if (ret.getData().getAssignment_deadline().equals("0")) {
                handinTime.setText(getResources().getString(R.string.handin_time, "无期限"));
            } else {
                if (Integer.parseInt(AppTools.getTimeOfDate(ret.getData().getDue_date()).substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
                    handinTime.setText(getResources().getString(R.string.handin_time, AppTools.getTimeOfDate(ret.getData().getDue_date(), "-")));
                } else {
                    handinTime.setText(getResources().getString(R.string.handin_time, AppTools.getTimeOfDate(ret.getData().getDue_date(), "-").substring(5)));
                }
            }
            // The layout depends on the role code: "1" and "3" hide the statistics and show the
            // bottom bar only while ongoing is "1", while "2" hides the bottom bar and shows the
            // impression statistics and the publish state.
            switch (DdApp.getInstance().getCurrentUser().getRole_code()) {
                case "1":
                    mHeaderLayout.hideRightButton();
                    mLtyZyndStatistics.setVisibility(View.GONE);
                    // An ongoing value other than "0" or "1" matches neither case, so the badge
                    // and the bottom bar keep their current state.
                    switch (ret.getData().getOngoing()) {
                        case "0":
                            ivExamineState.setImageResource(R.drawable.banner_jies);
                            mLlBottom.setVisibility(View.GONE);
                            break;
                        case "1":
                            ivExamineState.setImageResource(R.drawable.banner_jinx);
                            mLlBottom.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case "3":
                    mLtyZyndStatistics.setVisibility(View.GONE);
                    mLlBottom.setVisibility(View.VISIBLE);
                    mHeaderLayout.hideRightButton();
                    switch (ret.getData().getOngoing()) {
                        case "0":
                            ivExamineState.setImageResource(R.drawable.banner_jies);
                            mLlBottom.setVisibility(View.GONE);
                            break;
                        case "1":
                            ivExamineState.setImageResource(R.drawable.banner_jinx);
                            mLlBottom.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case "2":
                    mLlBottom.setVisibility(View.GONE);
                    mLtyZyndStatistics.setVisibility(View.VISIBLE);

                    // This reads impression entries 0 through 3, so the response must carry at
                    // least four of them; when all four counts are zero the statistics row is
                    // hidden.
                    if (ret.getData().getImpression().get(0).getCount() == 0 &&
                            ret.getData().getImpression().get(1).getCount() == 0 &&
                            ret.getData().getImpression().get(2).getCount() == 0 &&
                            ret.getData().getImpression().get(3).getCount() == 0) {
                        mLtyZyndStatistics.setVisibility(View.GONE);
                    }
                    // For role "2", is_published and ongoing pick the badge; only an unpublished,
                    // ongoing item whose is_publisher is "1" keeps the right button.
                    if (ret.getData().getIs_published().equals("0")) {
                        if (ret.getData().getOngoing().equals("0")) {
                            ivExamineState.setImageResource(R.drawable.banner_shix);
                            mHeaderLayout.hideRightButton();
                        } else {
                            ivExamineState.setImageResource(R.drawable.banner_dais);
                            if (!ret.getData().getIs_publisher().equals("1")) {
                                mHeaderLayout.hideRightButton();
                            }

                        }
                    } else if (ret.getData().getIs_published().equals("1")) {
                        if (ret.getData().getOngoing().equals("0")) {
                            ivExamineState.setImageResource(R.drawable.banner_jies);
                            mHeaderLayout.hideRightButton();
                        } else {
                            ivExamineState.setImageResource(R.drawable.banner_jinx);
                            mHeaderLayout.hideRightButton();
                        }
                    }

                    // Each bar's layout weight is its count, with 0 replaced by 18. For example,
                    // counts 50, 0, 30 and 20 give weights 50, 18, 30 and 20, so a zero bar still
                    // takes up width while its label reads 0%.
                    LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mLtyTooHard.getLayoutParams();
                    // Index 3 feeds the too-hard bar, 2 the hard bar, 1 the easy bar and 0 the
                    // like bar.
                    mTvZyndTooHard.setText(ret.getData().getImpression().get(3).getCount() + "%");
                    if (ret.getData().getImpression().get(3).getCount() == 0) {
                        linearParams1.weight = 18;
                        mLtyTooHard.setLayoutParams(linearParams1);
                    } else {
                        linearParams1.weight = ret.getData().getImpression().get(3).getCount();
                        mLtyTooHard.setLayoutParams(linearParams1);
                    }
                    LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) mLtyHard.getLayoutParams();
                    mTvZyndHard.setText(ret.getData().getImpression().get(2).getCount() + "%");
                    if (ret.getData().getImpression().get(2).getCount() == 0) {
                        linearParams2.weight = 18;
                        mLtyHard.setLayoutParams(linearParams2);
                    } else {
                        linearParams2.weight = ret.getData().getImpression().get(2).getCount();
                        mLtyHard.setLayoutParams(linearParams2);
                    }
                    LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) mLtyEasy.getLayoutParams();
                    mtvZyndEasy.setText(ret.getData().getImpression().get(1).getCount() + "%");
                    if (ret.getData().getImpression().get(1).getCount() == 0) {
                        linearParams3.weight = 18;
                        mLtyEasy.setLayoutParams(linearParams3);
                    } else {
                        linearParams3.weight = ret.getData().getImpression().get(1).getCount();
                        mLtyEasy.setLayoutParams(linearParams3);
                    }
                    LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) mLtyLike.getLayoutParams();
                    mTvZyndLike.setText(ret.getData().getImpression().get(0).getCount() + "%");
                    if (ret.getData().getImpression().get(0).getCount() == 0) {
                        linearParams4.weight = 18;
                        mLtyLike.setLayoutParams(linearParams4);
                    } else {
                        linearParams4.weight = ret.getData().getImpression().get(0).getCount();
                        mLtyLike.setLayoutParams(linearParams4);
                    }
                    break;
            }
            // Attachments are split by suffix. All of them are copied into mFileList, and each one
            // that ends with a pic_type entry is moved into mImgList. For example, [a.jpg, b.pdf]
            // with a jpg suffix gives images [a.jpg] and files [b.pdf].
            String[] picType = getResources().getStringArray(R.array.pic_type);
            mFileList.clear();
            mFileList.addAll(ret.getData().getAttach());
            mImgList.clear();
            for (int i = 0; i < picType.length; i++) {
                for (String item : ret.getData().getAttach()) {
                    if (item.endsWith(picType[i])) {
                        mImgList.add(item);
                        mFileList.remove(item);
                    }
                }
            }
            // The grid is hidden when there are no images, so an empty grid takes up no space.
            if (mImgList.size() > 0) {
                mImgGridView.setVisibility(View.VISIBLE);
            } else {
                mImgGridView.setVisibility(View.GONE);
            }
            mPhotoAdapter.notifyDataSetChanged();
            mFileAdapter.notifyDataSetChanged();
            // A negative comment count is shown as 0, and the event also carries 0; otherwise the
            // parsed count is used for both the label and the event.
            if (Integer.parseInt(ret.getData().getComment_count()) < 0) {
                mTvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), "0"));
                if (messageOptionEvent != null) {
                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD,
                            MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent.getData().getOption_from(), 0)));
                }
            } else {
                mTvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), ret.getData().getComment_count()));
                if (messageOptionEvent != null) {
                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD,
                            MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent.getData().getOption_from(), Integer.parseInt(ret.getData().getComment_count()))));
                }
            }
        }
    }

    /**
     * The state goes to loading first, and the cache key is derived from the URL and the params,
     * so each homework id has its own cached response.
     */
    private void getHomeworkDetail() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mHomeworkId);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_HOMEWORK_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Showing the cached response right away means the screen has content while the request is
        // still in flight.
        if (res != null) {
            showHomework(res);
        }
        API.doPost(HomeWorkDetailActivity.this, ApiUrl.DODO_GET_HOMEWORK_DETAIL, params,
                new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, HomeWorkDetailActivity.this)) {
                            // A response identical to the cached one is not re-rendered, which
                            // avoids redrawing the same data twice.
                            if (!response.equals(res)) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                showHomework(response.toString());
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Retry taps on the error and no-network views call this method again,
                        // which restarts the whole cache-then-network sequence.
                        if (DdApp.getInstance().isNetConnect()) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getHomeworkDetail();
                                }
                            });
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getHomeworkDetail();
                                }
                            });
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Offline with nothing cached leaves the no-network view with retry. Any
                        // other case ends on content unless the error view is showing.
                        if (!DdApp.getInstance().isNetConnect() && res == null) {
                            // This also runs after onError has already chosen a view, so with no
                            // connection and no cache the no-network view and its retry listener
                            // are set again here.
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getHomeworkDetail();
                                        }
                                    });
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                    }
                });
    }

    /**
     * A null input does nothing, and an empty comment list leaves the current comments and count
     * untouched.
     */
    public void showComment(String res) {
        BaseRet<List<CommentListRet>> ret;
        if (res != null) {
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<CommentListRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                mDataList.clear();
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                // The count label uses the response's total rather than the list size, because the
                // request only asks for the first 3 comments.
                mTvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), ret.getTotal() + ""));
            }
        }
    }

    // 获取评论列表
    private void getCommentList() {
        // Comments are requested only when a user with an access token is present; otherwise the
        // list stays as it is.
        if (DdApp.getInstance().getCurrentUser() != null && DdApp.getInstance().getCurrentUser().getAccess_token() != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
            params.put("id", mHomeworkId);
            params.put("type", "assignment");
            params.put("start", "0");
            // start 0 and count 3 fetch only the first three comments as a preview.
            params.put("count", "3");
            final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_COMMENT_LIST, params);
            final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
            if (res != null) {
                showComment(res);
            }
            API.doPost(HomeWorkDetailActivity.this, ApiUrl.DODO_COMMENT_LIST, params,
                    new MyStringCallback(this) {
                        @Override
                        public void onResponse(String response) {
                            if (HttpUtil.checkMsg(response, HomeWorkDetailActivity.this)) {
                                // As with the detail, the cache is written and the list redrawn
                                // only when the network body differs from the cached one.
                                if (!response.equals(res)) {
                                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                                    showComment(response.toString());
                                }
                            }

                        }
                    });
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so comments and detail refresh when the user returns
        // from the reply or recommendation screens.
        getCommentList();
        getHomeworkDetail();
    }
}
