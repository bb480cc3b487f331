/*
 * Lets the user pick one grade from a server-supplied list and returns the choice to the calling
 * screen. onCreate binds views and sets up the header, then initData builds the adapter,
 * pre-checking any grade passed in, and calls getData. getData shows a cached response at once,
 * then posts for a fresh list and caches and re-renders it when it differs. showGrade fills two
 * index-aligned lists: display strings for the adapter and GradeData objects for the result. A row
 * tap returns the matching GradeData and finishes.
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
import com.dalvolor.api.model.dodocommunity.GradeRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommonSingleCheckAdapter;
import com.dalvolor.community.config.ResultCode;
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

public class ChooseGradeActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    private CommonSingleCheckAdapter mAdapter;
    private ArrayList<String> mDataList;
    private ArrayList<GradeRet.GradeData> mGradeList;
    private GradeRet.GradeData mCheckGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_grade);
        // Binding has to come before initHead and initData, since both use view fields that are
        // null until bound.
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_grade);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in mGradeList, which showGrade keeps in the same order as the
        // strings the adapter shows.
        mCheckGrade = mGradeList.get(position);
        // The adapter marks the checked row by grade name rather than index, so it is updated and
        // redrawn only when a different name was tapped.
        if(!mAdapter.getmCheckPosition().equals(mCheckGrade.getName())){
            mAdapter.setmCheckPosition(mCheckGrade.getName());
            mAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",mCheckGrade);
        Intent data = new Intent();
        data.putExtras(bundle);
        // The result is set before finish so the caller receives the chosen grade under the key
        // "data".
        setResult(ResultCode.CHOOSE_GRADE_RESULT_CODE,data);
        finish();
    }
    public void initData() {
        mDataList = new ArrayList<>();
        mGradeList = new ArrayList<>();
        // This is null when the caller passes no "grade" extra, and then no row starts checked.
        mCheckGrade = (GradeRet.GradeData) getIntent().getSerializableExtra("grade");
        // showGrade later fills this same list in place and then calls notifyDataSetChanged, so
        // mDataList must not be reassigned.
        mAdapter = new CommonSingleCheckAdapter(this, mDataList);
        if(mCheckGrade!=null){
            mAdapter.setmCheckPosition(mCheckGrade.getName());
        }
        mListView.setAdapter(mAdapter);
        getData();
    }

    public void getData() {
        // The loading state stays up until onAfter picks the final state from the adapter's row
        // count.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // The cache key is built from the URL and the params, so it includes the user's access
        // token.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_GRADE_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached copy is rendered before the request, so the list can appear before the network
        // replies.
        if (res != null) {
            showGrade(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_GRADE_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // A valid response identical to the cached string is skipped. When nothing was
                // cached, res is null, equals returns false, and any valid response is stored and
                // shown.
                if (HttpUtil.checkMsg(response, ChooseGradeActivity.this.mContext) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showGrade(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Connectivity decides between the general error view and the network error view;
                // a click on either view runs getData again.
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
                // Offline with nothing cached shows the network error view. Otherwise, unless an
                // error view is shown, the view state follows the adapter's row count: CONTENT if
                // it has rows, EMPTY if not.
                if(!DdApp.getInstance().isNetConnect() && res==null){
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                }
                else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }

    private void showGrade(String res) {
        BaseRet<List<GradeRet.GradeData>> ret = null;
        try {
            // The anonymous TypeToken subclass carries the full generic type, so Gson builds a
            // list of GradeData rather than plain maps.
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<GradeRet.GradeData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // Null or empty data leaves the previous rows in place; onAfter then shows EMPTY only if
        // the adapter has no rows at all.
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
            mDataList.clear();
            mGradeList.clear();
            mGradeList.addAll(ret.getData());
            for (int i = 0; i < ret.getData().size(); i++) {
                // Each grade's toString becomes its row label, at the same index as the grade in
                // mGradeList.
                mDataList.add(ret.getData().get(i).toString());
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
