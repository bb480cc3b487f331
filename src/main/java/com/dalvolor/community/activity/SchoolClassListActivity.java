/*
 * Shows a school's classes grouped by grade in a pinned-header expandable list, with a search box
 * that filters by class name or its CharacterParser-converted forms. onCreate binds the views and
 * sets up the header, then initData reads the "id" and "xd" extras and calls getClassList.
 * getClassList shows any cached response at once, then posts the request; a valid response that
 * differs from the cache is stored and passed to showClassList. showClassList rebuilds the shared
 * mGroupArray and mChildArray, and onTextChanged derives filtered copies from them. A
 * MultiStateView switches between loading, content, empty and error states, and its error views
 * retry the request when tapped.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.avoscloud.chat.util.CharacterParser;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.SchoolXdClassRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SchoolClassAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 学校空间班级  列表页面
 *
 */
public class SchoolClassListActivity extends DoDoBaseActivity {
    @Bind(R.id.exp_listview)
    PinnedHeaderExpandableListView mExpListView;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.tv_search)
    TextView mTvSearch;

    @Bind(R.id.et_search)
    TextView mEtSearch;

    /**
     * Grade names, kept parallel to mChildArray: index i of each list describes the same group.
     */
    private ArrayList<String> mGroupArray;
    private ArrayList<ArrayList<ClassRet>> mChildArray;
    private SchoolClassAdapter adapter;
    private View mHeaderView;
    private String mSchoolId;
    private String mSchoolXd;

    /**
     * Filtered counterparts of mGroupArray and mChildArray, cleared and refilled on each non-blank
     * search and kept parallel the same way.
     */
    private ArrayList<String> searchGroupArray;
    private ArrayList<ArrayList<ClassRet>> searchChildArray;

    /**
     * 字符转化拼音
     */
    private static CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_space_class_list);
        // Binding must come before initView, which uses mExpListView.
        ButterKnife.bind(this);
        characterParser = CharacterParser.getInstance();
        initView();
        initData();
    }

    private void initView() {
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showTitle("班级列表");
        // The group layout is inflated against the list without attaching it, and becomes the
        // pinned header that setHeaderView keeps on top.
        mHeaderView = getLayoutInflater().inflate(R.layout.adapter_schoolclass_group, mExpListView, false);
        mExpListView.setHeaderView(mHeaderView);
        initExpListView();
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


    /**
     * The lists are created before any request, so showClassList and onTextChanged can always
     * clear them; without extras no request is made and nothing is loaded.
     */
    private void initData() {
        mGroupArray = new ArrayList<String>();
        mChildArray = new ArrayList<ArrayList<ClassRet>>();
        searchGroupArray = new ArrayList<String>();
        searchChildArray = new ArrayList<ArrayList<ClassRet>>();

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mSchoolId = bd.getString("id");
            mSchoolXd = bd.getString("xd");
            getClassList();
        }
    }

    private void initExpListView() {
        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child comes from the current adapter, so while a search is active the
                // positions refer to the filtered lists, not the full ones.
                ClassRet item = adapter.getChild(groupPosition, childPosition);
                if (item != null && item.getClass_id() != null) {
                    Bundle bd = new Bundle();
                    bd.putString("class_id", item.getClass_id());
                    AppTools.toIntent(mContext, bd, ClassSpaceActivity.class);
                } else {
                    // A null item or missing class_id only shows a toast; returning false leaves
                    // the click unconsumed either way.
                    ToastUtil.show(mContext, R.string.class_error);
                }
                return false;
            }
        });

    }

    @OnTextChanged({R.id.et_search})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as blank and restores the full lists with a fresh adapter.
        if (s.toString().trim().length() == 0) {
            adapter = new SchoolClassAdapter(mChildArray, mGroupArray, mContext, mExpListView);
            mExpListView.setAdapter(adapter);
            expAllGroup();
        } else {
            searchGroupArray.clear();
            searchChildArray.clear();

            // Each class is kept when the trimmed query is a case-sensitive substring of its name,
            // its getSellingFirst result or its getSelling result. For example, with groups [A, B]
            // where only one class in B matches, the result is groups [B] with just that class.
            for (int groupPosition = 0; groupPosition < mGroupArray.size(); groupPosition++) {
                ArrayList<ClassRet> childList = mChildArray.get(groupPosition);
                ArrayList<ClassRet> tempArrayList = new ArrayList<>();
                for (int childPosition = 0; childPosition < childList.size(); childPosition++) {
                    ClassRet data = childList.get(childPosition);
                    if (data.getClass_name().contains(mEtSearch.getText().toString().trim())
                            || characterParser.getSellingFirst(mChildArray.get(groupPosition).get(childPosition).getClass_name()).contains(mEtSearch.getText().toString().trim())
                            || characterParser.getSelling(mChildArray.get(groupPosition).get(childPosition).getClass_name()).contains(mEtSearch.getText().toString().trim())) {
                        tempArrayList.add(data);
                    }
                }
                // Groups with no matching class are dropped, so no empty grade header appears.
                if (tempArrayList.size() > 0) {
                    searchGroupArray.add(mGroupArray.get(groupPosition));
                    searchChildArray.add(tempArrayList);
                }
            }

            adapter = new SchoolClassAdapter(searchChildArray, searchGroupArray, mContext, mExpListView);
            mExpListView.setAdapter(adapter);
            expAllGroup();
        }
    }

    private void expAllGroup() {
        // The count is read once before the loop because each expandGroup adds that group's child
        // rows to the list's item count.
        int groupCount = mExpListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpListView.expandGroup(i);
        }
    }


    /**
     * Called with the cached string first and then with a fresh response, so it clears and
     * rebuilds the same list objects each time.
     */
    public void showClassList(String res) {
        mGroupArray.clear();
        mChildArray.clear();
        if (res != null) {
            com.dalvolor.api.model.BaseRet<List<SchoolXdClassRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SchoolXdClassRet>>>() {
                }.getType());
            } catch (Exception e) {
                // On a parse failure the lists stay cleared and the method returns without setting
                // a new adapter.
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                HashMap<String, ArrayList<ClassRet>> tempChild = new HashMap<>();
                // Flattens data entries to grades, and each grade with a non-empty class list
                // becomes one group. Example: entry one has G1 (3 classes) and G2 (no classes),
                // entry two has G3 (1 class), giving groups [G1, G3].
                for (int i = 0; i < ret.getData().size(); i++) {
                    if (ret.getData().get(i).getGrades() != null && ret.getData().get(i).getGrades().size() > 0) {
                        for (int j = 0; j < ret.getData().get(i).getGrades().size(); j++) {
                            if (ret.getData().get(i).getGrades().get(j).getClass_list() != null && ret.getData().get(i).getGrades().get(j).getClass_list().size() > 0) {
                                mGroupArray.add(ret.getData().get(i).getGrades().get(j).getGrade_name());
                                mChildArray.add(ret.getData().get(i).getGrades().get(j).getClass_list());
                            }
                        }
                    }
                }
            }
        }

        // A new adapter over the full lists is set on every call, so a reload shows all classes
        // even if the search box still holds text.
        adapter = new SchoolClassAdapter(mChildArray, mGroupArray, getApplicationContext(), mExpListView);
        mExpListView.setAdapter(adapter);
        expAllGroup();
        // Only the content state is set here; the empty and error cases are decided in onAfter.
        if (mChildArray.size() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    /**
     * 获取学校的班级列表
     */
    private void getClassList() {
        // Loading is shown first; a cached response rendered just below can switch it straight to
        // content.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("school_id", mSchoolId);
        params.put("xd", mSchoolXd);

        // The cache key is derived from the URL and the params, so each school and xd pair has its
        // own entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_BY_SCHOOL_XD, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showClassList(res);
        }


        API.doPost(this, ApiUrl.DODO_GET_CLASS_BY_SCHOOL_XD, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // With no cache, res is null and equals returns false, so the first response
                    // is always stored and shown; a response identical to the cache is skipped,
                    // leaving the cached display in place.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showClassList(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A connected device means the server call failed, giving the generic error view;
                // otherwise the network-error view is shown. Either one retries via getClassList,
                // which sets loading again.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClassList();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClassList();
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offline with nothing cached shows the network error view. Otherwise the state
                // follows whether any grade groups were loaded, unless the error view is showing.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClassList();
                        }
                    });
                } else if (mChildArray.size() > 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }

}
