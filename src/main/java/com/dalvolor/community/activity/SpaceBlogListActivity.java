/*
 * Shows a paged list of blogs for a site column, a class or a user, chosen by the type extra, and
 * opens a blog's details on tap. onCreate sets up the header, reads the extras in initData and
 * starts getBlogList, which picks the endpoint and parameters, shows any cached page-0 response
 * and then posts the request. showBlogList parses a response into mBlog behind mAdapter, while the
 * callback's onAfter settles the final state of multiStateView. mPage is shared by load-more, the
 * request offset and the clear-or-append choice, and a failed later page rolls it back so the same
 * page can be requested again.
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
import com.dalvolor.api.model.dodocommunity.SpaceBlogDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SpaceBlogListAdapter;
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
 * 空间博客列表
 */
public class SpaceBlogListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;


    private SpaceBlogListAdapter mAdapter;
    /**
     * Backing list of mAdapter; onItemClick reads it by row position.
     */
    private ArrayList<SpaceBlogDetailRet> mBlog;
    private String mId;
    private int mType;
    private String mElementType;
    private int mPage = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Total count from the last response with a data list; load-more uses it to decide whether
     * another page exists.
     */
    private int mTotal = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_blog_list);
        ButterKnife.bind(this);
        // initHead runs before initData, which then replaces the header title with its own text.
        initHead();
        initData();
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_blog_list);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.title_hot_diary, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.toIntent(mContext, HotDiaryActivity.class);
            }
        });
    }


    private void initData() {
        mBlog = new ArrayList<>();
        Bundle bd = getIntent().getExtras();
        mHeaderLayout.showTitle("博客列表");
        if (bd != null) {
            // When the extras are absent, mType stays 0 and mId null, so the request branch
            // depends on which SpaceType has ordinal 0.
            mType = bd.getInt("type");
            mId = bd.getString("id");
            mElementType = bd.getString("element_type");
        }
        // The adapter receives mType, so it must be created after the extras are read.
        mAdapter = new SpaceBlogListAdapter(mContext, mType, mBlog);
        mListView.setAdapter(mAdapter);
        getBlogList();
    }


    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle blog_bd = new Bundle();
        // position indexes mBlog directly, which works because mBlog is the adapter's own list.
        blog_bd.putString("blog_id", mBlog.get(position).getBlog_id());
        AppTools.toIntent(mContext, blog_bd, BlogDetailActivity.class);
    }


    /**
     * 显示博客列表
     *
     * @param res
     */
    public void showBlogList(String res) {
        // A null body is ignored, leaving the list and the total unchanged.
        if (res != null) {
            BaseRet<List<SpaceBlogDetailRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SpaceBlogDetailRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            // An empty page-0 response clears the list; an unparseable one leaves it untouched.
            // The empty state then comes from onAfter.
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0)
                    mBlog.clear();
                mBlog.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            } else if (ret != null && ret.getData() != null && mPage == 0) {
                mBlog.clear();
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }


    /**
     * 请求博客列表
     */
    private void getBlogList() {
        // Keeping CONTENT when items already exist lets a refresh or load-more run over the
        // visible list instead of a loading page.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        // Default endpoint for any type other than the three below, sent with only the token and
        // paging parameters.
        ApiUrl url = ApiUrl.DODO_GET_HOT_BLOG_LIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        if (mType == SpaceType.SITE_CLOUM_DISCUSS.ordinal()) {
            //站点栏目
            params.put("element_id", mId);
            params.put("element_type", mElementType);
            url = ApiUrl.DODO_GET_SITE_COLUMN_LIST;
        } else if (mType == SpaceType.CLASS_SPACE.ordinal()) {
            //班级空间
            params.put("class_id", mId);
            url = ApiUrl.DODO_CLASS_BLOG_LIST;
        } else if (mType == SpaceType.USER_SAPCE.ordinal()) {
            //个人空间
            params.put("user_id", mId);
            url = ApiUrl.DODO_GET_USER_BLOG_LIST;
        }

        // The cache key covers the URL and all parameters, so each endpoint, target id, user token
        // and offset gets its own entry.
        final String mCacheFile = AppTools.getCacheFileName(url, params);
        /****拿缓存****/
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null)
            showBlogList(res);

        API.doPost(this, url, params, new MyStringCallback(this) {
            // Set by onError for this request only; onAfter reads it to keep the error view and to
            // undo the page increment.
            private boolean mFailed;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, SpaceBlogListActivity.this)) {

                    // Only page 0 is cached, and a page-0 response equal to the cache is skipped
                    // because that content was already shown before the request.
                    if (mPage == 0) {
                        //缓存到本地
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response.toString());
                            showBlogList(response.toString());
                        }
                    } else
                        showBlogList(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mFailed = true;
                // Errors on later pages leave the list and its state view as they are; onAfter
                // rolls mPage back.
                if (mPage == 0) {  // 第一页出错时显示错误页
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getBlogList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getBlogList();
                            }
                        });
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Offline with nothing cached: page 0 shows the network error view with a retry,
                // while a later page only shows a toast so the loaded items stay visible.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    if (mPage == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getBlogList();
                            }
                        });
                    } else {
                        ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                    }
                } else if (mAdapter != null) {
                    // With no items after a failure, the error view set in onError is kept rather
                    // than replaced by EMPTY; this relies on onError running before onAfter.
                    if (mAdapter.getCount() > 0)
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    else if (!mFailed)
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
                // Example: if loading page 2 fails, mPage drops back to 1, so the next load-more
                // raises it to 2 again and repeats start 20.
                if (mFailed && mPage > 0)
                    mPage--;

            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 0 makes the request use the cache and makes showBlogList replace the
        // list.
        mPage = 0;
        getBlogList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPage++;
        // Example with mTotal 15: from page 0, load-more moves to page 1 and requests start 10
        // since 15 > 10; the next call reaches page 2, where 15 > 20 fails, so no request is sent.
        if (mTotal > mPage * PAGE_SIZE) {
            getBlogList();
            return true;
        }

        // The toast is shown only when the total spans more than one page; 10 or fewer items end
        // without it.
        if (mTotal > PAGE_SIZE)
            ToastUtil.show(this, R.string.no_data);

        // The indicator is ended here because no request, and so no onAfter, follows this call.
        refreshLayout.endLoadingMore();

        return false;
    }
}
