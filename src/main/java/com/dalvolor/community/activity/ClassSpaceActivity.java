/*
 * Shows a school class's space page. It reads the class id from the intent, then loads the class
 * detail and the album list. Each load first renders any cached response, then posts to the API
 * and renders again and rewrites the cache only when the fresh text differs from the cached text.
 * showClassDetail fills the fields that the click handlers and spaceInfo read later (mDdClass,
 * admin, rqcode, classId and others). Clicks made before a response has been parsed therefore show
 * a toast or pass nulls on. onCreate binds views, adds the header, creates the adapters and only
 * then fetches, because the render methods depend on all three.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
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

public class ClassSpaceActivity extends DoDoBaseActivity {
    /**
     * Holds the album cover URLs shown in the photo strip, at most three after showAlbum. initImg
     * replaces this list.
     */
    private ArrayList<String> mCheckImgList = new ArrayList<>();
    @Nullable
    @Bind(R.id.space_top)
    LinearLayout mSpaeTop;
    @Bind(R.id.photo_list)
    ListViewLinearLayoutHorizontal mPhotoListView;
    @Nullable
    @Bind(R.id.persion_gridview)
    ListViewLinearLayoutHorizontal mSpaceListView;
    @Nullable
    @Bind(R.id.img_bg)
    ImageView mImgBg;
    @Nullable
    @Bind(R.id.img_logo)
    ImageView mImgLogo;
    @Nullable
    @Bind(R.id.img_frame)
    ImageView mImgFrame;
    @Nullable
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Nullable
    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;
    @Bind(R.id.tv_score)
    TextView mTvScore;
    @Bind(R.id.tv_grade)
    TextView mTvGrade;
    @Nullable
    @Bind(R.id.tv_rqcode)
    TextView mTvRqcode;
    @Nullable
    @Bind(R.id.iv_class_master)
    ImageView mIvClassMaster;
    @Nullable
    @Bind(R.id.lyt_class_master)
    LinearLayout mLytMaster;
    @Bind(R.id.tv_nick_name)
    TextView mTvNickName;
    @Bind(R.id.lyt_code)
    LinearLayout mLytCode;
    @Nullable
    @Bind(R.id.lyt_album)
    LinearLayout mLytAlbum;
    @Nullable
    @Bind(R.id.tv_enter_im)
    TextView mTvIm;
    private PhotoAdapter mPhotoAdapter;
    private View mTopView;
    /**
     * mClassId comes from the intent and keys both requests. classId is taken from the parsed
     * response and is what gets passed to other screens.
     */
    private String mClassId, classId;
    /**
     * These count views live inside the inflated header, not in the bound layout.
     */
    private TextView mTvCount1, mTvCount2, mTvCount3;
    /**
     * The admin whose is_charge is 1. It is shown in mIvClassMaster and opened by the class-master
     * clicks.
     */
    private AdminMember admin;
    private String mHonor;
    /**
     * totals is the member count as text. accessCount and totals are only forwarded to
     * ClassSpaceInfoActivity.
     */
    private String mClassName, title, icon, school, rqcode, totals, accessCount;
    private String detail;
    private ClassDetailRet mDdClass;
    private ArrayList<String> mPersionIconList;
    private CirclePhotoAdapter mPersionAdapter;
    /**
     * The class admins left after the one in charge has been removed, handed to AdminListActivity.
     */
    private ArrayList<AdminMember> adminses;
    private String className;
    private String schoolId;


    /**
     * ButterKnife.bind must come before initHead, which adds to mSpaeTop. initImg must come before
     * getData, because the render methods use mPhotoAdapter and mPersionIconList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_space);
        ButterKnife.bind(this);
        initHead();
        initImg();
        getData();
    }

    /**
     * When there are no extras, nothing is loaded and no message is shown. A missing or empty
     * class_id shows a toast and sends no request.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClassId = bundle.getString("class_id");
            if (mClassId == null || mClassId.equals("")) {
                ToastUtil.show(mContext, R.string.para_error);
            } else {
                getClassDetail();
                getAlbumList();
            }
        }
    }


    /**
     * Inflates the counts header with no parent and adds it to mSpaeTop, then keeps references to
     * its three count views.
     */
    private void initHead() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTopView = inflater.inflate(R.layout.activity_school_class_space_top, null);
        mTvCount1 = (TextView) mTopView.findViewById(R.id.tv_count1);
        mTvCount2 = (TextView) mTopView.findViewById(R.id.tv_count2);
        mTvCount3 = (TextView) mTopView.findViewById(R.id.tv_count3);
        mSpaeTop.addView(mTopView);
    }

    //初始化相册和管理员头像列表
    private void initImg() {
        // Each adapter is built on the list made here. showAlbum and showClassDetail later rebuild
        // the adapters on the same lists.
        mCheckImgList = new ArrayList<>();
        mPersionIconList = new ArrayList<>();
        mPhotoAdapter = new PhotoAdapter(mContext, mCheckImgList);
        mPhotoListView.setAdapter(mPhotoAdapter);

        mPersionAdapter = new CirclePhotoAdapter(mContext, mPersionIconList);
        mSpaceListView.setAdapter(mPersionAdapter);
        // This replaces the debouncing listener the binder set on photo_list, so tapping the strip
        // opens spaceInfo and never reaches onClick.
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
     * The bundle is built from fields set by showClassDetail. classId stays null until a class
     * response has been parsed, so before that only the toast appears.
     */
    public void spaceInfo() {
        Bundle bd = new Bundle();
        bd.putString("class_id", classId);
        bd.putString("title", className);
        bd.putString("class_name", mClassName);
        bd.putString("icon", icon);
        bd.putString("school", school);
        bd.putSerializable("admin", admin);
        bd.putString("total", totals);
        bd.putString("accessCount", accessCount);
        bd.putString("honor", mHonor);
        if (classId == null || classId.equals("")) {
            ToastUtil.show(mContext, "班级信息错误");
        } else {
            AppTools.toIntent(mContext, bd, ClassSpaceInfoActivity.class);
        }
    }

    //显示班级管理员
    public void adminList() {
        // Creates an empty list on demand, so AdminListActivity receives a non-null list even when
        // no detail has loaded.
        if (adminses == null) {
            adminses = new ArrayList<>();
        }
        Bundle bd = new Bundle();
        bd.putSerializable("admin_list", adminses);
        AppTools.toIntent(mContext, bd, AdminListActivity.class);
    }

    /**
     * The "type" extra is put up front and is carried by every branch that opens a screen.
     * photo_list is listed here but has no case, so it does nothing in this switch.
     */
    @OnClick({R.id.left_btn, R.id.lyt_class, R.id.lyt_class_master, R.id.iv_class_master,
            R.id.lyt_admin, R.id.lyt_code, R.id.lyt_album, R.id.lyt_score, R.id.tv_enter_im, R.id.photo_list})
    public void onClick(View v) {
        Bundle bd = new Bundle();
        bd.putInt("type", SpaceType.CLASS_SPACE.ordinal());
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            case R.id.lyt_class:
                // detail holds the class nick name. It is put into the bundle before the null
                // check but is only sent when the class name is known.
                bd.putString("detail", detail);
                if (mDdClass == null || mDdClass.getClass_name() == null) {
                    ToastUtil.show(mContext, R.string.desc_content_empty);
                } else {
                    bd.putInt("type", SpaceType.CLASS_SPACE.ordinal());
                    bd.putString("content", mDdClass.getClass_name());
                    AppTools.toIntent(mContext, bd, DetailInfoActivity.class);
                }
                break;
            case R.id.lyt_class_master:
            case R.id.iv_class_master:
                if (admin != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", admin.getUser_id());
                    AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
                } else {
                    ToastUtil.show(mContext, "该班级暂无班主任");
                }
                break;
            case R.id.lyt_admin:
                adminList();
                break;
            case R.id.lyt_code:
                // The code must be longer than three characters, so "AB12" opens the QR screen and
                // "ABC" shows the error. rqcode is only set from mDdClass, so mDdClass is non-null
                // here.
                if (rqcode != null && rqcode.length() > 3) {
                    bd.putString("rqcode", rqcode);
                    bd.putString("name", mDdClass.getClass_name());
                    bd.putString("logo", mDdClass.getClass_logo());
                    bd.putString("school_id", schoolId);
                    bd.putString("class_id", classId);
                    AppTools.toIntent(mContext, bd, SpaceRqCodeActivity.class);
                } else {
                    ToastUtil.show(mContext, R.string.yqm_error);
                }
                break;
            case R.id.lyt_album:
                spaceInfo();
                break;
            case R.id.tv_enter_im:
                // Chat needs the parsed class, so this branch has nothing to open before the
                // detail response arrives.
                if (mDdClass != null) {
                    ChatRoomActivity.chatByClass(mContext, mDdClass);
                } else {
                    ToastUtil.show(mContext, R.string.cannot_null);
                }
                break;
        }

    }

    //获取班级相册列表
    private void getAlbumList() {
        // The cache file name comes from the URL and these params, so each user token and class id
        // has its own cached entry.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mClassId);
        params.put("app", SpaceType.CLASS_SPACE.getName().toString());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // A cached copy is rendered at once, before the network call returns.
        if (res != null) {
            showAlbum(res);
        }

        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // An identical response is neither re-rendered nor rewritten, so the cached
                    // render stays on screen.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showAlbum(response);
                    }

                }
            }
        });
    }

    /**
     * The list is cleared before parsing, so a parse failure leaves an empty strip and shows a
     * toast. Covers no longer than four characters are skipped. A fresh adapter is set on the view
     * rather than notifying the old one.
     */
    private void showAlbum(String res) {
        mCheckImgList.clear();
        mPhotoAdapter.notifyDataSetChanged();
        BaseRet<List<AlbumDataRet>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumDataRet>>>() {
            }.getType());

        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null && ret.getData() != null) {
            // An empty album list hides the strip. A non-empty list shows it again.
            if (ret.getData().size() < 1) {
                mPhotoListView.setVisibility(View.GONE);
            } else {
                mPhotoListView.setVisibility(View.VISIBLE);
            }
            for (AlbumDataRet data : ret.getData()) {
                if (data.getAlbum_cover() != null && data.getAlbum_cover().length() > 4)
                    mCheckImgList.add(data.getAlbum_cover());
                // The check runs after each add, so the loop stops once three covers are
                // collected. Five albums with valid covers give the first three.
                if (mCheckImgList.size() > 2)
                    break;
            }
            mPhotoAdapter = new PhotoAdapter(mContext, mCheckImgList);
            mPhotoListView.setAdapter(mPhotoAdapter);

        }
    }

    //获取班级信息
    private void getClassDetail() {

        // The dialog is closed right away when a cache hit renders the page, and closed again in
        // onAfter once the request ends.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("class_id", mClassId);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_INFO_BY_ID, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        if (res != null) {
            showClassDetail(res);
            dialog.dismiss();

        }

        API.doPost(this, ApiUrl.DODO_GET_CLASS_INFO_BY_ID, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // Same rule as the album list: only a changed response is cached and rendered.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showClassDetail(response.toString());
                    }

                }

            }


            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            // Dismisses the dialog when the request ends, which covers the case where no cached
            // copy closed it earlier.
            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Everything after parsing sits in one try block. An exception, for example from
     * Integer.parseInt on a non-numeric score, is logged and skips the remaining view updates,
     * while fields already assigned keep their values.
     */
    private void showClassDetail(String res) {
        BaseRet<ClassDetailRet> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<ClassDetailRet>>() {
            }.getType());

        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null && ret.getData() != null) {
            mDdClass = ret.getData();
            // The three counts are combined before the empty string turns the result into text.
            // With numeric counts of 3, 30 and 40 this gives "73".
            totals = ret.getData().getTeachers_count() + ret.getData().getStudents_count() + ret.getData().getParents_count() + "";
            accessCount = ret.getData().getAccess_count();
            try {
                rqcode = mDdClass.getClass_invitation_code();
                // The invite code is shown only when it is longer than three characters. The code
                // row is made visible only when the current user's id matches an admin's id. It is
                // never hidden here, so otherwise it keeps its layout visibility.
                if (rqcode != null && rqcode.length() > 3) {
                    for (int i = 0; mDdClass.getClass_admins() != null && i < mDdClass.getClass_admins().size(); i++) {
                        if (mDdClass.getClass_admins().get(i).getUser_id().equals(DdApp.getInstance().getCurrentUser().getUser_id())) {
                            mLytCode.setVisibility(View.VISIBLE);
                        }
                    }
                    mTvRqcode.setText(rqcode);
                }

                mClassName = mDdClass.getClass_name();
                detail = mDdClass.getNick_name();
                title = mDdClass.getGrade() + ret.getData().getClass_name();
                school = mDdClass.getSchool_name();
                icon = mDdClass.getClass_logo();
                classId = mDdClass.getClass_id();
                schoolId = mDdClass.getSchool_id();
                mHonor = mDdClass.getHonor();
                // Formats grade plus class name into the class_info string, the same text used for
                // mTvTitle below.
                className = getResources().getString(R.string.class_info, mDdClass.getGrade() + mDdClass.getClass_name());
                mTvNickName.setText(mDdClass.getNick_name());
                if (mDdClass.getClass_logo() != null) {
                    AppTools.loadCircleImg(mContext, mDdClass.getClass_logo(), mImgLogo, R.drawable.pt_class);
                    AppTools.setBlurBg(this, mDdClass.getClass_logo(), mImgBg);
                }
                // A null or empty honor picks the standard frame. Any other value picks the elite
                // frame.
                if (mDdClass.getHonor() == null || "".equals(mDdClass.getHonor())) {
                    mImgFrame.setImageResource(R.drawable.frame_std_1);
                } else {
                    mImgFrame.setImageResource(R.drawable.frame_elite_hot_1);
                }
                mTvTitle.setText(getResources().getString(R.string.class_info, mDdClass.getGrade() + mDdClass.getClass_name()));
                mTvTitleDesc.setText(mDdClass.getSchool_name());


                mPersionIconList.clear();
                // adminses refers to the list returned by getClass_admins. The first admin with
                // is_charge equal to 1 becomes admin and is removed from it. The break right after
                // remove leaves the loop before its iterator can be used again.
                if (mDdClass.getClass_admins() != null && mDdClass.getClass_admins().size() > 0) {
                    adminses = mDdClass.getClass_admins();
                    for (AdminMember item : adminses) {
                        if (item.getIs_charge() == 1) {
                            admin = item;
                            AppTools.loadCircleImg(mContext, admin.getIcon(), mIvClassMaster);
                            adminses.remove(item);
                            break;
                        }
                    }
                    // The icons of the remaining admins feed the circular grid.
                    for (AdminMember item : adminses) {
                        mPersionIconList.add(item.getIcon());
                    }
                }
                mPersionAdapter = new CirclePhotoAdapter(mContext, mPersionIconList);
                mSpaceListView.setAdapter(mPersionAdapter);


                // The chat entry appears only when has_join is 1 and the current user's role code
                // equals the teacher or parent name.
                if (mDdClass.getHas_join() == 1 && (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName()) || DdApp
                        .getInstance().getCurrentUser().getRole_code().equals(UserType.PARENT.getName()))) {
                    mTvIm.setVisibility(View.VISIBLE);
                } else {
                    mTvIm.setVisibility(View.GONE);
                }

                //设置人数
                mTvCount1.setText(getResources().getString(R.string.teacher_num, mDdClass.getTeachers_count() + ""));
                mTvCount2.setText(getResources().getString(R.string.student_num, mDdClass.getStudents_count() + ""));
                mTvCount3.setText(getResources().getString(R.string.parents_num, mDdClass.getParents_count() + ""));

                // The score is parsed as an int, and a non-positive value shows "0", so "-5"
                // displays as "0". Text that does not parse throws into the catch below.
                if (Integer.parseInt(ret.getData().getClass_score()) > 0) {
                    mTvScore.setText(ret.getData().getClass_score());
                } else {
                    mTvScore.setText("0");
                }
                // The rank follows the same rule, but both branches format it through grade_num.
                if (Integer.parseInt(mDdClass.getClass_rank()) > 0) {
                    mTvGrade.setText(getResources().getString(R.string.grade_num, mDdClass.getClass_rank() + ""));
                } else {
                    mTvGrade.setText(getResources().getString(R.string.grade_num, "0"));
                }

            } catch (Exception e) {
                // Logs the exception's message. Any views not yet updated keep their earlier
                // content.
                Log.e("error", e.getLocalizedMessage());
            }
        }
    }


}
