/*
 * Shows a paged list of discussion threads for one class forum or one site column, chosen by the
 * "type" extra. onCreate binds the views, sets up the header and the adapter, and reads the extras
 * into mType, mClassId and mElementType before it hands refresh events to this activity; onResume
 * then reloads from page 0. getDiscussList builds the request from mPage, shows any cached
 * first-page response at once, then posts the request; its callback caches fresh first-page data
 * and passes each response to showDiscuss. showDiscuss replaces or appends items in mForum, the
 * list the adapter shares. Pull-to-refresh resets mPage to 0, while load-more advances it and
 * steps it back when it passes mTotal or when a request fails.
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
import com.dalvolor.api.model.dodocommunity.ForumData;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SiteDiscussListAdapter;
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

public class SpaceDiscussListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Each request asks for this many items, starting at mPage * PAGE_SIZE.
     */
    private static final int PAGE_SIZE = 10;
    private SiteDiscussListAdapter mAdapter;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    /**
     * The adapter holds this same list instance, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ForumData> mForum;
    @Bind(R.id.listview)
    ListView mListView;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    /**
     * Compared with SpaceType.SITE_CLOUM_DISCUSS.ordinal() to pick both the request endpoint and
     * the detail screen.
     */
    private int mType;


    /*
     * 下拉刷新控件
     */
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Stays null until the extras supply "id"; onResume loads nothing while it is null.
     */
    private String mClassId;
    private int mPage = 0;
    /**
     * Total item count from the last non-empty response; load-more compares the next page's offset
     * against it.
     */
    private int mTotal = 0;
    private String mElementType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_discuss_list);
        ButterKnife.bind(this);
        initHead();
        initData();
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        /**
         *  初始化刷新控件，将此方法放在方法的最底部
         */
        initRefresh(savedInstanceState, mRefreshLayout);

    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_discuss_list);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.publish_invitation, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // mClassId and mType are read at click time, so the publish screen receives the
                // values initData took from the extras.
                bundle.putString("id", mClassId);
                bundle.putInt("type", mType);
                AppTools.toIntent(mContext, bundle, PublishInvitationActivity.class);

            }
        });
    }

    private void initData() {
        mForum = new ArrayList<>();
        mAdapter = new SiteDiscussListAdapter(mContext, mForum);
        mListView.setAdapter(mAdapter);


        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            // getInt gives 0 when "type" is absent, so a missing type is treated as whatever type
            // has ordinal 0.
            mType = bd.getInt("type");
            mClassId = bd.getString("id");
            mElementType = bd.getString("element_type");
            mHeaderLayout.showTitle("讨论列表");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mClassId != null) {
            // Resetting the page on each return makes showDiscuss replace the list instead of
            // appending to it.
            mPage = 0;
            getDiscussList();
        }
    }


    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle deliver_bd = new Bundle();
        deliver_bd.putString("deliver_id", mForum.get(position).getDiscuss_id());
        // A class forum's thread opens as a forum topic, a site column's as a discussion.
        AppTools.toIntent(mContext, deliver_bd, SpaceType.SITE_CLOUM_DISCUSS.ordinal() == mType
                ? DiscussDetailActivity.class : ForumDetailActivity.class);
    }

    /**
     * A parse failure shows a toast and leaves the list unchanged. A null, missing or empty data
     * list also leaves both mForum and mTotal as they were.
     */
    public void showDiscuss(String res) {
        if (res != null) {
            BaseRet<List<ForumData>> ret = null;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<ForumData>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // On page 0 the old items are dropped first, so a refresh replaces the list; a
                // page 2 response is appended after the existing items.
                if (mPage == 0) {
                    mForum.clear();

                }
                mForum.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }

        }
    }


    /**
     * 获取讨论列表
     */
    private void getDiscussList() {
        // Rows already shown stay visible during a reload; the loading view appears only when the
        // list is empty.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // For example, mPage 2 sends start "20" and count "10".
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        ApiUrl url;

        if (SpaceType.SITE_CLOUM_DISCUSS.ordinal() == mType) {
            params.put("element_id", mClassId);
            params.put("element_type", mElementType);
            url = ApiUrl.DODO_GET_SITE_COLUMN_LIST;
        } else {
            params.put("class_id", mClassId);
            url = ApiUrl.DODO_GET_CLASS_FORUM_LIST;
        }
        // The key is built from the url and the params, and start is one of the params, so each
        // page would have its own key; only the page-0 key is ever read or written here.
        final String mCacheFile = AppTools.getCacheFileName(url, params);

        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // Cached first-page data is shown straight away, before the network reply arrives.
        if (mPage == 0 && res != null) {
            showDiscuss(res);
        }
        // Captures the requested page so the callbacks can tell whether mPage has changed since
        // this request was sent.
        final int page = mPage;

        API.doPost(this, url, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, SpaceDiscussListActivity.this)) {
                    // A first-page reply equal to the cached string is skipped because it is
                    // already on screen; any other reply is cached and shown.
                    if (mPage == 0) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showDiscuss(response.toString());
                        }
                    } else {
                        showDiscuss(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                // A first-page failure shows the general error view when a connection exists, and
                // the network-error view when it does not; tapping either one retries.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getDiscussList();
                                    }
                                });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getDiscussList();
                                    }
                                });
                    }
                } else if (mPage == page) {
                    // The increment is undone only if no other request has moved the page since.
                    // For example, if loading page 3 fails, mPage goes back to 2, so the next
                    // load-more asks for page 3 again.
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both are ended because either a refresh gesture or a load-more gesture may have
                // started this request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                if (mAdapter != null) {
                    // With no connection and no cached data, the first page shows the
                    // network-error view and later pages show a toast. Otherwise, unless an error
                    // view is showing, the state is set to CONTENT or EMPTY by the adapter's
                    // count.
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        if (page == 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getDiscussList();
                                        }
                                    });
                        } else {
                            ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                        }
                    } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }

            }
        });


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 0 makes showDiscuss clear the list before adding the new results.
        mPage = 0;
        getDiscussList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With mTotal 25: mPage 1 gives 25 >= 10 and loads, mPage 2 gives 25 >= 20 and loads,
        // mPage 3 gives 25 >= 30, which fails, so the page steps back. The method returns true
        // only when a request was started.
        mPage++;
        boolean count_more = false;
        if (mTotal >= mPage * PAGE_SIZE) {

            getDiscussList();
            count_more = true;
        } else {
            // The no-more-data toast appears only when the total is larger than one page.
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            mPage--;
            refreshLayout.endLoadingMore();
        }

        return count_more;

    }
}
