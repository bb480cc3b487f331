/*
 * Shows a class's notices as a paged list with pull-to-refresh and load-more, opening a notice's
 * detail on tap. getBulletinList asks the server for one page at a time, with its offset taken
 * from mPage. showBulletinList parses a response into mData, the list the adapter reads from. Page
 * 0 is cached: a cached copy is shown first and replaced only when the server's reply differs. The
 * refresh delegate resets or advances mPage, and mTotal from the last response decides whether
 * another page exists.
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
import com.dalvolor.api.model.dodocommunity.ClassBulletinListRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ClassNoticeAdapter;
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

public class ClassNoteActivity extends DoDoBaseActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /*
   * 班级通知
   */

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    private ClassNoticeAdapter mAdapter;
    private String mClassId;
    /**
     * Zero-based page index; the request offset is mPage * PAGE_SIZE.
     */
    private int mPage = 0;
    /**
     * Total notice count from the last non-empty response; it stays 0 until then.
     */
    private int mTotal = 0;
    /**
     * Shared with the adapter, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ClassBulletinListRet> mData = new ArrayList<>();

    private static final int PAGE_SIZE = 10;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_note);
        ButterKnife.bind(this);
        initHead();
        initData();
        // The delegate is set before initRefresh so refresh and load-more events reach this
        // activity.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.class_item_notice);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

    }

    private void initData() {
        // The adapter is created before any fetch because getBulletinList and onAfter read its
        // count.
        mAdapter = new ClassNoticeAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClassId = bundle.getString("id");
            // Fetches only when the "id" extra is present and non-empty; otherwise the list stays
            // empty and no request is made.
            if (mClassId != null && !mClassId.equals("")) {
                getBulletinList();
            }
        }

    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes mData directly, which holds the same items the adapter shows.
        Bundle bullent_bd = new Bundle();
        bullent_bd.putString("bulletin_id", mData.get(position)
                .getBulletin_id());
        AppTools.toIntent(mContext, bullent_bd, NoticeDetailActivity.class);

    }


    /**
     * Parses a response and, when it holds at least one notice, shows the content view. Page 0
     * clears mData first so a refresh replaces the list; later pages append. An empty or null data
     * list leaves mData, mTotal and the view state as they were.
     */
    public void showBulletinList(String res) {
        if (res != null) {
            BaseRet<List<ClassBulletinListRet>> ret;
            try {
                ret = new Gson()
                        .fromJson(
                                res,
                                new TypeToken<BaseRet<List<ClassBulletinListRet>>>() {
                                }.getType());
            } catch (Exception e) {
                // Malformed JSON shows a toast and changes nothing else.
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null && ret.getData() != null
                    && ret.getData().size() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0) {
                    mData.clear();
                }
                mData.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }


    private void getBulletinList() {
        // The content view stays up when items are already shown, so paging or refreshing does not
        // blank the list with a loading view.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", mClassId);
        // Example: on page 2 the request asks for start 20 and count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_BULLETIN_LIST, params);
        final String mCache = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Only the first page is read from the cache, so later pages always come from the network.
        if (mPage == 0 && mCache != null) {
            showBulletinList(mCache);
        }
        API.doPost(this, ApiUrl.DODO_GET_CLASS_BULLETIN_LIST, params,
                new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response,ClassNoteActivity.this)) {
                            // Page 0 replies are compared with the cache and stored when they
                            // differ. Later pages are shown directly and never cached.
                            if (mPage == 0) {
                                if (response.equals(mCache)) {

                                } else {
                                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                                    showBulletinList(response.toString());
                                }

                            } else {
                                showBulletinList(response.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // On page 0 an error view with a retry click is shown, chosen by whether
                        // the network is connected.
                        if (mPage == 0) {
                            if (DdApp.getInstance().isNetConnect()) {
                                if (mPage == 0) {
                                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getBulletinList();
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
                                        getBulletinList();
                                    }
                                });
                            }
                        } else {
                            // A failed later page steps mPage back, so the next load-more asks for
                            // the same page again.
                            mPage--;
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Both indicators are stopped here, whichever of refresh or load-more
                        // started the request.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // The network error view appears only when offline with no cache and
                        // nothing shown. Otherwise the state follows the item count.
                        if (!DdApp.getInstance().isNetConnect() && mCache == null && mAdapter.getCount() == 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getBulletinList();
                                }
                            });
                        } else if (mAdapter != null) {
                            if (mAdapter.getCount() > 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }

                    }
                });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to page 0 makes showBulletinList clear mData and lets the cache apply again.
        mPage = 0;
        getBulletinList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the check. With mTotal 25, loads run for pages 1 and 2
        // (offsets 10 and 20). Page 3 fails the check because 25 is not above 30.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getBulletinList();
        } else {
            // The no-more-data toast shows only when there is more than one page in total, so a
            // one-page list ends quietly.
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            // Returning false tells the refresh layout no load started; true means a request is in
            // flight and onAfter will end it.
            return false;
        }
        return true;
    }
}
