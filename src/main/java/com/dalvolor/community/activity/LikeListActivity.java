/*
 * Shows a paged list of the users who liked an item, identified by the "like_id" and "like_type"
 * extras. getLikeList posts a request for page mPage, showing a cached copy first when the page is
 * zero. showContent parses a response into mDataList, the list behind mAdapter. Pull-to-refresh
 * and onRestart reset mPage to zero. Load-more increments mPage and fetches only while mTotal is
 * larger than the new offset. The callback's onAfter ends both refresh indicators, chooses the
 * state view, and steps mPage back after a later page fails.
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

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.LikeRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.LikeAdapter;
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
 * @Description 点赞用户列表
 */
public class LikeListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.headerLayout)
    @Nullable
    HeaderLayout mHeaderLayout;
    @Bind(R.id.listview)
    ListView mListView;

    private LikeAdapter mAdapter;
    /**
     * mAdapter is built over this same list, so every change to it has to be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<LikeRet> mDataList;
    /**
     * A zero-based page index; the request offset is mPage*PAGE_SIZE, so page 2 asks for start 20,
     * count 10.
     */
    private int mPage = 0;
    private final static int PAGE_SIZE = 10;//默认分页大小
    /**
     * The total reported by the last non-empty response; load-more compares it with the next
     * offset to decide whether another page exists.
     */
    private int mTotal = 0;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    private String mLikeType;
    private String  mLikeId;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        ButterKnife.bind(this);
        initData();
        initHead();
        // The delegate is set before initRefresh so the refresh layout's callbacks reach this
        // activity.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState);
        getLikeList();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.like_user);
        mHeaderLayout.showLeftButton(R.string.back,null);
        mHeaderLayout.showBackButton();
    }

    /**
     * 初始化信息
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLikeId = bundle.getString("like_id");
            mLikeType = bundle.getString("like_type");
        }
        mDataList = new ArrayList<>();
        mAdapter = new LikeAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen requests the first page again.
        mPage = 0;
        getLikeList();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
    }

    /**
     * Does nothing when res is null or HttpUtil.checkMsg rejects it. A parse failure shows a toast
     * and returns without touching the state view.
     */
    public void showContent(String res){
        if (res != null && HttpUtil.checkMsg(res, mContext)) {
            BaseRet<List<LikeRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<LikeRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            // An empty data list leaves the rows and mTotal as they are but still falls through to
            // CONTENT. Page zero replaces the rows; later pages append.
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                if (mPage == 0) {
                    mDataList.clear();
                }
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }
    private void getLikeList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("type_id", mLikeId);
        params.put("type", mLikeType);
        params.put("start", String.valueOf(mPage*PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // The cache key is derived from the URL and the parameters, so each item and offset has
        // its own entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_LIKE_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0) {//只有第一页才加载缓存
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
            if (res != null) {
                showContent(res);
            }
        }
        API.doPost(LikeListActivity.this, ApiUrl.DODO_LIKE_LIST, params,
                new MyStringCallback(this) {
                    // Each request gets a new callback, so this flag describes only the current
                    // call and is read in onAfter.
                    private boolean mFailed;

                    @Override
                    public void onResponse(String response) {
                        // A response identical to the cached copy is skipped because that copy is
                        // already on screen. Only page zero writes to the cache here, so later
                        // pages normally have no cached copy and are always shown.
                        if ((HttpUtil.checkMsg(response, LikeListActivity.this)) && !response.equals(res)) {
                            if(mPage==0) {//只第一页才有缓存
                                if (!response.equals(res)) {
                                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                                    showContent(response.toString());
                                }
                            }else {
                                showContent(response.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mFailed = true;
                        // Only a failure on page zero changes the state view. It shows ERROR when
                        // a network is available and NETWORK_ERROR otherwise, and tapping the
                        // error view retries the request.
                        if (mPage == 0) {
                            if (DdApp.getInstance().isNetConnect()) {
                                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                                multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getLikeList();
                                    }
                                });
                            } else {
                                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getLikeList();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Both indicators are ended whichever one started this request.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // With no network and no cached copy, page zero shows the network-error
                        // view, while a later page only shows a toast.
                        if (!DdApp.getInstance().isNetConnect() && res == null) {
                            if (mPage == 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getLikeList();
                                    }
                                });
                            } else {
                                ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                            }
                        } else {
                            // Otherwise the view follows the adapter, CONTENT with rows and EMPTY
                            // without, unless page zero failed, in which case onError has already
                            // set an error view.
                            if (mAdapter != null && !(mFailed && mPage == 0)) {
                                if (mAdapter.getCount() > 0) {
                                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                } else {
                                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                }
                            }
                        }
                        // Rolling back after a failed later page means the next load-more asks for
                        // the same page again: a failure at mPage 3 leaves 2, and the next
                        // load-more requests 3.
                        if (mFailed && mPage > 0) {
                            mPage--;
                        }

                    }
                });
    }

    /**
     * 初始化刷新部件
     *
     * @param savedInstanceState
     */
    protected void initRefresh(Bundle savedInstanceState) {
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
    }

    /**
     * 下拉刷新回调
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPage = 0;
        getLikeList();
    }

    /**
     * 加载更多回调
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The increment comes before the check. With mTotal 25, page 1 fetches (25 > 10) and page
        // 2 fetches (25 > 20), but page 3 stops because 25 is not greater than 30.
        mPage++;
        if (mTotal > mPage*PAGE_SIZE) {
            getLikeList();
            return true;
        } else {
            // The no-more-data toast appears only when the list spans more than one page; a list
            // that fits in a single page ends silently. The indicator is ended here because no
            // request will end it.
            if(mTotal>PAGE_SIZE){
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }

}
