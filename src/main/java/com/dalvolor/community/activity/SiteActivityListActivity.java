/*
 * Shows the site activities for an element id and type passed in the intent extras. onCreate
 * inflates the layout, binds the views, sets up the header and calls initData. initData wires an
 * adapter to mSiteActivity and starts getActivityList only when extras are present.
 * getActivityList first renders any cached response and then posts a request. A new response that
 * differs from the cache replaces both the cache entry and the list. Tapping a row opens
 * WebViewActivity on that activity's detail page.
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

import com.dalvolor.api.Config;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SiteActivityData;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SiteActivityListAdapter;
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

public class SiteActivityListActivity extends DoDoBaseActivity {
    @Bind(R.id.listview)
    ListView mListView;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    private SiteActivityListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; showActivityList clears and refills it in place, so
     * the adapter's reference stays valid.
     */
    private ArrayList<SiteActivityData> mSiteActivity;
    private String mId;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_activity_list);

        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // must precede initHead and initData, which use the bound fields.
        ButterKnife.bind(this);

        initHead();
        initData();
    }


    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_activity_list);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    private void initData() {
        mSiteActivity = new ArrayList<>();
        mAdapter = new SiteActivityListAdapter(mContext, mSiteActivity);

        mListView.setAdapter(mAdapter);

        // Without extras no request is made and the list stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("id");
            mType = bundle.getString("type");
            getActivityList();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The click position is used directly as an index into mSiteActivity.
        String activity_id = mSiteActivity.get(position).getId();
        Bundle bd = new Bundle();
        // The detail URL is the constant prefix with the activity id appended.
        bd.putString("url", Config.DODOWAP_SITE_ACTIVITY_DETAIL + activity_id);
        bd.putString("title", getResources().getString(R.string.site_activity_detail));
        AppTools.toIntent(SiteActivityListActivity.this, bd, WebViewActivity.class);
    }

    public void getActivityList() {
        // LOADING is set before the cache is checked, so a cached list renders while the request
        // runs.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("element_id", mId);
        params.put("element_type", mType);
        // Only the first 100 items from offset 0 are requested; there is no paging.
        params.put("start", "0");
        params.put("count", "100");

        // Show the cached list first, then refresh it from the server
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SITE_COLUMN_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showActivityList(res);
        }

        API.doPost(this, ApiUrl.DODO_GET_SITE_COLUMN_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // A response identical to the cached one is neither stored again nor
                    // re-rendered.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showActivityList(response);
                    }
                } else {
                    // When the check fails, a toast is shown and the current list is left
                    // untouched.
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The network-error view is shown only when offline and nothing was cached;
                // tapping it reruns getActivityList.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivityList();
                        }
                    });
                } else {
                    // Otherwise the state follows the adapter: for example, 3 cached rows give
                    // CONTENT and 0 rows give EMPTY.
                    if (mAdapter != null) {
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivityList();
                        }
                    });
                } else {
                    if (mAdapter != null) {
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

    private void showActivityList(String res) {
        // Clearing and notifying before parsing means a parse failure leaves an empty list rather
        // than stale rows.
        mSiteActivity.clear();
        mAdapter.notifyDataSetChanged();

        BaseRet<List<SiteActivityData>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SiteActivityData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }

        // A null result or null data leaves the list empty.
        if (ret != null && ret.getData() != null) {
            mSiteActivity.addAll(ret.getData());
            mAdapter.notifyDataSetChanged();
        }
    }
}
