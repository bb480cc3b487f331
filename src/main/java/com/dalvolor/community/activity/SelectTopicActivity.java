/*
 * Shows a paged list of topics fetched by POST and returns the tapped one to the calling screen as
 * a RESULT_OK extra; tapping the query view opens SearchActivity instead. The refresh callbacks,
 * getTopicList and showTopicList share mPage and mTotal. Refresh resets mPage to 0 so the list is
 * replaced, and load-more raises it so the next page is appended. mTotal from each parsed reply
 * decides whether another page exists. Each request puts the state view into LOADING, and its
 * callbacks settle it on content, empty or network error.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.TopicListData;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.TopicListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SelectTopicActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
{
    @Bind(R.id.rv_topic)
    public RecyclerView mRvList;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;


    private ArrayList<TopicListData> mDataList;
    private TopicListAdapter         mAdapter;

    /**
     * Page size of the topic list. It is also sent as the "count" param.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index; getTopicList sends mPage * PAGE_SIZE as "start".
     */
    private int mPage  = 0;
    /**
     * Total topic count from the last parsed reply, or 0 before any reply.
     */
    private int mTotal = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topic);
        ButterKnife.bind(this);
        initHead();
        initData();

        // The delegate is set so that pull-down and load-more reach the two callbacks at the end
        // of this class.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    private void initHead()
    {
        mHeaderLayout.showTitle(R.string.select_topic);
        mHeaderLayout.showLeftButton(R.string.cancel, null);
    }

    private void initData()
    {
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // position indexes mDataList directly, since the adapter is built over that list.
                // The tapped topic goes back in the result Intent under "topic", and finish
                // returns control to the caller.
                Intent intent = new Intent();
                intent.putExtra("topic", mDataList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position)
            {

            }
        });
        // The adapter must exist before getTopicList, because a cached first page is drawn
        // synchronously through showTopicList, which uses mAdapter.
        initAdapter();
        getIntent().getExtras();
        getTopicList();
    }

    private void initAdapter()
    {
        mDataList = new ArrayList<TopicListData>();
        mAdapter = new TopicListAdapter(mContext, mDataList);
        mRvList.setAdapter(mAdapter);
    }

    @OnClick(R.id.query)
    public void onClick(View view)
    {
        // Opens search without finishing, so this screen stays beneath it; a topic picked there
        // goes on to the publish screen rather than back here.
        AppTools.toIntent(mContext, SearchActivity.class);
    }


    /**
     * Replaces the list contents with the parsed topics on the first page and appends them on later
     * pages. On a parse failure nothing is added and an error toast shows.
     */
    private void showTopicList(String res)
    {
        if (mPage == 0)
        {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
        BaseRet<List<TopicListData>> ret;
        try
        {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<TopicListData>>>()
            {
            }.getType());
        } catch (Exception e)
        {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null && ret.getData() != null)
        {
            // mTotal is replaced on every parsed page and drives the load-more check.
            mTotal = ret.getTotal();
            mDataList.addAll(ret.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void getTopicList()
    {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("type", "1");
        // For example, mPage 2 sends start 20 and count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // The cache key includes "start", so each page has its own cache entry. Only the first page
        // is drawn from it, as a later page would be appended twice when the response differs.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.GET_TOPIC_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null)
        {
            showTopicList(res);
        }
        API.doPost(this, ApiUrl.GET_TOPIC_LIST, params, new MyStringCallback(this)
        {

            @Override
            public void onResponse(String response)
            {
                // Only a response that passes checkMsg is stored and shown: on the first page only
                // when it differs from the cached copy, as that copy is shown already.
                if (HttpUtil.checkMsg(response, mContext))
                {
                    if (mPage > 0 || !response.equals(res))
                    {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showTopicList(response.toString());
                    }
                }
                else
                {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e)
            {
                super.onError(call, e);
                // With no connection and no cached copy of this page, the error view appears, and
                // clicking it reloads the current mPage. Otherwise the state follows the item
                // count.
                if (!DdApp.getInstance().isNetConnect() && res == null)
                {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            getTopicList();
                        }
                    });
                }
                else if (mAdapter != null)
                {
                    if (mAdapter.getItemCount() > 0)
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                    else
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }

            }

            @Override
            public void onAfter()
            {
                super.onAfter();
                // Both indicators are ended, as the same request serves both a pull-down refresh
                // and a load-more.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // The state choice repeats onError's, so the view also leaves LOADING after a
                // reply.
                if (!DdApp.getInstance().isNetConnect() && res == null)
                {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            getTopicList();
                        }
                    });
                }
                else if (mAdapter != null)
                {
                    if (mAdapter.getItemCount() > 0)
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                    else
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        // Resetting to page 0 makes showTopicList clear the list and lets the cached first page
        // show at once.
        mPage = 0;
        getTopicList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // mPage is raised before the check and stays raised when no request follows.
        mPage++;
        // Worked case with mTotal 25: page 1 gives 25 > 10 and loads start 10; page 2 gives 25 >
        // 20 and loads start 20; page 3 gives 25 > 30, which is false, so loading stops.
        if (mTotal > mPage * PAGE_SIZE)
        {
            getTopicList();
            // Returning true tells the layout a load is under way; onAfter ends it.
            return true;
        }
        else
        {
            // The no-more-data toast shows only when there was more than one page; a total of 10
            // or fewer fits on the first page and stops silently.
            if (mTotal > PAGE_SIZE)
            {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }
}
