/*
 * Shows the albums of the user whose id comes in the intent extras as a paged list, with a
 * MultiStateView for loading, content, empty and error pages and a refresh layout used only for
 * load-more, since pull-down is off. initData builds the adapter over mDataList and calls getData,
 * which shows cached page-0 text first and then posts for page mPage. Replies pass through
 * showUserAlbum into mDataList, and onAfter redraws the adapter and settles the page state. mPage
 * and mTotal are shared by getData, its callback and the load-more handler.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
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

public class UserAlbumListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    private AlbumListAdapter mAdapter;
    /**
     * Backing list handed to mAdapter; showUserAlbum changes it without notifying, so the adapter
     * is redrawn in the request's onAfter.
     */
    private ArrayList<AlbumDataRet> mDataList;

    private int mType;
    /**
     * User id taken from the extras key "id" and sent as the "id" parameter.
     */
    private String mId;

    /**
     * Zero-based page index; the request's start offset is mPage * PAGE_SIZE, so page 2 sends
     * start 20 with count 10.
     */
    private int mPage = 0;
    private static final int PAGE_SIZE = 10;

    /**
     * Total row count from the last non-empty reply; it stays 0 until one arrives, which makes
     * load-more return false.
     */
    private int mTotal = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_album_list);
        ButterKnife.bind(this);

        initHead();

        initData();
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState,mRefreshLayout);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_user_album);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }


    @OnItemClick({R.id.listview})
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        Bundle bd = new Bundle();
        // pos indexes mDataList directly; no header view is added to this list, so list positions
        // and rows line up.
        bd.putString("album_id", mDataList.get(pos).getAlbum_id());
        AppTools.toIntent(mContext, bd, PhotoListActivity.class);
    }


    public void initData() {

        mDataList = new ArrayList<AlbumDataRet>();

        mAdapter = new AlbumListAdapter(this, mDataList);

        mListView.setAdapter(mAdapter);


        // Without extras no request is made and mId stays null.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mId = bd.getString("id");
            getData();
        }


    }


    public void showUserAlbum(String res) {

        if (res != null) {

            BaseRet<List<AlbumDataRet>> ret;
            try {
                // A reply that is not valid JSON for this shape shows a toast and leaves the list
                // and mTotal as they were.
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AlbumDataRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }

            // An empty or missing data list changes nothing, so an empty reply never clears rows
            // already shown; page 0 replaces the rows and later pages append.
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                mTotal = ret.getTotal();
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0)
                    mDataList.clear();
                mDataList.addAll(ret.getData());

            }
        }


    }


    public void getData() {

        final String res;
        final String mCacheFile;

        // Existing rows stay visible while the request runs; with none, the loading page is shown.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        // 准备参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mId);
        params.put("app", "user");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // 获取缓存文件
        mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ALBUM_LIST, params);
        res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // 第一页有缓存时先显示缓存数据
        if (mPage == 0 && res != null) {
            showUserAlbum(res);
        }

        API.doPost(this, ApiUrl.DODO_GET_ALBUM_LIST, params, new MyStringCallback(this) {

            // Set by onError so onAfter does not replace the error page with the empty page.
            private boolean mRequestFailed = false;

            @Override
            public void onResponse(String response) {

                // 判断从网络获取的数据是否成功
                if (!HttpUtil.checkMsg(response, UserAlbumListActivity.this.mContext) || response.equals(res))
                    return;
                // 如果取第一页数据，先清空原来的数据再添加新数据
                if (mPage == 0) {
                    // New page-0 text replaces the cache entry before it is parsed; a reply equal
                    // to the cached text returned earlier in this method, leaving the cached rows
                    // in place.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showUserAlbum(response.toString());
                    }
                } else {
                    showUserAlbum(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mRequestFailed = true;
                // Stepping the page back makes the next load-more ask for the failed page again,
                // for example 3 drops to 2 and load-more raises it back to 3.
                if (mPage > 0)
                    mPage--;
                // Connectivity picks the error page; a tap on either retries getData with the
                // current mPage.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // Notifying here picks up rows added from the cache before the request as well as
                // rows from the reply.
                mAdapter.notifyDataSetChanged();


                // Offline with no cached text and no rows shows the network-error page with retry.
                // Otherwise the state follows whether any rows exist; a failed request keeps its
                // error page when there are none.
                if (!DdApp.getInstance().isNetConnect() && res == null && mAdapter.getCount() == 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else if (mAdapter != null) {
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else if (!mRequestFailed) {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 0 makes showUserAlbum replace rather than append.
        mPage = 0;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the check and stays raised when no request follows. With
        // mTotal 25, pages 1 and 2 are fetched since 25 > 10 and 25 > 20; at page 3, 25 > 30
        // fails, the toast shows because 25 > 10, and false is returned.
        mPage++;

        if (mTotal > mPage * PAGE_SIZE) {
            getData();
            return true;
        } else {
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }

    }
}
