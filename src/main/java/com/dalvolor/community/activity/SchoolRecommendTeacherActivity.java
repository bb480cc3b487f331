/*
 * Lists a school's recommended teachers and opens a teacher's user space on tap. initData creates
 * the backing list and adapter, reads the "id" extra and calls getData. getData shows loading,
 * renders any cached response, then posts the request; a valid response that differs from the
 * cache is stored and rendered by showTeacherList, which refills mDataList and notifies the
 * adapter. The request callback then sets the MultiStateView to an error view with tap-to-retry,
 * to content, or to empty, depending on the outcome and on mDataList.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.TeacherUser;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SchoolRecommednTeacherAdapter;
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
 * 学校空间  推荐老师
 *
 */
public class SchoolRecommendTeacherActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.listview)
    ListView mListView;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * The same list object the adapter was built on, so it is changed in place and the adapter
     * notified, never replaced.
     */
    private ArrayList<TeacherUser> mDataList;
    private String mSchoolId;
    private SchoolRecommednTeacherAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_sapce_recommend_teacher);
        ButterKnife.bind(this);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showTitle("推荐教师");
        initData();
    }

    @OnClick({R.id.left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @OnItemClick({R.id.listview})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDataList directly, the list the adapter shows.
        TeacherUser user = mDataList.get(position);
        Bundle bd = new Bundle();
        bd.putString("user_id", user.getUser_id());
        AppTools.toIntent(mContext, bd, UserSpaceActivity.class);
    }

    public void initData() {
        mDataList = new ArrayList<>();
        // The adapter is attached before any request, so showTeacherList only needs
        // notifyDataSetChanged to update the rows.
        mAdapter = new SchoolRecommednTeacherAdapter(SchoolRecommendTeacherActivity.this, mDataList);
        mListView.setAdapter(mAdapter);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mSchoolId = bd.getString("id");
            getData();
        }
    }


    public void showTeacherList(String res) {
        mDataList.clear();
        if (res != null) {
            com.dalvolor.api.model.BaseRet<List<TeacherUser>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<TeacherUser>>>() {
                }.getType());
            } catch (Exception e) {
                // On a parse failure the list stays cleared and the adapter is still notified, so
                // the old rows disappear.
                ToastUtil.show(mContext, R.string.error_data_api);
                mAdapter.notifyDataSetChanged();
                return;
            }
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                mDataList.addAll(ret.getData());
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 获取学校老师列表
     */
    public void getData() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("school_id", mSchoolId);

        // The cache key is derived from the URL and params; with nothing cached res is null, so
        // response.equals(res) is false and the first response is always stored and shown.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SCHOOL_HOT_TEACHER, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showTeacherList(res);
        }

        API.doPost(this, ApiUrl.DODO_GET_SCHOOL_HOT_TEACHER, params, new MyStringCallback(SchoolRecommendTeacherActivity.this) {
            // Each getData call creates a new callback, so this flag starts false for every
            // request; it is set only when onError sees a connected device, and onAfter reads it.
            private boolean mServerError;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showTeacherList(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Connected means a server failure, so the generic error view is shown; offline
                // gives the network-error view. Both retry through getData.
                if (DdApp.getInstance().isNetConnect()) {
                    mServerError = true;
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
                // The error view that onError showed stays.
                if (mServerError) {
                    return;
                }
                // Offline with nothing cached shows the network-error view; otherwise the state is
                // content when any teachers are loaded and empty when none are. Example: offline
                // with three cached teachers gives content.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else if (mDataList.size() > 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });

    }

}
