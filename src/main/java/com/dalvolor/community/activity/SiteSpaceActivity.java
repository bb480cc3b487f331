/*
 * Shows one site's page: its header, album covers and admin avatars, plus the actions a user can
 * take from it. onCreate binds views, inflates the header into mSpaeTop, creates empty adapters,
 * then reads the site id and loads albums. onResume reloads the detail each time the screen
 * returns. Both loads follow the same pattern: draw any cached response at once, post the request,
 * and redraw and re-cache only when the new response differs from the cache. All bound clicks
 * reach onClick. A successful join refreshes the detail and posts RefreshCircleSiteEvent.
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
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CirclePhotoAdapter;
import com.dalvolor.community.adapter.PhotoAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.event.RefreshCircleSiteEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SiteSpaceActivity extends DoDoBaseActivity {

    /**
     * Header inflated in initHead. mTvCreateTime and mTvNumber are looked up inside it by hand,
     * not bound by ButterKnife.
     */
    private View mTopView;
    /**
     * Backing list shared with the photo adapter. showAlbum clears and refills it with at most
     * three covers.
     */
    private ArrayList<String> mCheckImgList;
    /**
     * Backing list of admin avatars. showSiteDetail clears it and keeps at most five icons.
     */
    private ArrayList<String> mPersionIconList;
    private PhotoAdapter mPhotoAdapter;
    private CirclePhotoAdapter mPersionAdapter;

    private TextView mTvCreateTime;
    private TextView mTvNumber;

    @Nullable
    @Bind(R.id.space_top)
    LinearLayout mSpaeTop;

    @Bind(R.id.photo_list)
    ListViewLinearLayoutHorizontal mPhotoListView;

    @Nullable
    @Bind(R.id.persion_gridview)
    ListViewLinearLayoutHorizontal mSpaceListView;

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

    @Bind(R.id.tv_desc)
    TextView mTvDesc;

    @Bind(R.id.tv_score)
    TextView mTvScore;

    @Bind(R.id.tv_level)
    TextView mTvLevel;

    @Bind(R.id.lyt_code)
    LinearLayout mLytCode;

    @Bind(R.id.tv_enter_im)
    TextView mTvIm;

    @Bind(R.id.tv_join)
    TextView mTvJoin;

    private String mSiteId;
    /**
     * Stays null until a detail response parses with data. Every click action checks it before
     * use.
     */
    SiteDetailRet mSiteDetail = null;

    /**
     * Order matters. Binding must precede initHead, which adds to mSpaeTop. initImg must precede
     * intData, because a cached album can be drawn at once into the lists initImg creates. The
     * detail is not fetched here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_space);
        ButterKnife.bind(this);
        initHead();
        initImg();
        intData();
    }

    /**
     * With no extras nothing happens and no toast is shown. A null or empty site_id only shows a
     * toast, so no album load starts.
     */
    private void intData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mSiteId = bundle.getString("site_id");
            if (mSiteId == null || mSiteId.equals("")) {
                ToastUtil.show(mContext, R.string.para_error);
            } else {
                getAlbumList();
            }
        }
    }

    /**
     * Called with either cached or fresh JSON. A response rejected by HttpUtil.checkMsg, or one
     * that fails to parse, leaves every view and mSiteDetail unchanged.
     */
    public void showSiteDetail(String res) {
        if (HttpUtil.checkMsg(res, mContext)) {
            BaseRet<SiteDetailRet> ret = null;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<SiteDetailRet>>() {}.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }

            if (ret != null && ret.getData() != null) {
                mSiteDetail = ret.getData();
                mTvTitle.setText(mSiteDetail.getName());
                mTvTitleDesc.setText(mSiteDetail.getSite_type_name());
                // A non-empty honor value selects the highlighted logo frame. Null or empty
                // selects the plain one.
                if (mSiteDetail.getHonor() != null && !"".equals(mSiteDetail.getHonor())) {
                    mImgFrame.setImageResource(R.drawable.frame_std_hot_1);
                } else {
                    mImgFrame.setImageResource(R.drawable.frame_std_1);
                }

                String time = "";
                // Keeps the first ten characters and swaps dashes for dots. For example,
                // "YYYY-MM-DD hh:mm" is shown as "YYYY.MM.DD". A null or empty date leaves an
                // empty string in the template.
                if (mSiteDetail.getCreate_date() != null && mSiteDetail.getCreate_date().length() > 0) {
                    time = mSiteDetail.getCreate_date().substring(0, 10);
                }
                mTvCreateTime.setText(String.format(getResources().getString(R.string.create_time_tip), time.replace("-", ".")));
                mTvNumber.setText(String.format(getResources().getString(R.string.member_count_tip), mSiteDetail.getMember_count()));
                mTvDesc.setText(mSiteDetail.getDesc());
                // Score and rank are parsed as ints. Any value of zero or less is shown as "0".
                if (Integer.parseInt(mSiteDetail.getScore()) > 0) {
                    mTvScore.setText(mSiteDetail.getScore());
                } else {
                    mTvScore.setText("0");
                }
                if (Integer.parseInt(mSiteDetail.getRank()) > 0) {
                    mTvLevel.setText(String.format(getResources().getString(R.string.lv_tip), mSiteDetail.getRank()));
                } else {
                    mTvLevel.setText(String.format(getResources().getString(R.string.lv_tip), "0"));
                }
                AppTools.loadCircleImg(mContext, mSiteDetail.getLogo(), mImgLogo, R.drawable.pt_station);
                AppTools.setBlurBg(this, mSiteDetail.getLogo(), mImgBg);

                // Cleared first so repeated reloads from onResume do not pile up icons. The loop
                // still visits every admin after five icons are kept, because any of them may be
                // the current user. This method only ever makes mLytCode visible.
                mPersionIconList.clear();
                if (null != mSiteDetail.getAdmins() && mSiteDetail.getAdmins().size() > 0) {
                    for (AdminMember admin : mSiteDetail.getAdmins()) {
                        if (mPersionIconList.size() < 5) {
                            mPersionIconList.add(admin.getIcon());
                        }
                        if (admin.getUser_id().equals(DdApp.getInstance().getCurrentUser().getUser_id())) {
                            mLytCode.setVisibility(View.VISIBLE);
                        }
                    }
                    // A fresh adapter wraps the refilled list. If admins is null or empty, no new
                    // adapter is set and the old one keeps the now-empty list.
                    mPersionAdapter = new CirclePhotoAdapter(mContext, mPersionIconList);
                    mSpaceListView.setAdapter(mPersionAdapter);
                }
                // A member (has_join 1) sees the chat entry and not the join button. A non-member
                // sees the join button only when join is 1 or 2.
                if (mSiteDetail.getHas_join() == 1) {
                    mTvIm.setVisibility(View.VISIBLE);
                    mTvJoin.setVisibility(View.GONE);
                } else {
                    mTvIm.setVisibility(View.GONE);
                    if (mSiteDetail.getJoin() == 1 || mSiteDetail.getJoin() ==2) {
                        mTvJoin.setVisibility(View.VISIBLE);
                    } else {
                        mTvJoin.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * With a cached response, the cache is drawn and the dialog closed before the request goes
     * out. onAfter closes it again when the request ends. The cache key is built from the URL and
     * params, so it is per site and per access token.
     */
    private void getDetail() {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("site_id", mSiteId);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SITE_DETAIL_BY_ID, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showSiteDetail(res);
            dialog.dismiss();
        }
        API.doPost(this, ApiUrl.DODO_GET_SITE_DETAIL_BY_ID, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // An identical response skips both the cache write and the redraw.
                    if (response.equals(res)) {
                        // 数据相同不处理
                    } else {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showSiteDetail(response.toString());
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    /**
     * Inflated with no parent and then added to mSpaeTop, so the header's views exist before any
     * detail is shown.
     */
    private void initHead() {
        mTopView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_site_space_top, null);
        mTvCreateTime = (TextView) mTopView.findViewById(R.id.tv_create_time);
        mTvNumber = (TextView) mTopView.findViewById(R.id.tv_number);
        mSpaeTop.addView(mTopView);
    }

    /**
     * Same cache-then-network pattern as getDetail, but without a loading dialog. A response
     * rejected by checkMsg is dropped without a toast. The "app" value tells the album endpoint
     * this is a site space.
     */
    private void getAlbumList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mSiteId);
        params.put("app", SpaceType.SITE_SPACE.getName().toString());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showAlbum(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (response.equals(res)) {
                        // 数据相同不处理
                    } else {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showAlbum(response);
                    }
                }
            }
        });
    }

    /**
     * Also used on cached text that never passed checkMsg. The list is cleared before parsing, so
     * a parse failure leaves the strip showing an emptied list.
     */
    private void showAlbum(String res) {
        mCheckImgList.clear();
        BaseRet<List<AlbumDataRet>> ret = null;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumDataRet>>>() {}.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }

        if (ret != null && ret.getData() != null) {
            // An empty list hides the strip; a non-empty one shows it again.
            if (ret.getData().size() < 1) {
                mPhotoListView.setVisibility(View.GONE);
            } else {
                mPhotoListView.setVisibility(View.VISIBLE);
            }
            // A cover is kept only when it is longer than four characters, and the loop stops once
            // three are kept. For example, covers [null, "a.jpg", "x", "b.png", "c.png", "d.png"]
            // keep a.jpg, b.png and c.png and never reach d.png.
            for (AlbumDataRet data : ret.getData()) {
                if (null != data.getAlbum_cover() && data.getAlbum_cover().length() > 4) {
                    mCheckImgList.add(data.getAlbum_cover());
                }
                if (mCheckImgList.size() > 2) {
                    break;
                }
            }
            // A new adapter is set rather than the old one notified, so the strip redraws from the
            // refilled list.
            mPhotoAdapter = new PhotoAdapter(mContext, mCheckImgList);
            mPhotoListView.setAdapter(mPhotoAdapter);
        }
    }

    /**
     * Runs after binding because it uses the bound strips. Empty adapters are set so both strips
     * work before any data arrives. A tap on the photo strip opens the site info and a tap on the
     * avatar strip opens the admin list.
     */
    private void initImg() {
        mCheckImgList = new ArrayList<String>();
        mPersionIconList = new ArrayList<String>();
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
     * Reloads the detail every time the screen returns, so membership or join changes made
     * elsewhere show up. This also covers the first display after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDetail();
    }

    /**
     * Passes the whole detail object as a Serializable under "site_detail".
     */
    public void spaceInfo() {
        if (mSiteDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("site_detail", mSiteDetail);
            AppTools.toIntent(mContext, bundle, SiteSpaceInfoActivity.class);
        } else {
            ToastUtil.show(mContext, "小站信息错误");
        }
    }

    /**
     * The type extra carries the SITE_SPACE ordinal, so the admin list knows which kind of space
     * the admins belong to.
     */
    public void adminList() {
        Bundle bd = new Bundle();
        if (mSiteDetail != null && mSiteDetail.getAdmins() != null) {
            bd.putInt("type", SpaceType.SITE_SPACE.ordinal());
            bd.putSerializable("admin_list", mSiteDetail.getAdmins());
            AppTools.toIntent(mContext, bd, AdminListActivity.class);
        } else {
            ToastUtil.show(mContext, R.string.desc_content_empty);
        }
    }

    /**
     * The bundle is pre-filled with the space type for every branch, though only some branches
     * send it. mSiteDetail is checked in each branch because a click can arrive before the detail
     * has loaded.
     */
    @OnClick({R.id.left_btn, R.id.lyt_admin, R.id.lyt_code, R.id.lyt_album, R.id.tv_enter_im, R.id.tv_join, R.id.lyt_desc, R.id.lyt_score})
    public void onClick(View v) {
        Bundle bd = new Bundle();
        bd.putInt("type", SpaceType.SITE_SPACE.ordinal());
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            case R.id.lyt_admin:
                adminList();
                break;
            case R.id.lyt_code:
                if (null != mSiteDetail && mSiteDetail.getId() != null) {
                    bd.putString("rqcode", mSiteDetail.getId());
                    bd.putString("name", mSiteDetail.getName());
                    bd.putString("logo", mSiteDetail.getLogo());
                    AppTools.toIntent(mContext, bd, SpaceRqCodeActivity.class);
                } else {
                    ToastUtil.show(mContext, R.string.yqm_error);
                }
                break;
            case R.id.lyt_album:
                if (null != mSiteDetail) {
                    // Visit 1 opens the album to anyone. Visit 2 opens it only to members
                    // (has_join 1). Any other value shows the members-only toast.
                    if (mSiteDetail.getVisit() == 1 || (mSiteDetail.getVisit() == 2 && mSiteDetail.getHas_join() == 1)) {
                        spaceInfo();
                    } else {
                        ToastUtil.show(mContext, "只有该小站成员才可访问");
                    }
                } else {
                    ToastUtil.show(mContext, "小站信息有误");
                }
                break;
            case R.id.tv_enter_im:
                // Opening the chat needs both the site id from the intent and a loaded detail.
                if (mSiteId != null && mSiteDetail != null) {
                    ChatRoomActivity.chatBySite(mContext, mSiteDetail);
                } else {
                    ToastUtil.show(mContext, "说好的mDdSite不为空呢？");
                }
                break;
            case R.id.tv_join:
                addSite();
                break;
            case R.id.lyt_desc:
                if (null != mSiteDetail && mSiteDetail.getDesc() != null) {
                    bd.putString("detail", mSiteDetail.getDesc());
                    AppTools.toIntent(mContext, bd, DetailInfoActivity.class);
                } else {
                    ToastUtil.show(mContext, R.string.desc_content_empty);
                }
                break;
        }
    }

    /**
     * Sends the join request with its own loading dialog. On success it reloads the detail so the
     * buttons switch to the member state, and posts RefreshCircleSiteEvent so other listeners
     * refresh. A response whose status is false only shows the server's message.
     */
    private void addSite() {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("site_id", mSiteId);

        API.doPost(this, ApiUrl.DODO_ADD_SITE, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret = null;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {}.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }

                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
                            getDetail();
                            // One specific server message is swapped for a local notice that the
                            // request was sent and awaits approval. Any other message is shown as
                            // received.
                            if (ret.getData().getMessage().equals("该小站需要申请加入")) {
                                ToastUtil.show(mContext, "已发出申请，请等待验证");
                            }else{
                                ToastUtil.show(mContext, ret.getData().getMessage());
                            }
                            EventBus.getDefault().post(new RefreshCircleSiteEvent());
                        } else {
                            ToastUtil.show(mContext, ret.getData().getMessage());
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            // Shows a data-error toast after the base callback's own error handling.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            // Runs after both success and error, so the join dialog always closes.
            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

}
