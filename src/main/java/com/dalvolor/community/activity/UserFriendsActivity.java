/*
 * Lists the signed-in user's friends page by page, with a MultiStateView for loading, content,
 * empty and error pages and a refresh layout used only for load-more, as pull-down is off.
 * initData reads the "userDetail" extra, builds the adapter over mDataList and calls
 * getFriendList, which shows cached page-0 text, then posts for page mPage. onResponse caches page
 * 0 and parses through showUserFriend; onError steps back or shows an error page, and onAfter
 * settles the final state. mPage, mTotal and firstPageDataLoadComplete tie the callback to the
 * load-more handler.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AdminMember;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.AdminListAdapter;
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

public class UserFriendsActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Found with findOptionalView by the binder, so it is null when the layout has no header.
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    private AdminListAdapter mAdapter;
    private ArrayList<AdminMember> mDataList;
    /**
     * Read from the "userDetail" extra; the request itself does not use it.
     */
    UserInfoForIdRet mUserDetail;

    private int mPage = 0;
    private static final int PAGE_SIZE = 10;
    private int mTotal = 0;
    /**
     * Set once the network page 0 has been received. Until then, load-more does
     * not advance mPage.
     */
    private boolean firstPageDataLoadComplete = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friends);

        initHead();
        initData();
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState,mRefreshLayout);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_firend_list);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    /**
     * 列表项点击事件，跳转到该好友的空间
     */
    @OnItemClick({R.id.listview})
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        mAdapter.getItem(pos).toString();
        Bundle bundle = new Bundle();
        // pos indexes mDataList directly, and the friend's user_id goes to UserSpaceActivity.
        bundle.putString("user_id", mDataList.get(pos).getUser_id());
        AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
    }

    /**
     * 初始化数据源
     */
    public void initData() {

        // The intent must carry extras, since getExtras() is dereferenced without a check.
        mUserDetail = (UserInfoForIdRet) getIntent().getExtras().getSerializable("userDetail");

        mDataList = new ArrayList<AdminMember>();
        mAdapter = new AdminListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        getFriendList();

    }


    /**
     * 显示用户好友列表
     */
    public void showUserFriend(String res) {

        if (res != null) {
            BaseRet<List<AdminMember>> ret = null;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<AdminMember>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }

            // Only a non-empty data list changes anything: page 0 replaces rows, later pages
            // append, and the adapter is notified here; mTotal keeps its old value on empty
            // replies.
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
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
     * 从服务器获取用户好友列表
     */
    private void getFriendList() {
        final String res;
        final String mCacheFile;

        // Rows already shown stay visible during the request; with none, the loading page appears.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        // 准备参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // The request uses the signed-in user's id, not mUserDetail, so this always lists the
        // current user's friends.
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        // 获取缓存文件
        mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_FRIEND_LIST, params);
        // The key comes from the URL and every parameter, so each page has its own entry;
        // onResponse writes only page 0.
        res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // 第一页有缓存时先显示缓存数据
        if (mPage == 0 && res != null) {
            // Cached text is shown at once and kept in res for comparison with the reply.
            showUserFriend(res);
        }

        // page holds the page index at send time; onAfter uses it, while onResponse and onError
        // read mPage as it is when they run.
        final int page = mPage;
        API.doPost(this, ApiUrl.DODO_GET_FRIEND_LIST, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {

                // 判断从网络获取的数据是否成功
                if (!HttpUtil.checkMsg(response, UserFriendsActivity.this))
                    return;

                // 如果取第一页数据，先清空原来的数据再添加新数据
                if (mPage == 0) {
                    // When the network page 0 matches the cache, nothing is redrawn, but
                    // firstPageDataLoadComplete is still set.
                    if (!response.equals(res)) {
                        // Changed page-0 text replaces the cache entry before being parsed.
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showUserFriend(response.toString());
                    }
                    firstPageDataLoadComplete = true;
                } else {
                    // Later pages are parsed and appended but never cached.
                    showUserFriend(response.toString());
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                // Failures on later pages keep the current rows and step the page back, so the
                // next load-more asks for it again. Only page 0 switches to an error page whose tap
                // retries.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFriendList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFriendList();
                            }
                        });
                    }
                } else {
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Both indicators end whichever one started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // Offline with nothing cached for this page: page 0 gets the network-error page
                // with retry, while a later page gets only a toast and keeps its rows.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    if (page == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFriendList();
                            }
                        });
                    } else {
                        ToastUtil.show(UserFriendsActivity.this.mContext, R.string.net_cannot_use_please_check);
                    }
                } else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Back to page 0 so showUserFriend replaces rows instead of appending.
        mPage = 0;
        getFriendList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (firstPageDataLoadComplete) {
            // With mTotal 25 after page 0 arrived, mPage goes to 1 and 2, each fetched since 25 >
            // 10 and 25 > 20; at 3, 25 > 30 fails, so the no-data toast shows and false is
            // returned with mPage left at 3. If only cached data set mTotal, mPage stays 0 and
            // load-more fetches page 0 again.
            mPage++;
        }

        // When mTotal is at most one page, including 0 before any data arrives, no request is made
        // and false is returned.
        if (mTotal > PAGE_SIZE) {
            if (mTotal > mPage * PAGE_SIZE) {
                getFriendList();
                return true;
            } else {
                ToastUtil.show(this, R.string.no_data);
                refreshLayout.endLoadingMore();
                return false;
            }
        }

        return false;
    }

}
