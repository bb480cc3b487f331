/*
 * Shows the server's site types as a single-choice list with the caller's current type passed to
 * the adapter as checked. Tapping a row returns that type's name and numeric value as the result
 * and finishes. A cached response is rendered first and is replaced by a network response that
 * passes checkMsg and differs from it. The parsed response is kept in ret so a tapped position can
 * be mapped to its value; this works because mDataList holds the names in the same order as ret's
 * data.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SiteTypeRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommonSingleCheckAdapter;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Description: 选择场地的类型
 */

public class ChooseSiteTypeActivity extends DoDoBaseActivity {
    @Bind(R.id.listview)
    ListView mListView;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    private ArrayList<String> mDataList;
    private CommonSingleCheckAdapter mAdapter;
    // ------------传递过来的值---------------------
    private String type_name = "";
    /**
     * The caller's current choice. type_name is handed to the adapter as the checked entry, and
     * type_id is returned unchanged when the tapped position has no parsed entry.
     */
    private int type_id = 0;
    /**
     * Last successfully parsed response, read by onItemClick to turn a row position into a type
     * value.
     */
    BaseRet<List<SiteTypeRet>> ret = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_site_type);
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_type);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString gives null for an absent key and getInt gives 0, so a bundle
            // missing either key replaces that default.
            type_name = bundle.getString("type_name");
            type_id = bundle.getInt("type_id");
        }
        getData();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name comes from the tapped row. The value is taken from ret at the same position
        // only when ret has that many entries; otherwise the incoming type_id is returned.
        type_name = mAdapter.getItem(position).toString();
        if(ret!=null && ret.getData()!=null){
            if(ret.getData().size()>position){
                type_id = ret.getData().get(position).getValue();
            }
        }

        Bundle bundleRet = new Bundle();
        bundleRet.putSerializable("type_name", type_name);
        bundleRet.putSerializable("type_id", type_id);
        Intent intentRet = new Intent();
        intentRet.putExtras(bundleRet);
        setResult(ResultCode.CHOOSE_SITE_TYPE_RESULT_CODE, intentRet);
        finish();
    }

    public void getData() {
        // Builds a fresh list and adapter on every call, including retries from the error views,
        // then fetches.
        mDataList = new ArrayList<>();
        mAdapter = new CommonSingleCheckAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mAdapter.setmCheckPosition(type_name);
        mAdapter.notifyDataSetChanged();
        getSiteTypeList();
    }

    public void showContent(String res) {
        if (res != null) {
            try {
                // A parse failure returns without touching the list or ret, so whatever was shown
                // before stays.
                ret = new Gson().fromJson(
                        res, new TypeToken<BaseRet<List<SiteTypeRet>>>() {
                        }.getType());
            } catch (Exception e) {
                return;
            }
            if (ret != null && ret.getData() != null) {
                // The list is cleared only after a successful parse and is then filled with the
                // names in server order.
                mDataList.clear();
                for (SiteTypeRet entity : ret.getData()) {
                    mDataList.add(entity.getName());
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getSiteTypeList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // The cache key comes from the URL and the parameters, and a cached copy is rendered
        // immediately.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_SITE_TYPE, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_SITE_TYPE, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // 保存数据到缓存
                if (HttpUtil.checkMsg(response, mContext) && !response.equals(res)) {
                    // A response is stored and rendered only when it passes checkMsg and differs
                    // from the cache; anything else leaves the shown list as it is.
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showContent(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Connectivity picks the general or the network error view. Tapping either one
                // reruns getData, which rebuilds the adapter before fetching again.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offline with nothing cached shows the network error with tap to retry. Otherwise
                // the state follows whether the adapter has any rows, and an error view with no
                // rows stays.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });

                } else {
                    if (mAdapter != null) {
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }
        });
    }
}
