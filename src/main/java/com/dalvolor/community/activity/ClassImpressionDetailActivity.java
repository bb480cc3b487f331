/*
 * Shows the detail of one class impression: the medal with its score, the publisher, the time, the
 * text, the awarded people and the attached pictures. onCreate inflates the layout and binds the
 * views, then sets up the header. initData then reads the impression id, attaches adapters over
 * two shared lists and calls getImpressionDetail. That method renders any cached response at once
 * through showImpression, then posts the request; a response that differs from the cache is stored
 * and rendered again. showImpression parses the JSON, fills the text views and refills the lists
 * in place. A MultiStateView moves between loading, content and error states, and each error view
 * retries by calling getImpressionDetail again.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MetalDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ImpressionAdapter;
import com.dalvolor.community.adapter.QuestionPhotoAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDo_GridView;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 班级模块  班级印象详情页
 */

public class ClassImpressionDetailActivity extends DoDoBaseActivity {


    /**
     * Every view field is optional: the binder leaves it null when the layout has no view with
     * that id.
     */
    @Nullable
    @Bind(R.id.tv_namne)
    TextView tvNamne;
    @Nullable
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Nullable
    @Bind(R.id.item_icon)
    ImageView itemIcon;
    @Nullable
    @Bind(R.id.tv_publish_name)
    TextView mTvPublishName;
    @Nullable
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Nullable
    @Bind(R.id.persion_gridview)
    DoDo_GridView mGridview;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.winning_number)
    TextView mWinningNumber;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Nullable
    @Bind(R.id.photo_gridview)
    NoScrollGridView mImgGridView;
    /**
     * Taken from the "impression_id" extra and sent as the "id" request parameter. It stays null
     * when the intent carries no extras.
     */
    private String mImpressionId;
    /**
     * mPersionIconList and mImgList back the two adapters. They are cleared and refilled in place,
     * then followed by notifyDataSetChanged, and never replaced, so the adapters always see the
     * current data.
     */
    private ArrayList<MetalDetailRet.User_info> mPersionIconList = new ArrayList<>();
    private ImpressionAdapter mPersionAdapter;
    private ArrayList<String> mImgList = new ArrayList<>();
    private QuestionPhotoAdapter mPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and both must run before initHead and
        // initData, which use the bound fields.
        setContentView(R.layout.activity_class_impression_detail);
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.class_student_impression);
        mHeaderLayout.showLeftButton(R.string.back, null);
        // The "new impression" button appears only when the current user's role code equals the
        // teacher type's name.
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
            mHeaderLayout.showRightButton(R.string.new_impression, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ChooseMedalActivity, passing the user-space type under "type".
                    Bundle bundle = new Bundle();
                    bundle.putString("type", SpaceType.USER_SAPCE.getName().toString());
                    AppTools.toIntent(mContext, bundle, ChooseMedalActivity.class);
                }
            });
        }
        mHeaderLayout.showBackButton();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mImpressionId = bundle.getString("impression_id");
        }
        tvContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tvContent.setTextIsSelectable(true);
        // The adapters are created before getImpressionDetail runs. A cached response renders
        // synchronously and calls notifyDataSetChanged on both adapters.
        mPhotoAdapter = new QuestionPhotoAdapter(mContext, mImgList);
        mImgGridView.setAdapter(mPhotoAdapter);
        mPersionAdapter = new ImpressionAdapter(mContext, mPersionIconList);
        mGridview.setAdapter(mPersionAdapter);
        getImpressionDetail();
        mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The viewer list is rebuilt from mImgList on every tap, so it reflects the latest
                // refill. The tapped position goes in "curr_img"; tapping the third picture, for
                // example, passes 2.
                ArrayList<PhotoData> mShowImgs = new ArrayList<>();
                for (int i = 0; i < mImgList.size(); i++)
                    mShowImgs.add(new PhotoData("", mImgList.get(i)));
                Bundle bundle = new Bundle();
                bundle.putSerializable("show_imgs", mShowImgs);
                bundle.putInt("curr_img", position);
                AppTools.toIntent(mContext, bundle, DodoPhotoViewActivity.class);
            }
        });
    }

    public void showImpression(String res) {
        // Nothing happens unless HttpUtil.checkMsg accepts the response. If the JSON fails to
        // parse, a toast is shown and the method returns, leaving the view state as it was.
        if (HttpUtil.checkMsg(res, this)) {
            BaseRet<MetalDetailRet> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<MetalDetailRet>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null) {
                if (ret.getData() != null) {
                    // The picture list is cleared before it is refilled. Otherwise, when a network
                    // response renders after a cached one, the pictures would be added twice.
                    mImgList.clear();
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    mTvPublishName.setText(getResources().getString(R.string.publish_person, ret.getData().getPost_user_realname()));
                    tvContent.setText(ret.getData().getDescription());
                    // The year is the first four characters of getTimeOfDate, compared with the
                    // current calendar year. Posts from an earlier year show the full
                    // getTimeOfDate1 string and the weekday. Posts from this year drop the first
                    // five characters of that string before the weekday is appended.
                    if (Integer.parseInt(AppTools.getTimeOfDate(ret.getData().getPost_time()).substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
                        tvTime.setText(AppTools.getTimeOfDate1(ret.getData().getPost_time()) + " " + AppTools.getWeekOfDate(ret.getData().getPost_time()));

                    } else {
                        tvTime.setText(AppTools.getTimeOfDate1(ret.getData().getPost_time()).substring(5) + " " + AppTools.getWeekOfDate(ret.getData().getPost_time()));
                    }
                    // The medal name, score and icon change only when medal info is present. An
                    // emotional value of "1" adds a plus sign, and any other value adds a minus.
                    // For a score of 5 this gives the name followed by "  +5" or "  -5".
                    if (ret.getData().getMedal_info() != null) {
                        if (ret.getData().getEmotional().equals("1")) {
                            tvNamne.setText(ret.getData().getMedal_info().getMedal_name() + "  +" + ret.getData().getScore());
                        } else {
                            tvNamne.setText(ret.getData().getMedal_info().getMedal_name() + "  -" + ret.getData().getScore());
                        }
                        AppTools.loadCircleImg(mContext, ret.getData().getMedal_info().getMedal_icon(), itemIcon);
                    }
                    // The people list is replaced with the returned users, and the count label
                    // uses their number; three users give "3人获奖". The pictures are appended and
                    // both adapters are refreshed in this branch.
                    if (ret.getData().getUser_info() != null) {
                        mPersionIconList.clear();
                        mPersionIconList.addAll(ret.getData().getUser_info());
                        mWinningNumber.setText(ret.getData().getUser_info().size() + "人获奖");
                        mImgList.addAll(ret.getData().getPic());
                        mPersionAdapter.notifyDataSetChanged();
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void getImpressionDetail() {
        // Every call, including a retry from an error view, starts again in the loading state.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mImpressionId);
        // The cache key is built from the URL and the parameters, so each impression id and token
        // has its own cache entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_MEDAL_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached copy is shown before the request goes out, so the content can appear without
        // waiting for the network.
        if (res != null) {
            showImpression(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_MEDAL_DETAIL, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // The response is cached and re-rendered only when it passes checkMsg. A rejected
                // response only produces a toast and leaves the cache untouched.
                if (HttpUtil.checkMsg(response, mContext)) {
                    // unchanged data is already shown from the cache
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showImpression(response.toString());
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Connectivity decides between the generic error view and the network error view.
                // Either one retries by calling getImpressionDetail again.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getImpressionDetail();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getImpressionDetail();
                        }
                    });
                }

            }

            @Override
            public void onAfter() {
                // Here res is the cached string read when this request began, so "nothing cached"
                // means the lookup at the start of this call returned null.
                super.onAfter();
                // Being offline with nothing cached shows the network-error view. With nothing
                // cached and no content rendered, the error view is kept with a retry. In every
                // other case the state is set to CONTENT.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getImpressionDetail();
                        }
                    });
                } else if (res == null && multiStateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getImpressionDetail();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }

            }
        });
    }

}
