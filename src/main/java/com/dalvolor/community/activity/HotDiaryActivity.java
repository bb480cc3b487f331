/*
 * Shows a list of hot blog posts. onCreate sets the layout, binds the views and sets up the
 * header. initData then creates the list and its adapter and starts getHotBlogList. That method
 * builds the request parameters, shows a cached response at once for the first page, and then
 * posts to the server. Its callback refreshes the cache and the list only when the response
 * differs from the cached copy, and it sets the MultiStateView to content, error or network error;
 * the error views retry the load when tapped. showHotBlog parses the JSON into mBlog, which the
 * adapter shares. Tapping a row opens BlogDetailActivity.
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
import com.dalvolor.api.model.dodocommunity.SiteBlogDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SiteBlogListAdapter;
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

public class HotDiaryActivity extends DoDoBaseActivity {
    private int mType;
    /**
     * This is the same list instance the adapter reads. showHotBlog changes it in place and then
     * notifies the adapter, so it must not be replaced after initData.
     */
    private ArrayList<SiteBlogDetailRet> mBlog;

    private SiteBlogListAdapter mAdapter;
    /**
     * The binder treats this view as optional, but initHead calls it directly, so the content
     * layout must include headerLayout.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    private String mId;
    /**
     * Page 0 is the first page: its results replace the list, and only page 0 reads and writes the
     * response cache.
     */
    private int mPage = 0;
    /**
     * Sent as the request's "count" parameter.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Holds the total the server reported with the last non-empty result.
     */
    private int mTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because binding looks views up in the content view.
        // Binding must come before initHead and initData, which use the bound fields.
        setContentView(R.layout.activity_space_blog_list);
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_hot_diary);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    private void initData() {
        mBlog = new ArrayList<>();
        // The adapter gets mBlog itself, not a copy, so later changes to the list show up after
        // notifyDataSetChanged.
        mAdapter = new SiteBlogListAdapter(mContext, mBlog);
        mListView.setAdapter(mAdapter);
        getHotBlogList();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle blog_bd = new Bundle();
        // The position indexes mBlog directly because the adapter is backed by that same list. The
        // post id is passed under the key "blog_id".
        blog_bd.putString("blog_id", mBlog.get(position).getBlog_id());
        AppTools.toIntent(mContext, blog_bd, BlogDetailActivity.class);
    }

    public void showHotBlog(String res) {
        // A null response is ignored and nothing changes.
        if (res != null) {
            BaseRet<List<SiteBlogDetailRet>> ret;
            try {
                // The anonymous TypeToken subclass captures the full generic type, so Gson can
                // build the nested list of SiteBlogDetailRet.
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SiteBlogDetailRet>>>() {
                }.getType());
            } catch (Exception e) {
                // On malformed JSON the user sees a toast and the list already shown is kept.
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            // A missing or empty data list leaves mBlog and mTotal unchanged, so an empty reply
            // does not wipe out rows shown from the cache.
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                // The first page replaces the current rows; any later page appends to them.
                if (mPage == 0) {
                    mBlog.clear();
                }
                mBlog.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }

    /**
     * 获取热门日志
     */
    private void getHotBlogList() {
        // When rows are already shown, for example from an earlier load, the content stays visible
        // instead of a loading spinner.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        final HashMap<String, String> params = new HashMap<>();

        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("count", String.valueOf(PAGE_SIZE));
        // The cache key is computed from the endpoint and the params map, so it must be built
        // after every parameter is put.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_HOT_BLOG_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // On the first page the cached copy is shown before the network reply arrives.
        if (mPage == 0 && res != null) {
            showHotBlog(res);
        }

        API.doPost(this, ApiUrl.DODO_GET_HOT_BLOG_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // A response that fails checkMsg changes neither the cache nor the list.
                if (HttpUtil.checkMsg(response, HotDiaryActivity.this)) {
                    if (mPage == 0) {
                        // When the reply matches the cached copy, parsing and rewriting the cache
                        // are skipped. If nothing was cached, res is null and equals returns
                        // false, so the first reply is always stored.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showHotBlog(response.toString());
                        }
                    } else {
                        showHotBlog(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Errors change the state view only for the first page.
                if (mPage == 0) {
                    // A failure with a connection shows the generic error view, and one without a
                    // connection shows the network-error view. Both views retry by calling
                    // getHotBlogList again.
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHotBlogList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHotBlogList();
                            }
                        });
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both the pull-to-refresh and load-more indicators are stopped, whichever one
                // started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (mAdapter != null) {
                    // If there are any rows, including rows from the cache, the content stays
                    // visible even when the request failed.
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // With an empty list the outcome depends on the case. Connected on page 0
                        // shows the network-error view with a retry tap. Connected on a later page
                        // only shows a toast. Not connected shows the network-error view.
                        if (DdApp.getInstance().isNetConnect()) {
                            if (mPage == 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getHotBlogList();
                                    }
                                });
                            } else {
                                ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                            }
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getHotBlogList();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

}
