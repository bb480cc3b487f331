/*
 * Shows a school's space page: it reads a school id from the launching intent, then loads the
 * school detail and the album list. Each load first draws any cached text stored under a key made
 * from the URL and the request parameters, then posts to the server and redraws and re-caches only
 * when the answer passes HttpUtil.checkMsg and differs from the cache. onCreate must inflate and
 * bind the views, build the header, and create the lists and adapters before any data arrives,
 * because both display methods clear and refill those shared lists. Clicks go through onClick,
 * which starts other screens with a Bundle built from the last parsed detail.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.chat.activity.ChatRoomActivity;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AdminMember;
import com.dalvolor.api.model.dodocommunity.AlbumDataRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CirclePhotoAdapter;
import com.dalvolor.community.adapter.PhotoAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SchoolSpaceActivity extends DoDoBaseActivity {

    /**
     * Container that initHead fills with the inflated header holding the class, teacher and
     * student counts.
     */
    @Nullable
    @Bind(R.id.space_top)
    LinearLayout mSpaeTop;

    @Bind(R.id.photo_list)
    ListViewLinearLayoutHorizontal mPhotoListView;

    @Nullable
    @Bind(R.id.persion_gridview)
    ListViewLinearLayoutHorizontal mSpaceListView;

    private View mTopView;
    private TextView mTvClassTotal, mTvTeacherTotal, mTvStudentTotal;
    private String mSchoolId;
    /**
     * mCheckImgList holds at most three album cover URLs for the photo strip, and mPersionIconList
     * holds at most five admin icons for the avatar row; both lists are reused across reloads.
     */
    private ArrayList<String> mCheckImgList, mPersionIconList;
    /**
     * Full admin list from the last detail that had admins; it stays null until then, and
     * adminList hands it to the admin screen.
     */
    private ArrayList<AdminMember> adminses;
    private PhotoAdapter mPhotoAdapter;
    private CirclePhotoAdapter mPersionAdapter;
    /**
     * Last successfully parsed school detail; it is null until the cache or the server supplies
     * one, so every click handler that reads it checks for null.
     */
    private SchoolDetailRet mDdSchool;

    @Bind(R.id.img_bg)
    ImageView mImgBg;
    @Bind(R.id.img_logo)
    ImageView mImgLogo;
    @Bind(R.id.img_frame)
    ImageView mImgFrame;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;
    @Bind(R.id.tv_code)
    TextView mTvCode;
    @Bind(R.id.tv_school_desc)
    TextView mTvSchoolDesc;
    @Bind(R.id.tv_enter_im)
    TextView mTvIm;

    @Bind(R.id.lyt_code)
    LinearLayout mLytCode;

    /**
     * classId is not assigned anywhere else in this class, so the code screen always receives a
     * null class_id from here.
     */
    private String classId = null;
    /**
     * Filled from the parsed detail, unlike mSchoolId, which comes from the intent extras.
     */
    private String schoolId = null;

    /**
     * Order matters: the views must be bound before initHead adds the header to them, and initImg
     * must create the lists before initData can trigger showAlbum or shoSchoolDetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_space);
        ButterKnife.bind(this);
        initHead();
        initImg();
        initData();
    }

    /**
     * With no extras at all nothing is loaded and no message is shown; a null or empty school_id
     * shows a parameter error and skips both requests.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mSchoolId = bundle.getString("school_id");
            if (null == mSchoolId || mSchoolId.equals("")) {
                ToastUtil.show(mContext, R.string.para_error);
                return;
            } else {
                getDetail();
                getAlbumList();
            }
        }
    }


    /**
     * 获取学校信息
     */
    private void getDetail() {
        // The dialog is shown before the cache check; on a cache hit it closes at once, otherwise
        // onAfter closes it when the request finishes.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("school_id", mSchoolId);
        // Because the key is built from the URL and the parameters, each school id and access
        // token combination gets its own cache entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SCHOOL_INFO, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Drawing the cached copy first keeps the page filled while the request runs, and the
        // server answer is later compared with this same text.
        if (res != null) {
            shoSchoolDetail(res);
            dialog.dismiss();
        }

        API.doPost(this, ApiUrl.DODO_GET_SCHOOL_INFO, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // The cache is written and the view redrawn only when the server text differs from
                // the cached copy; the error toast is for a failed answer only.
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        shoSchoolDetail(response.toString());
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            // onAfter closes the dialog whatever the outcome, so a failed request does not leave
            // it open.
            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    /**
     * Serves both the cached text and fresh server text; text that fails checkMsg is ignored, and
     * a parse failure shows an error and leaves the screen as it was.
     */
    public void shoSchoolDetail(String res) {
        if (HttpUtil.checkMsg(res, mContext)) {
            BaseRet<SchoolDetailRet> ret = null;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<SchoolDetailRet>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (null != ret && null != ret.getData()) {
                mDdSchool = ret.getData();
                schoolId = mDdSchool.getSchool_id();
                // A null or empty honor picks the standard frame, and any other value picks the
                // highlighted frame, replacing the default set in initHead.
                if (null == mDdSchool.getHonor() || "".equals(mDdSchool.getHonor())) {
                    mImgFrame.setImageResource(R.drawable.frame_std_1);
                } else {
                    mImgFrame.setImageResource(R.drawable.frame_elite_hot_1);

                }
                AppTools.loadCircleImg(mContext, mDdSchool.getSchool_logo(), mImgLogo, R.drawable.pt_shool);
                AppTools.setBlurBg(this, mDdSchool.getSchool_logo(), mImgBg);

                // Clearing first keeps a cache draw followed by a server draw from listing the
                // admins twice.
                mPersionIconList.clear();
                if (null != mDdSchool.getAdmins() && mDdSchool.getAdmins().size() > 0) {
                    adminses = mDdSchool.getAdmins();
                    for (AdminMember admin : adminses) {
                        // Only the first five icons are kept, but the loop still visits every
                        // admin for the membership check; with seven admins, icons one to five are
                        // shown and all seven are compared with the current user.
                        if (mPersionIconList.size() < 5) {
                            mPersionIconList.add(admin.getIcon());
                        }
                        // The invite code row becomes visible when the current user is among the
                        // admins; nothing here hides it again.
                        if (DdApp.getInstance().getCurrentUser().getUser_id().equals(admin.getUser_id())) {
                            mLytCode.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mPersionAdapter = new CirclePhotoAdapter(mContext, mPersionIconList);
                mSpaceListView.setAdapter(mPersionAdapter);
                // The chat entry appears only when has_join is 1 and the current user's role code
                // equals the teacher type name; in every other case it is removed from the layout.
                if (mDdSchool.getHas_join() == 1 && DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
                    mTvIm.setVisibility(View.VISIBLE);
                } else {
                    mTvIm.setVisibility(View.GONE);
                }
                mTvTitle.setText(mDdSchool.getSchool_name());
                mTvTitleDesc.setText(mDdSchool.getCity_name());
                mTvCode.setText(mDdSchool.getInvite_code());
                mTvSchoolDesc.setText(mDdSchool.getSchool_desc());
                // Each count is inserted into its own format string resource, filling the header
                // views inflated in initHead.
                mTvClassTotal.setText(String.format(getResources().getString(R.string.school_class_total), mDdSchool.getClass_total()));
                mTvTeacherTotal.setText(String.format(getResources().getString(R.string.school_teacher_total), mDdSchool.getTeacher_total()));
                mTvStudentTotal.setText(String.format(getResources().getString(R.string.school_student_total), mDdSchool.getStudent_total()));

            }
        }

    }

    /**
     * Same cache-then-server flow as getDetail but without a loading dialog, and a failed or
     * unchanged answer leaves the strip as it is with no message.
     */
    private void getAlbumList() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mSchoolId);
        params.put("app", SpaceType.SCHOOL_SPACE.getName().toString());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showAlbum(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showAlbum(response);
                }
            }
        });
    }

    private void showAlbum(String res) {
        // The old covers are cleared and the current adapter notified before parsing, so a parse
        // failure leaves an empty strip rather than stale covers.
        mCheckImgList.clear();
        mPhotoAdapter.notifyDataSetChanged();
        BaseRet<List<AlbumDataRet>> ret = null;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumDataRet>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (null != ret && null != ret.getData()) {
            // An empty album list hides the strip, and a non-empty one shows it again.
            if (ret.getData().size() < 1) {
                mPhotoListView.setVisibility(View.GONE);
            } else {
                mPhotoListView.setVisibility(View.VISIBLE);
            }
            for (AlbumDataRet data : ret.getData()) {
                // Covers that are null or four characters or shorter are skipped.
                if (null != data.getAlbum_cover() && data.getAlbum_cover().length() > 4) {
                    mCheckImgList.add(data.getAlbum_cover());
                }
                // The loop stops once three covers are collected; with five albums that all have
                // covers, it breaks right after the third is added because the size reaches 3.
                if (mCheckImgList.size() > 2) {
                    break;
                }

            }
            // A fresh adapter is set on the same list so the strip redraws with the new covers.
            mPhotoAdapter = new PhotoAdapter(mContext, mCheckImgList);
            mPhotoListView.setAdapter(mPhotoAdapter);
        }
    }

    /**
     * The header is inflated without a parent and then added to mSpaeTop; the frame set here is
     * shown until a parsed detail chooses another one.
     */
    private void initHead() {
        LayoutInflater inflaterInform = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTopView = inflaterInform.inflate(R.layout.activity_school_class_space_top, null);
        mTvClassTotal = (TextView) mTopView.findViewById(R.id.tv_count1);
        mTvTeacherTotal = (TextView) mTopView.findViewById(R.id.tv_count2);
        mTvStudentTotal = (TextView) mTopView.findViewById(R.id.tv_count3);
        mSpaeTop.addView(mTopView);
        mImgFrame.setImageResource(R.drawable.frame_elite_1);
    }

    /**
     * The photo strip opens the school info screen and the avatar row opens the admin list.
     */
    private void initImg() {
        mCheckImgList = new ArrayList<>();
        mPersionIconList = new ArrayList<>();
        mPhotoAdapter = new PhotoAdapter(mContext, mCheckImgList);
        mPhotoListView.setAdapter(mPhotoAdapter);
        mPersionAdapter = new CirclePhotoAdapter(mContext, mPersionIconList);
        mSpaceListView.setAdapter(mPersionAdapter);

        mPhotoListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spaceInfo();
            }
        });
        mSpaceListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminList();

            }
        });
    }

    /**
     * Needs a loaded detail; until one arrives, a tap only shows an error message.
     */
    public void spaceInfo() {
        if (null != mDdSchool) {
            Bundle bd = new Bundle();
            bd.putString("school_id", mDdSchool.getSchool_id());
            bd.putString("school_name", mDdSchool.getSchool_name());
            bd.putString("school_city", mDdSchool.getCity_name());
            bd.putString("school_icon", mDdSchool.getSchool_logo());
            bd.putString("school_xd", mDdSchool.getSchool_xd());
            bd.putString("school_honor", mDdSchool.getHonor());
            AppTools.toIntent(mContext, bd, SchoolSpaceInfoActivity.class);
        } else {
            ToastUtil.show(mContext, R.string.school_info_error);

        }
    }

    /**
     * An empty list replaces a missing one so the admin screen always receives an admin_list
     * extra, even before the detail has loaded.
     */
    public void adminList(){
        if(null == adminses){
            adminses = new ArrayList<>();
        }
        Bundle bd = new Bundle();
        bd.putSerializable("admin_list", adminses);
        AppTools.toIntent(mContext, bd, AdminListActivity.class);

    }

    /**
     * Every target screen receives the school space type's ordinal under "type" before the switch
     * adds its own extras.
     */
    @OnClick({R.id.left_btn,R.id.lyt_school, R.id.lyt_admin, R.id.lyt_code, R.id.lyt_album,R.id.tv_enter_im})
    public void onClick(View v) {
        Bundle bd = new Bundle();
        bd.putInt("type", SpaceType.SCHOOL_SPACE.ordinal());
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            // Does nothing until a detail has been loaded.
            case R.id.lyt_school:
                if (null != mDdSchool) {
                    bd.putString("detail", mDdSchool.getSchool_desc());
                    AppTools.toIntent(mContext, bd, DetailInfoActivity.class);
                }
                break;

            case R.id.lyt_admin:
                adminList();
                break;
            case R.id.lyt_code:
                // The code screen opens only for an invite code longer than five characters:
                // "ABC12" (length 5) shows the yqm_error message, "ABC123" opens the screen, and a
                // null or empty code does nothing.
                if (null != mDdSchool && null != mDdSchool.getInvite_code() && mDdSchool.getInvite_code().length() > 0) {
                    if (mDdSchool.getInvite_code().length() <= 5) {
                        ToastUtil.show(mContext, R.string.yqm_error);
                        return;
                    }
                    bd.putString("rqcode", mDdSchool.getInvite_code());
                    bd.putString("name", mDdSchool.getSchool_name());
                    bd.putString("logo", mDdSchool.getSchool_logo());
                    bd.putString("school_id", schoolId);
                    bd.putString("class_id", classId);
                    AppTools.toIntent(mContext, bd, SpaceRqCodeActivity.class);
                    break;
                }
                break;

            case R.id.lyt_album:
                spaceInfo();
                break;
            // Opens the school chat room for the loaded detail, or shows a message when no detail
            // is loaded yet.
            case R.id.tv_enter_im:
                if(mDdSchool!=null){
                    ChatRoomActivity.chatBySchool(mContext,mDdSchool);
                }else {
                    ToastUtil.show(mContext, "说好的不为空呢？");
                }
                break;
        }
    }
}
