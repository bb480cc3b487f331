/*
 * Lists the spaces of one user page by page, with pull-to-refresh, load-more and a multi-state
 * container for the loading, empty and error views. The user id comes from the intent extra id.
 * getData builds a paged request, shows a cached first page at once, then posts to the server;
 * showContent parses each reply and replaces or extends mDataList, which the adapter shares. The
 * refresh delegate resets mPage to 0, and the load-more delegate advances it only while mTotal
 * says more records exist. Tapping a row opens the space screen for that row's site id.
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
import com.dalvolor.api.model.dodocommunity.MySiteListRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.UserSiteListAdapter;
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
 * 用户空间列表
 */
public class UserSiteListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

  private String mUserId;// 用户id
  private SiteDetailRet mSites;// 空间列表信息详情

  @Bind(R.id.listview) ListView mListView;// 内容列表
  private ArrayList<MySiteListRet.Data> mDataList;// 数据列表
  private UserSiteListAdapter mAdapter;// 数据适配器
  @Bind(R.id.refresh_layout) BGARefreshLayout mRefreshLayout;//刷新动画
  private static final int PAGE_SIZE = 10;// 每页条数
  /**
   * mPage is a zero-based page index and mTotal is the server's total record count from the last
   * parsed reply; together they decide whether load-more may fetch another page.
   */
  private int mPage = 0, mTotal = 0;// 页码,总记录数
  @Bind(R.id.multiStateView) MultiStateView multiStateView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_site_list);
    ButterKnife.bind(this);
    initHead();
    // initData must run before getData, since getData reads mAdapter's count and showContent
    // writes into mDataList.
    initData();
    mRefreshLayout.setDelegate(this);
    initRefresh(savedInstanceState, mRefreshLayout);
    getData();
  }

  private void initHead() {
    mHeaderLayout.showTitle(R.string.title_user_site);
    mHeaderLayout.showLeftButton(R.string.back, null);
    mHeaderLayout.showBackButton();
  }

  @OnItemClick({ R.id.listview }) public void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    Bundle mBundle = new Bundle();
    // position indexes mDataList directly, which lines up with the rows because initData gave the
    // adapter this same list.
    mBundle.putString("site_id", mDataList.get(position).getId());
    AppTools.toIntent(mContext, mBundle, SiteSpaceActivity.class);
  }

  public void initData() {
    Bundle mBundle = this.getIntent().getExtras();
    if (mBundle != null) {
      mUserId = mBundle.getString("id");
    }
    // 初始化数据集
    mDataList = new ArrayList<MySiteListRet.Data>();
    mAdapter = new UserSiteListAdapter(this, mDataList);
    mListView.setAdapter(mAdapter);
  }

  /**
   * getData also runs on every resume, reloading from the first page.
   */
  @Override protected void onResume() {
    super.onResume();
    mPage = 0;
    getData();
  }

  public void getData() {
    // A list that already has rows stays visible during a reload; only an empty list shows the
    // loading view.
    if (mAdapter.getCount() > 0) {
      multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    } else {
      multiStateView.setViewState(MultiStateView.ViewState.LOADING);
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
    params.put("user_id", mUserId);
    // start is a record offset: for example, page 2 asks from record 20.
    params.put("start", String.valueOf(mPage * PAGE_SIZE));
    // count is PAGE_SIZE too, so the offsets and the load-more check match the real page size.
    params.put("count", String.valueOf(PAGE_SIZE));
    final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_SITE_LIST, params);
    final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
    // Only the first page is taken from the cache, so a cached later page is never drawn here.
    if (mPage == 0 && res != null) {
      showContent(res);
    }
    // page keeps the index this request was made for, since mPage may change before the callback
    // runs; onAfter uses it, while onResponse and onError read the current mPage.
    final int page = mPage;
    API.doPost(mContext, ApiUrl.DODO_GET_USER_SITE_LIST, params,
        new MyStringCallback(mContext) {
          @Override public void onResponse(String response) {
            if (HttpUtil.checkMsg(response, UserSiteListActivity.this.mContext)) {
              if (mPage == 0) {
                // A first-page reply identical to the cached one is skipped, since the cached copy
                // was already drawn; a different one replaces the cache and the list.
                if (!response.equals(res)) {
                  DdApp.getInstance().getaCache().put(mCacheFile, response);
                  showContent(response.toString());
                }
              } else {
                showContent(response.toString());
              }
            } else {
              ToastUtil.PostDataError(UserSiteListActivity.this.mContext);
            }
          }

          @Override public void onError(Call call, Exception e) {
            super.onError(call, e);
            // Error views appear only for the first page. A failed later page leaves the list as
            // it is and steps the page back, so the next load-more asks for it again.
            if (mPage == 0) {
              if (DdApp.getInstance().isNetConnect()) {
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    getData();
                  }
                });
              } else {
                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    getData();
                  }
                });
              }
            } else {
              mPage--;
            }
          }

          @Override public void onAfter() {
            super.onAfter();
            mRefreshLayout.endRefreshing();//隐藏刷新动画
            mRefreshLayout.endLoadingMore();
            // With no network and no cached reply for this request, a first-page request ends in
            // the network error view with retry on tap, and a later page only shows a toast.
            if (!DdApp.getInstance().isNetConnect() && res == null) {
              if (page == 0) {
                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    getData();
                  }
                });
              } else {
                ToastUtil.show(UserSiteListActivity.this.mContext, R.string.net_cannot_use_please_check);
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

  private void showContent(String res) {
    BaseRet<List<MySiteListRet.Data>> ret = null;
    try {
      ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<MySiteListRet.Data>>>() {
      }.getType());
    } catch (Exception e) {
      ToastUtil.show(mContext,R.string.error_data_api);
      return;
    }
    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    if (ret != null && ret.getData() != null) {
      mTotal = ret.getTotal();
      // Page 0 replaces the list while later pages append; for example, after pages 0 and 1 with
      // 10 records each, the list holds 20.
      if (mPage == 0) mDataList.clear();
      mDataList.addAll(ret.getData());
    } else {
      // A reply without data empties the list, whatever page was requested.
      mDataList.clear();
    }
    mAdapter.notifyDataSetChanged();// 刷新数据列表
    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
  }

  @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    mPage = 0;
    getData();
  }

  @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
    // The page is advanced before the check. With mTotal 25, moving to page 2 tests 25 > 20 and
    // requests offset 20; moving to page 3 tests 25 > 30, which fails, so mPage steps back.
    mPage++;
    boolean isRefresh = false;
    if (mTotal > mPage * PAGE_SIZE) {
      isRefresh = true;
      getData();
    } else {
      mPage--;
      // The no-more-data toast appears only when the records span more than one page.
      if (mTotal > PAGE_SIZE) {
        ToastUtil.show(this, R.string.no_data);
      }
      bgaRefreshLayout.endLoadingMore();
    }
    // Returning false tells the refresh layout that no load-more started, and the endLoadingMore
    // call above stops its animation.
    return isRefresh;
  }

}
