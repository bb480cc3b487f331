/*
 * Lets a user pick one class and returns it to the caller. onCreate binds the views, stores a
 * digest of the current user id, sets up the header, and then initData reads any preselected class
 * and loads the list. getClasssList shows a cached reply at once and then posts for a fresh one.
 * showContent parses either reply into two parallel lists, labels for the adapter and class
 * records for the result, drops repeated class ids from both, and marks the preselected class. A
 * tap returns the record at that row and closes the screen.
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
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ClassCommonSingleCheckAdapter;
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

public class ChooseClassActivity extends DoDoBaseActivity {

    @Bind(R.id.listview)
    ListView mListView;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Row labels shown by the adapter. Index i here pairs with index i in mClassList, and the
     * duplicate removal keeps the two lists in step.
     */
    private ArrayList<String> mDataList;
    private ArrayList<ClassRet> mClassList;
    private ClassCommonSingleCheckAdapter mAdapter;
    /**
     * Starts as the class passed in under "class" and is then replaced by the tapped class.
     * showContent uses its class_id to find the row to check.
     */
    public ClassRet mCheckClass;

    /**
     * Holds AppTools.md5 of the current user's id, computed once in onCreate.
     */
    public String mySelectClassCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        ButterKnife.bind(this);
        mySelectClassCache = AppTools.md5(DdApp.getInstance().getCurrentUser().getUser_id());
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_class);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mClassList directly, which works because showContent removes
        // repeats from both lists together.
        mCheckClass = mClassList.get(position);
        // Unlike the album chooser, the check is kept as the row position in text form; for
        // example, row 2 is stored as "2".
        if (!mAdapter.getmCheckPosition().equals("" + position)) {
            mAdapter.setmCheckPosition("" + position);
            mAdapter.notifyDataSetChanged();
        }
        Bundle b = new Bundle();
        b.putSerializable("data", mCheckClass);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(ResultCode.CHOOSE_CLASS_RESULT_CODE, intent);
        finish();
    }

    public void initData() {
        mDataList = new ArrayList<>();
        mClassList = new ArrayList<>();
        // May be null when the caller passed no class, and showContent then marks no row.
        mCheckClass = (ClassRet) getIntent().getSerializableExtra("class");
        mAdapter = new ClassCommonSingleCheckAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        getClasssList();
    }

    /**
     * A null reply does nothing, not even a state change. A parse failure shows a toast and leaves
     * the previous lists on screen.
     */
    public void showContent(String res) {
        if (res != null) {
            BaseRet<List<ClassRet>> myClass = null;
            try {
                myClass = new Gson().fromJson(res, new TypeToken<BaseRet<List<ClassRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (myClass != null && myClass.getData() != null) {
                mDataList.clear();
                mClassList.clear();
                for (int i = 0; i < myClass.getData().size(); i++) {
                    // Each label joins the class name, the character 班 and the grade in brackets;
                    // for example, name 3 and grade 1 give "3班 (1)".
                    mDataList.add(myClass.getData().get(i).getClass_name() + "班 (" + myClass.getData().get(i).getGrade() + ")");
                }
                // mClassList is refilled from this reply only, so it matches the row labels. The
                // loop below removes the repeats.
                mClassList.addAll(myClass.getData());
                // Keeps the first entry of each class_id, and its row label. j runs down from the
                // end, so a removal never shifts an index that is still to be checked. For example,
                // ids a, b, a, b become a, b.
                int i = 0, j = 0;
                //remove duplicate  element.
                for (i = 0; i < mClassList.size() - 1; i++) {
                    for (j = mClassList.size() - 1; j > i; j--) {
                        if (mClassList.get(j).getClass_id().equals(mClassList.get(i).getClass_id())) {
                            mClassList.remove(j);
                            mDataList.remove(j);
                        }
                    }
                }
                // The first match by class_id wins. With no match, the adapter keeps whatever
                // check it had before.
                if (mCheckClass != null) {// looking for select class position
                    for (i = 0; i < mClassList.size(); i++) {
                        if (mClassList.get(i).getClass_id().equals(mCheckClass.getClass_id())) {
                            mAdapter.setmCheckPosition(i + "");
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            // Content is shown even when the data field is missing. onAfter can later switch an
            // empty adapter to the empty view.
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    private void getClasssList() {
        // Loading stays visible until a cached reply or a callback replaces it.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_TEACHER_SUBJECT, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_TEACHER_SUBJECT, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, ChooseClassActivity.this)) {
                    // An unchanged reply is skipped, since the cached copy is already shown.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    // No failure flag is kept here. onAfter reads the view state and leaves this
                    // ERROR state on screen.
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClasssList();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClasssList();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offline with no cached copy shows the network-error view. Otherwise, unless an
                // error view is shown, an empty adapter shows the empty view.
                if (!DdApp.getInstance().isNetConnect() && res == null) {//无网络并且没有缓存
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClasssList();
                        }
                    });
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
}
