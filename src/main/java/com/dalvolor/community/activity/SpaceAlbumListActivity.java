/*
 * Shows a paged list of school or class albums for a space and opens an album's photo list on tap.
 * initData reads the space type, id and name from the intent extras, sets the header and starts
 * getAlbumList, which first shows any cached page-0 response and then posts the request;
 * onResponse hands the body to showAlbum, which fills mDataList behind mAdapter. mPage is shared
 * state: load-more raises it before a request, and getAlbumList and showAlbum read it to choose
 * the start offset, the cache use and whether the list is cleared. onAfter settles the final state
 * of multiStateView once a request ends.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AlbumDataRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.AlbumListAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 空间相册列表
 */
public class SpaceAlbumListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Nullable
    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Backing list of mAdapter; showAlbum appends to it and clears it for page 0, and onItemClick
     * reads it by row position.
     */
    private ArrayList<AlbumDataRet> mDataList;
    private AlbumListAdapter mAdapter;

    private String mId;
    private int mType;
    private String mName;
    /**
     * Server-side app name of the space, set from mType in initData and reused for every later
     * page request.
     */
    private String spaceType;

    /**
     * Zero-based page index; the request offset is mPage * PAGE_SIZE, so page 2 asks for start 20,
     * count 10.
     */
    private int mPage = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Total item count from the last response carrying a data list; load-more compares it with the
     * next page's offset.
     */
    private int mTotal = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_album_list);
        // Binding must come before initData, which uses mListView, mHeaderLayout and
        // multiStateView.
        ButterKnife.bind(this);

        initData();

        mRefreshLayout.setDelegate(this);
        // Only load-more is enabled. The album request asks for the page mPage, which also decides
        // whether the list is cleared and whether the cache is used.
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    @OnClick(R.id.left_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into mDataList because that list backs the adapter one item per
        // row.
        if (mDataList != null) {
            Bundle bundle = new Bundle();
            bundle.putString("album_id", mDataList.get(position).getAlbum_id());
            AppTools.toIntent(mContext, bundle, PhotoListActivity.class);
        }
    }

    /**
     * 初始化相册列表
     */
    public void initData() {
        mDataList = new ArrayList<>();
        mAdapter = new AlbumListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        // Without extras nothing is requested, so the list stays empty.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mType = bd.getInt("type");
            mId = bd.getString("id");
            mName = bd.getString("name");

            mHeaderLayout.showLeftButton(R.string.back, null);
            mHeaderLayout.showBackButton();
            // mType is compared with enum ordinals; a value matching neither leaves spaceType
            // null, which is then passed as the app parameter.
            if (mType == SpaceType.SCHOOL_SPACE.ordinal()) {
                mHeaderLayout.showTitle("学校相册");
                spaceType = SpaceType.SCHOOL_SPACE.getName();
            } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
                mHeaderLayout.showTitle("班级相册");
                spaceType = SpaceType.CLASS_SPACE.getName();
            }

            getAlbumList(spaceType);
        }

    }


    /**
     * 获取相册列表
     */
    private void getAlbumList(final String app_type) {
        // Set before the cache check, so on page 0 a cached response replaces LOADING at once
        // through showAlbum.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mId);
        params.put("app", app_type);
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        // The cache key is built from the URL and all parameters, so it differs per user token,
        // space and page offset.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        /****拿缓存****/
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Only page 0 renders from cache, matching onResponse, which writes the cache only for
        // page 0.
        if (mPage == 0 && res != null)
            showAlbum(res);

        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, SpaceAlbumListActivity.this)) {
                    // A response identical to the cached one is not redrawn, since that content
                    // was already shown from cache before the request.
                    if (!response.equals(res)) {
                        if (mPage == 0) {
                            //缓存到本地
                            if (!response.equals(res)) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response.toString());
                                showAlbum(response.toString());
                            }
                        } else
                            showAlbum(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Online failures show the generic error view and offline ones the network error
                // view; both retry with the same app type and the current mPage.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAlbumList(app_type);
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAlbumList(app_type);
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both indicators are ended regardless of which gesture started this request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Offline with nothing cached forces the network error view. Otherwise, unless an
                // error view is shown, the state follows the adapter, so cached items shown earlier
                // give CONTENT.
                if (!DdApp.getInstance().isNetConnect() && res == null) {

                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAlbumList(app_type);
                        }
                    });
                } else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    if (mAdapter.getCount() > 0)
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    else
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }


            }
        });
    }

    /**
     * 显示数据
     *
     * @param res
     */
    private void showAlbum(String res) {
        // Page 0 clears the list and refreshes the adapter before parsing, so a page-0 body that
        // fails to parse leaves the list empty and only shows a toast.
        if (mPage == 0)
            mDataList.clear();
        mAdapter.notifyDataSetChanged();
        BaseRet<List<AlbumDataRet>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumDataRet>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null) {
            if (ret.getData() != null) {
                // mTotal changes only when the body carries a data list; a null data list keeps
                // the previous total.
                mTotal = ret.getTotal();
                if (ret.getData().size() == 0) {

                    // An empty page sets EMPTY even on later pages; onAfter then returns the view
                    // to CONTENT while the adapter still holds items.
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {

                    mDataList.addAll(ret.getData());
                    mAdapter.notifyDataSetChanged();
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 0 makes the request use the cache and makes showAlbum replace the list
        // instead of appending.
        mPage = 0;

        getAlbumList(spaceType);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example with mTotal 25: the first load-more moves to page 1 and asks for start 10
        // because 25 > 10, the second moves to page 2 with start 20, and the third reaches page 3,
        // where 25 > 30 fails, so no request is made.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getAlbumList(spaceType);
            return true;
        }

        // The no-more-data toast appears only when the total spans more than one page; a total of
        // 10 or fewer ends silently.
        if (mTotal > PAGE_SIZE)
            ToastUtil.show(this, R.string.no_data);

        // The indicator is ended here because no request, and so no onAfter, follows; returning
        // false tells BGARefreshLayout that no load started.
        refreshLayout.endLoadingMore();

        return false;
    }
}
