/*
 * Shows the invite QR code and code text for a school, class or site space, and lets the user
 * reset the code or share it. onCreate binds the views; initData then reads the space type, code,
 * name, logo and ids from the launching intent, picks the title and RqCode payload for that type
 * and draws it. initPopMenuata splits one string array into the two lists the more popup shows.
 * Choosing reset posts through resetRelationCode, which on success replaces mCode and redraws the
 * QR image; the other list opens an email chooser or SMS composer with the code.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResetRelationCodeRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.RqCodeOjbectOption;
import com.dalvolor.community.config.RqCodeOjbectType;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.model.BaseRet;
import com.dalvolor.community.model.RqCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.GroupPopupWindow;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 学校／班级／小站邀请码页面
 */
public class SpaceRqCodeActivity extends DoDoBaseActivity {

    @Bind(R.id.lyt_main)
    LinearLayout mLytMain;

    /**
     * Two menus for the more popup, both cut from one string array in initPopMenuata; the first
     * feeds onItemMoreClick and the second onItemMoreClick1, so their positions must match those
     * listeners' switch cases.
     */
    private ArrayList<String> MmoreList, MmoreList1;
    private GroupPopupWindow mMoreClickPopupWindow;//更多popup

    //二维码
    @Bind(R.id.user_rqcode)
    ImageView mUserRqcode;

    @Bind(R.id.user_icon)
    ImageView mUserIcon;

    //用户名字
    @Bind(R.id.tv_name)
    TextView mTvName;

    //描述
    @Bind(R.id.tv_desc)
    TextView mTvDesc;

    //邀请码
    @Bind(R.id.tv_code)
    TextView mTvCode;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    //右侧更多
    @Bind(R.id.img_right_btn)
    ImageView mImgRightBtn;

    /**
     * Ids from the intent, sent as relation_school and relation_class when resetting; the class id
     * is sent only for the class type.
     */
    private String mClassId;
    private String mSchoolId;

    /**
     * Holds a SpaceType ordinal, not the enum, and is compared against ordinals throughout.
     */
    private int mType = 0;//空间类型
    /**
     * Replaced when a reset succeeds and read by the email and SMS texts, so shares after a reset
     * carry the new code.
     */
    private String mCode;//邀请码
    private String mName;//名字
    private String mLogo;//logo

    /**
     * Payload drawn into the QR image by initData; a reset builds a new RqCode instead of changing
     * this one.
     */
    private RqCode code = null;
    //type  1校园  2班级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_rq_code);

        // The layout must be set before binding, because the binder looks up views in it and fails
        // on a missing id.
        ButterKnife.bind(this);

        // initData writes into bound views, so it has to run after bind; the popup lists are only
        // read later, when the more button is tapped.
        initData();
        initPopMenuata();
    }

    private void initData() {
        Bundle bd = getIntent().getExtras();
        // Without extras the title, description and QR image stay unset and mCode stays null.
        if (bd != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent type is treated as whichever
            // SpaceType has ordinal 0.
            mType = bd.getInt("type");
            mCode = bd.getString("rqcode");
            mName = bd.getString("name");
            mLogo = bd.getString("logo");
            mSchoolId = bd.getString("school_id");
            mClassId = bd.getString("class_id");
            mTvCode.setText(mCode);
            mTvName.setText(mName);

            // Each branch sets its own title, description, RqCode object type and drawable; a type
            // matching none of the three leaves the QR image empty.
            if (mType == SpaceType.SCHOOL_SPACE.ordinal()) {
                mTvTitle.setText("学校邀请码");
                mTvDesc.setText("在 教育圈>添加 扫码或使用邀请码 加入学校");
                code = new RqCode(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_SCHOOL.getName(), mName, RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName(), mCode);
                makeRQcode(mUserRqcode, code.toJson());

                if (null != mLogo) {
                    AppTools.loadCircleImg(mContext, mLogo, mUserIcon, R.drawable.pt_shool);
                }
            } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
                mTvTitle.setText("班级邀请码");
                mTvDesc.setText("在 教育圈>添加 扫码或使用邀请码 加入班级");

                code = new RqCode(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_CLASS.getName(), mName, RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName(), mCode);
                makeRQcode(mUserRqcode, code.toJson());
                if (null != mLogo) {
                    AppTools.loadCircleImg(mContext, mLogo, mUserIcon, R.drawable.pt_class);
                }
            } else if (mType == SpaceType.SITE_SPACE.ordinal()) {
                mTvTitle.setText("小站邀请码");
                mTvDesc.setText("在 教育圈>添加 扫码 加入小站");
                // The site page hides the more button, so it offers neither reset nor sharing, and
                // it blanks the visible code while mCode still goes into the QR payload.
                mImgRightBtn.setVisibility(View.GONE);
                mTvCode.setText("");
                code = new RqCode(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_SITE.getName(), mName, RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName(), mCode);
                makeRQcode(mUserRqcode, code.toJson());

                if (null != mLogo) {
                    AppTools.loadCircleImg(mContext, mLogo, mUserIcon, R.drawable.pt_station);
                }
            }
        }
    }

    @OnClick({R.id.left_btn, R.id.backbtn, R.id.img_right_btn})
    public void onClick(View v) {
        // Both back ids share one path; the more button builds a fresh popup each time and stores
        // it so the item listeners can dismiss it.
        switch (v.getId()) {
            case R.id.left_btn:
            case R.id.backbtn:
                onBackPressed();
                break;
            //更多
            case R.id.img_right_btn:
                mMoreClickPopupWindow = new GroupPopupWindow(SpaceRqCodeActivity.this, MmoreList, MmoreList1, onItemMoreClick, onItemMoreClick1);
                //在底部显示
                mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Worked example with an array of four entries A, B, C, D: the first list removes index 1
     * twice, leaving A and D because the second remove hits what was C; the second list drops A,
     * leaving B, C, D.
     */
    private void initPopMenuata() {
        String[] items = mContext.getResources().getStringArray(R.array.school_space_code_more);
        MmoreList = new ArrayList(Arrays.asList(items));
        MmoreList.remove(1);
        MmoreList.remove(1);
        MmoreList1 = new ArrayList(Arrays.asList(items));
        MmoreList1.remove(0);

    }

    /**
     * 更多的popupwindow的重置邀请码的监听
     */
    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 隐藏窗口
            if (mMoreClickPopupWindow != null)
                mMoreClickPopupWindow.dismiss();
            // Maps the space ordinal to the server's relation_type string: school is 1 and class
            // is 2, and any other type leaves it null.
            String type = null;
            if (mType == SpaceType.SCHOOL_SPACE.ordinal()) {
                type = "1";
            } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
                type = "2";
            }
            //重置
            switch (position) {
                // Only the first entry acts; it asks the server to reset the current code with
                // relation_status 1.
                case 0:
                    resetRelationCode(type, mSchoolId, mClassId, mCode, "1");
                    break;
            }
        }
    };

    /**
     * 更多的popupwindow的邮件、短信邀请的监听
     */
    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // 隐藏窗口
            if (mMoreClickPopupWindow != null)
                mMoreClickPopupWindow.dismiss();

            // Position 0 sends plain text through whichever app the user picks in the chooser;
            // position 1 opens an SMS composer with no recipient and the text in sms_body.
            switch (position) {
                case 0:
                    //点击邮件
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    // Built from the current mCode, so after a successful reset it carries the new
                    // code.
                    String body = mName + " 邀请码是：" + mCode;
                    //内容
                    email.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
                    break;
                case 1:
                    //点击发信息
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                    sendIntent.setData(Uri.parse("smsto:"));
                    String mess = mName + " 邀请码是：" + mCode;
                    sendIntent.putExtra("sms_body", mess);
                    startActivity(sendIntent);
                    break;
            }
        }
    };

    /**
     * 重置邀请码
     */
    public void resetRelationCode(final String type, String schoolId, String id, final String code, String state) {
        // Shows a loading dialog, builds the form parameters and posts them; the result is handled
        // later in the callback.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Needs a current user, since its access token is sent with the request.
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("relation_type", type);
        params.put("relation_school", schoolId);
        // The class id is added only for class spaces; school resets send the school id alone.
        if (type.equals("2")) {
            params.put("relation_class", id);
        }
        params.put("relation_code", code);
        params.put("relation_status", state);
        API.doPost(mContext, ApiUrl.DODO_RESET_RELATION_CODE, params, new MyStringCallback(mContext) {

            @Override
            public void onResponse(String response) {
                // checkMsg gates parsing; a response it rejects shows the generic post error
                // instead.
                if (HttpUtil.checkMsg(response, mContext)) {
                    BaseRet<ResetRelationCodeRet> ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<BaseRet<ResetRelationCodeRet>>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A response with no data leaves the page unchanged and shows no message.
                    if (ret != null && ret.getData() != null) {
                        // Status 1 means the server issued a new code: it replaces mCode and the
                        // text, and the QR image is rebuilt from the returned code rather than the
                        // code argument.
                        if (ret.getData().getRelation_status().equals("1")) {
                            mCode = ret.getData().getRelation_code();
                            mTvCode.setText(mCode);
                            if (mType == SpaceType.SCHOOL_SPACE.ordinal()) {
                                makeRQcode(mUserRqcode, new RqCode(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_SCHOOL.getName(), mName, RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName(), ret.getData().getRelation_code()).toJson());
                            } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
                                makeRQcode(mUserRqcode, new RqCode(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_CLASS.getName(), mName, RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName(), ret.getData().getRelation_code()).toJson());
                            }
                        } else {
                            ToastUtil.show(mContext, R.string.reset_fail);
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
                // Closes the dialog shown at the start of this request.
                dialog.dismiss();
            }

        });
    }

    /**
     * 修改邀请码状态
     */
    public void updateRelationCode(String type, String schoolId, String id, final String code, String state) {
        // Same request shape as resetRelationCode but sent to the status-update endpoint; the page
        // itself is never changed by the reply.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("relation_type", type);
        params.put("relation_school", schoolId);
        if (type.equals("2")) {
            params.put("relation_class", id);
        }
        params.put("relation_code", code);
        params.put("relation_status", state);
        API.doPost(mContext, ApiUrl.DODO_UPDATE_RELATION_STATUS, params, new MyStringCallback(mContext) {

            @Override
            public void onResponse(String response) {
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
                        // Only a false status is reported, as a reset_fail toast; a true status
                        // needs no screen change.
                        if (!ret.getData().isStatus()) {
                            ToastUtil.show(mContext, R.string.reset_fail);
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

}
