/*
 * Lists the comments left on a user's space page, ten per page, with pull-to-refresh and
 * load-more. A header button and row taps open PublishCommentActivity to write a comment or reply
 * to one. getCommentList does all loading: it sets the multi-state view's state, shows the cached
 * first page at once, then posts the request. Its callbacks cache page 0, pass the body to
 * showComment and settle the final state. Refresh and onResume reset mPage to 0 before loading,
 * load-more increments it, and mTotal from the last parsed response decides whether another page
 * exists.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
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
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.UserMessageListAdapter;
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

/**
 * 用户留言
 */
public class UserMessageListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.listview)
    ListView mListView;
    // 评论
    private ArrayList<CommentListRet> mDataList;
    /**
     * Wraps mDataList directly, so showComment changes the list in place and then notifies the
     * adapter.
     */
    private UserMessageListAdapter mAdapter;
    // 评论数据分页每页最大数
    private final static int PAGE_SIZE = 10;
    // 分页当前页数
    private int mPage = 0;
    // 评论总数
    private int mTotal = 0;
    /**
     * Whose comments are listed: the "id" extra, or the logged-in user when there are no extras.
     * It is also passed to PublishCommentActivity as comment_id.
     */
    private String mUserId;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message_list);
        ButterKnife.bind(this);
        initHead();
        initData();
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_user_message);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        //右侧
        mHeaderLayout.showRightButton(R.string.title_btn_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳入编辑留言页
                Bundle bundle = new Bundle();
                bundle.putString("comment_id", mUserId);
                bundle.putString("comment_type", "space");
                AppTools.toIntent(mContext, bundle, PublishCommentActivity.class);
            }
        });

        // An empty header view takes list position 0, so onItemClick subtracts 1 to reach
        // mDataList. It is added here, before initData sets the adapter, an order that older
        // Android versions require.
        View v = new View(mContext);

        mListView.addHeaderView(v);
    }

    /**
     * Reloads on every resume, so a message posted in PublishCommentActivity appears on return. It
     * reloads from page 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPage = 0;
        getCommentList();
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        mDataList = new ArrayList<>();
        mAdapter = new UserMessageListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        // With extras, the "id" extra is used even if it is null. The logged-in user's id applies
        // only when no extras are passed at all, and a logged-out user leaves mUserId null, so
        // nothing is loaded here.
        if (bundle != null) {
            mUserId = bundle.getString("id");
        } else {
            //检测是否登录
            if (DdApp.getInstance().checkUserLogin()) {
                mUserId = DdApp.getInstance().getCurrentUser().getUser_id();
            }
        }

        if (null != mUserId) {
            getCommentList();
        }
    }

    /**
     * Opens PublishCommentActivity as a reply. position - 1 skips the header, so the row at
     * position 3 is mDataList entry 2, whose real name and comment id are passed along.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
        //跳入编辑留言页
        Bundle bundle = new Bundle();
        bundle.putString("comment_id", mUserId);
        bundle.putString("comment_type", "space");
        bundle.putString("comment_content", mDataList.get(position - 1).getReal_name());
        bundle.putString("comment_reply_id", mDataList.get(position - 1).getComment_id());

        AppTools.toIntent(this, bundle, PublishCommentActivity.class);
    }

    /**
     * Only a parsable body with data and a positive total changes anything: page 0 replaces the
     * list, later pages append to it, and mTotal is updated. Anything else leaves the list as it
     * is, and onAfter then picks content, empty or error from what the adapter holds.
     */
    public void showComment(String res) {
        BaseRet<List<CommentListRet>> ret;
        if (null != res) {
            try {
                Gson gson = new Gson();
                ret = gson.fromJson(res, new TypeToken<BaseRet<List<CommentListRet>>>() {
                }.getType());
            } catch (Exception e) {
                return;
            }
            if (null != ret && null != ret.getData() && ret.getTotal() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                if (mPage == 0)
                    mDataList.clear();

                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }


    /**
     * The state starts as content when rows are already shown, so a refresh or next page does not
     * hide the list behind a loading view.
     */
    private void getCommentList() {
        if (0 < mAdapter.getCount()) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mUserId);
        params.put("type", "space");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_COMMENT_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Only the first page is read from the cache, and only when something is stored; later
        // pages always wait for the network.
        if (0 == mPage && null != res) {
            showComment(res);
        }

        API.doPost(this, ApiUrl.DODO_COMMENT_LIST, params, new MyStringCallback(this) {
            // Set by onError and read in onAfter to undo the page increment.
            private boolean mFailed;

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mFailed = true;
                //网络请求失败
                if (0 == mPage) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCommentList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCommentList();
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, UserMessageListActivity.this)) {
                    // Page 0 is cached and rendered again only when it differs from what was shown
                    // from the cache. Later pages are never cached and are always rendered.
                    if (0 == mPage) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showComment(response.toString());
                        }
                    } else {
                        showComment(response.toString());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Offline with no cached first page: page 0 shows the network-error view with a
                // retry tap, while later pages only show a toast.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    if (0 == mPage) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCommentList();
                            }
                        });
                    } else {
                        ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                    }
                } else {
                    if (null != mAdapter) {
                        if (0 < mAdapter.getCount()) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
                // A failed later page steps mPage back, so the next load-more asks for it again.
                if (mFailed && mPage > 0) {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPage = 0;
        getCommentList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getCommentList();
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
