/*
 * Confirms a request to join a school or a class by invite code. onCreate reads the type and the
 * code from the intent extras and picks the join endpoint. getInfo then looks the code up; when
 * the target can be joined, it enables subject choice, shows the target's name and stores its ID
 * in mId. The confirm button calls doJoin, which posts the code, plus a subject for teachers, to
 * the endpoint chosen earlier; on success it opens the joined space and posts a refresh event.
 * Rejections are shown as toasts and close the screen after a delay through actFinish.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.event.RefreshFriendshipEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 加入学校或班级申请的窗口
 */
public class JoinConfirmActivity extends PublishBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.img_logo)
    ImageView mImgLogo;
    @Nullable
    @Bind(R.id.tv_join)
    TextView mTvJoin;

    @Nullable
    @Bind(R.id.tv_join_tip)
    TextView mTvJoinTip;

    @Nullable
    @Bind(R.id.tv_join_msg)
    TextView mTvJoinMsg;
    @Nullable
    @Bind(R.id.tv_subject)
    TextView tvSubject;

    @Nullable
    @Bind(R.id.lyt_subject)
    LinearLayout mLytSubject;
    /**
     * Invite code from the intent, accepted only when it is exactly six characters long.
     */
    private String mCode;
    /**
     * Space type name from the intent. It decides the lookup endpoint, the join endpoint and the
     * screen opened on success.
     */
    private String mJoinType;
    private String mId;//申请加入的数据ID

    /**
     * Stays on the class endpoint unless the join type matches the school space name, so an
     * unknown type also keeps this default.
     */
    private ApiUrl mJoinUrl = ApiUrl.DODO_JOIN_CLASS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_school_class_confirm);
        ButterKnife.bind(this);
        initHead();
    }

    private void initHead() {
        // Subject selection stays disabled until getInfo confirms that the code names something
        // the user may join.
        mLytSubject.setEnabled(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            mJoinType = bundle.getString("type");
            mCode = bundle.getString("code");

            // For example, a code of "12345" or "1234567" fails the length check, so the screen
            // shows a parameter error and finishes.
            if (mJoinType != null && mCode != null && mCode.length() == 6) {
                if (mJoinType.equalsIgnoreCase(SpaceType.SCHOOL_SPACE.getName())) {
                    mHeaderLayout.showTitle(R.string.title_join_school);
                    mJoinUrl = ApiUrl.DODO_JOIN_SCHOOL;
                } else if (mJoinType.equalsIgnoreCase(SpaceType.CLASS_SPACE.getName())) {
                    mJoinUrl = ApiUrl.DODO_JOIN_CLASS;
                    mHeaderLayout.showTitle(R.string.title_join_class);
                }

                // The lookup runs for any type that passes the null and length checks; getInfo
                // itself rejects a type that is neither school nor class.
                getInfo(mContext, mCode, mJoinType);
            } else {
                ToastUtil.show(mContext, R.string.para_error);
                finish();
            }
            //申请加入用户类型
            if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {//用户类型为老师的时候，选择学科教授类型
                mTvJoinTip.setVisibility(View.VISIBLE);
                mLytSubject.setVisibility(View.VISIBLE);
                mTvJoinMsg.setVisibility(View.GONE);
            } else {
                mLytSubject.setVisibility(View.INVISIBLE);
                mTvJoinTip.setVisibility(View.GONE);
                mTvJoinMsg.setVisibility(View.VISIBLE);
            }

            mHeaderLayout.showLeftButton(R.string.back, null);
            mHeaderLayout.showBackButton();

        } else {
            ToastUtil.show(mContext, R.string.para_error);
            finish();
        }
    }

    @Override
    public void refresh() {

    }

    @OnClick({R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The teacher role decides whether a subject is required. That role must pick one
                // before submitting; other roles join with no subject.
                boolean isTeacher = DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName());
                if (isTeacher) {
                    if (mCheckSuject == null) {
                        ToastUtil.show(mContext, R.string.subject_empty_error);
                        return;
                    }
                    // doJoin is sent the chosen subject's ID, not its name.
                    doJoin(mCode, mCheckSuject.getSubject_id());

                } else {
                    doJoin(mCode, null);
                }
                break;

        }
    }

    /**
     * 根据邀请码获取学校或班级信息
     *
     * @param ctx
     * @param code 加入学校或加入班级code
     */
    public void getInfo(final Context ctx, final String code, final String join_type) {
        final LoadingDialog dialog = new LoadingDialog(ctx, "");
        dialog.show();

        // The school lookup is the default, and only a class-space type switches to the class
        // lookup. Any other type queries the school endpoint and is then rejected in onResponse.
        ApiUrl api = ApiUrl.DODO_GET_SCHOOL_INFO_BY_CODE;
        if (join_type.equalsIgnoreCase(SpaceType.CLASS_SPACE.getName())) {
            api = ApiUrl.DODO_GET_CLASS_INFO_BY_CODE;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("code", code);

        API.doPost(this, api, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // Parsing happens only when HttpUtil.checkMsg accepts the raw response. Otherwise
                // the code is reported as invalid and the screen closes.
                if (HttpUtil.checkMsg(response, ctx)) {

                    try {
                        if (join_type.equalsIgnoreCase(SpaceType.CLASS_SPACE.getName())) {
                            BaseRet<ClassRet> data = new Gson().fromJson(response, new TypeToken<BaseRet<ClassRet>>() {
                            }.getType());
                            if (data != null && data.getData() != null && data.getData().getClass_name() != null) {
                                // A has_join of 1 stops here with an error and closes the screen;
                                // any other value continues.
                                if (data.getData().getHas_join() == 1) {
                                    ToastUtil.show(ctx, R.string.join_class_err);
                                    actFinish();
                                } else {
                                    mLytSubject.setEnabled(true);
                                    // Only teachers and students may join a class. Other roles are
                                    // told so and the screen closes.
                                    if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName()) || DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName())) {
                                        //老师未加入学校且教师人数已达上限时提示
                                        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName()) && data.getData().getHas_join_school() == 0 && data.getData().getTeacher_num() >= data.getData().getTeacher_limit()) {
                                            // Reached, for example, by a teacher not yet in the
                                            // school (has_join_school 0) with teacher_num 30 and
                                            // teacher_limit 30, since 30 >= 30. With teacher_num
                                            // 29 the join proceeds. Students skip this check.
                                            ToastUtil.show(ctx, R.string.school_yqm_number_error);
                                            mLytSubject.setEnabled(false);
                                            actFinish();
                                            return;
                                        }

                                        // mId is kept for doJoin's success path, where it is
                                        // passed on as class_id.
                                        mId = data.getData().getClass_id();
                                        mTvJoin.setText(getResources().getString(R.string.join_tip, "班级", data.getData().getClass_name()));
                                    } else {
                                        ToastUtil.show(ctx, R.string.join_error_class);
                                        actFinish();
                                    }
                                }
                            } else {
                                ToastUtil.show(ctx, R.string.yqm_error);
                                actFinish();
                            }
                        } else if (join_type.equalsIgnoreCase(SpaceType.SCHOOL_SPACE.getName())) {
                            BaseRet<SchoolDetailRet> data = new Gson().fromJson(response, new TypeToken<BaseRet<SchoolDetailRet>>() {
                            }.getType());
                            // The school ID must be at least three characters after trimming. An
                            // ID of "12" falls to the invalid-code branch, while "123" passes.
                            if (data != null && data.getData() != null && data.getData().getSchool_name() != null && data.getData().getSchool_id().toString().trim().length() >= 3) {
                                // The checks run in this order: already joined, then teacher
                                // count, then role. So a non-teacher facing a full school gets the
                                // count message rather than the role message.
                                if (data.getData().getHas_join() == 1) {
                                    ToastUtil.show(ctx, R.string.school_yqm_add_error);
                                    actFinish();

                                } else if (data.getData().getTeacher_num() >= data.getData().getTeacher_limit()) {
                                    ToastUtil.show(ctx, R.string.school_yqm_number_error);
                                    actFinish();
                                } else if (!DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
                                    // Only teachers may join a school.
                                    ToastUtil.show(ctx, R.string.join_error_school);
                                    actFinish();
                                } else {
                                    mLytSubject.setEnabled(true);
                                    mId = data.getData().getSchool_id();
                                    mTvJoin.setText(getResources().getString(R.string.join_tip, "学校", data.getData().getSchool_name()));
                                }
                            } else {
                                ToastUtil.show(ctx, R.string.school_yqm_error);
                                actFinish();
                            }
                        } else {
                            // A type that matches neither space reaches here and closes the
                            // screen.
                            ToastUtil.show(mContext, R.string.sanc_rq_code_error, Toast.LENGTH_LONG);
                            actFinish();
                        }

                    } catch (Exception e) {
                        // Any exception while parsing or reading the response is treated as an
                        // invalid code.
                        ToastUtil.show(ctx, R.string.yqm_error);
                        actFinish();
                    }
                } else {
                    ToastUtil.show(ctx, R.string.yqm_error);
                    actFinish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is dismissed here rather than in onResponse or onError, so one place
                // closes it for both outcomes.
                dialog.dismiss();

            }
        });

    }

    /**
     * Closes the activity 3000 ms later instead of at once, so the toast shown just before stays
     * on screen. Each call schedules its own finish.
     */
    public void actFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    /**
     * 加入学校或班级
     */
    private void doJoin(final String code, String subject) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        // The request always carries the token, the user ID and the invite code.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("code", code);
        // The subject key is only added for the teacher role, matching the check in onClick.
        if(DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())){//老师选择提交学科，学生或家长不用不用提交
            params.put("subject", subject);
        }

        API.doPost(this, mJoinUrl, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    ResultRet ret = null;

                    try {
                        // A parse failure shows a data error and returns without closing the
                        // screen, so the user can press confirm again.
                        ret = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                        }.getType());

                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }

                    if (ret != null && ret.getData() != null) {
                        // Only a true status counts as success. A false status shows a failure
                        // toast and leaves the screen open.
                        if (ret.getData().isStatus()) {

                            ToastUtil.show(mContext, "加入成功");
                            Bundle bundle = new Bundle();
                            // The join type picks the destination: school_id for the school space
                            // and class_id for the class space, both carrying mId from the lookup.
                            if (mJoinType.equalsIgnoreCase(SpaceType.SCHOOL_SPACE.getName())) {
                                bundle.putString("school_id", mId);
                                AppTools.toIntent(mContext, bundle, SchoolSpaceActivity.class);
                            } else if (mJoinType.equalsIgnoreCase(SpaceType.CLASS_SPACE.getName())) {
                                bundle.putString("class_id", mId);
                                AppTools.toIntent(mContext, bundle, ClassSpaceActivity.class);
                            }
                            // Subscribers to RefreshFriendshipEvent are notified before this
                            // screen finishes.
                            EventBus.getDefault().post(new RefreshFriendshipEvent());
                            finish();
                        } else {
                            ToastUtil.show(mContext, "加入失败");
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
                // Network errors show a data error toast but keep the screen open.
                ToastUtil.showDataError(mContext);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();

            }
        });
    }


}
