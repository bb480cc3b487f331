/*
 * Shows the replies to one discussion, identified by the "deliver_id" extra, as a paged
 * pull-to-refresh list inside a multi-state container with loading, content, empty, error and
 * network-error views. getReplyList posts the request for page mPage. For page 0 it first draws a
 * cached copy keyed by URL and params, then redraws only when the network response differs.
 * showContent parses the JSON into the shared mDataList, clearing it only on page 0, and records
 * mTotal, which load-more uses to decide whether another page exists. onResume and pull-to-refresh
 * reset mPage to 0, load-more increments it, and the header button and row taps open
 * PublishReplyActivity.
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
import com.dalvolor.api.model.dodocommunity.DeliverReplyListRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ReplyListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.periscope.FavorLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ReplyListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Rows per request; the "start" parameter is mPage * PAGE_SIZE, so page 2 asks for rows from
     * 20 on.
     */
    private static final int PAGE_SIZE = 10;

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.zan)
    FavorLayout mZan;

    private ReplyListAdapter mAdapter;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Backing list handed to mAdapter in initData; showContent changes it in place and notifies
     * the adapter, so the adapter keeps showing this same instance.
     */
    private ArrayList<DeliverReplyListRet> mDataList;

    private String mDiscussId;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Zero-based page index; 0 means a full reload that replaces the list.
     */
    private int mPage = 0;
    /**
     * Total row count from the last non-empty response; load-more compares it with mPage *
     * PAGE_SIZE.
     */
    private int mTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        // Binding must come before initData, which sets the adapter on mListView.
        ButterKnife.bind(this);
        initData();
        initHead();
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_reply_list);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.btn_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The header's comment button passes only deliver_id, while a row tap also passes
                // that row's reply_id.
                bundle.putString("deliver_id", mDiscussId);
                AppTools.toIntent(mContext, bundle, PublishReplyActivity.class);
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras mDiscussId stays null, and that null is what goes into the discuss_id
            // request parameter.
            mDiscussId = bundle.getString("deliver_id");
        }
        mDataList = new ArrayList<>();
        mAdapter = new ReplyListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns, e.g. after a reply has been
        // published.
        mPage = 0;
        getReplyList();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bd = new Bundle();
        bd.putString("deliver_id", mDiscussId);
        // position is used directly as the index into mDataList, the list the adapter displays.
        bd.putString("reply_id", mDataList.get(position).getReply_id());
        AppTools.toIntent(this, bd, PublishReplyActivity.class);
    }

    public void showContent(String res) {
        // Null or empty input returns without touching the list, mTotal or the view state.
        if (res == null || res.length() <= 0) return;
        BaseRet<List<DeliverReplyListRet>> ret = null;
        if (res == null || res.length() <= 0) return;
        try {
            // The TypeToken keeps the generic element type, so Gson builds DeliverReplyListRet
            // objects rather than plain maps.
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<DeliverReplyListRet>>>() {
            }.getType());
        } catch (Exception e) {
            // On a parse failure a toast is shown and the rows already loaded stay as they were.
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // A missing or empty data array changes nothing, not even mTotal. Otherwise page 0
        // replaces the list and later pages append to it: 10 rows from page 0, then 10 more from
        // page 1, give 20 rows.
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
            mTotal = ret.getTotal();
            if (mPage == 0) {
                mDataList.clear();
            }
            mDataList.addAll(ret.getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getReplyList() {
        // LOADING is shown only while there are no rows, so a refresh over loaded rows keeps them
        // visible.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("discuss_id", mDiscussId);
        params.put("start", String.valueOf((mPage) * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // The cache key is built from the URL and every parameter, so each discussion and page has
        // its own entry; only page 0 reads it here.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_DELIVER_REPLY_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // The cached first page is drawn at once, before the network answer arrives.
        if (mPage == 0 && res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_DELIVER_REPLY_LIST, params, new MyStringCallback(this) {
            // Set when onError shows the error view, so that onAfter does not replace it with
            // CONTENT or EMPTY. Each request gets a new callback, so the flag starts false every
            // time.
            private boolean mShowingError;

            @Override
            public void onResponse(String response) {
                // Only responses that HttpUtil.checkMsg accepts reach showContent.
                if (HttpUtil.checkMsg(response, ReplyListActivity.this)) {
                    if (mPage == 0) {
                        // A page 0 response identical to the cached copy is skipped, since that
                        // copy is already on screen. A different response overwrites the cache and
                        // redraws the list.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response);
                        }
                    } else {
                        showContent(response);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Errors on later pages leave the view state unchanged. A page 0 error shows ERROR
                // when a network is reported and NETWORK_ERROR otherwise, and tapping either view
                // retries with the current mPage.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        mShowingError = true;
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getReplyList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getReplyList();
                            }
                        });
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both indicators are ended, whichever of refresh or load-more started this
                // request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Offline with no cached first page: page 0 shows the network-error view with a
                // retry tap, and later pages only show a toast.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    if (mPage == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getReplyList();
                            }
                        });
                    } else {
                        ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                    }
                } else if (!mShowingError) {
                    // Otherwise, unless the error view was just shown, the state follows the
                    // adapter: CONTENT if it has rows, EMPTY if not.
                    if(mAdapter!=null){
                        if(mAdapter.getCount()>0){
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }else{
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }
        });
    }


    /**
     * Installs the standard refresh header with load-more enabled (the true argument), then starts
     * a refresh, which calls onBGARefreshLayoutBeginRefreshing.
     */
    protected void initRefresh(Bundle savedInstanceState) {
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets the page index and reloads the first page.
        mPage = 0;
        getReplyList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 在请求网路的地方重新请求数据
        mPage++;
        // mPage is incremented before the check, so the check asks whether rows remain beyond
        // those already requested. With mTotal 25, pages 1 (start 10) and 2 (start 20) load, and
        // page 3 stops because 25 > 30 is false. Returning false tells the layout not to enter
        // load-more state.
        if (mTotal > mPage * PAGE_SIZE) {
            getReplyList();
            return true;
        } else {
            // The "no data" toast appears only when there was more than one page; a single-page
            // list ends silently.
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }
}
