/*
 * Shows a class's members in an expandable list with one group per role, filled from a cached
 * response first and then from a network response. getClassMemberList reads the cache and posts
 * the request. showMemberList parses either source into the parallel groupArray/childArray lists
 * and rebuilds the adapter. onTextChanged filters those lists into the parallel search lists and
 * swaps the adapter to them. The child click handler and showMemberList both check the search text
 * to know which pair of lists is on screen, and multiStateView switches between loading, content,
 * empty and error states.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.avoscloud.chat.util.CharacterParser;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassMemberRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ClassMemberListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class ClassMemberActivity extends DoDoBaseActivity {

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.exp_listview)
    PinnedHeaderExpandableListView mExpListView;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    @Bind(R.id.et_search)
    TextView mEtSearch;
    /**
     * Taken from the "class_id" extra; it stays null when the intent has no extras and is still
     * sent as the class_id parameter.
     */
    private String mClassId;
    private View mHeaderView;
    /**
     * Parallel lists: the label at index i names the group whose members are childArray.get(i).
     */
    private ArrayList<String> groupArray;
    private ArrayList<ArrayList<ClassMemberRet.ClassMember>> childArray;

    /**
     * Filtered copies of the two lists above, kept in the same parallel order. They are rebuilt on
     * every non-empty search, so their group indexes need not match childArray's.
     */
    private ArrayList<String> searchGroupArray;
    private ArrayList<ArrayList<ClassMemberRet.ClassMember>> searchChildArray;
    // 汉字转拼音类
    private static CharacterParser characterParser;

    /**
     * Replaced on every rebuild; onAfter reads its group count to choose between content and
     * empty.
     */
    private ClassMemberListAdapter adapter;

    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member);
        // Binding must come before initView, which uses the header and list fields.
        ButterKnife.bind(this);

        // Set before initData so the parser exists by the time any loaded list is filtered.
        characterParser = CharacterParser.getInstance();
        initView();
        initData();
    }

    private void initView() {
        mHeaderLayout.showTitle(R.string.title_member);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        initExpListView();
        // The group row layout is inflated without attaching it to the list and is handed to the
        // list as its pinned header.
        mHeaderView = getLayoutInflater().inflate(R.layout.adapter_schoolclass_group, mExpListView, false);
        mExpListView.setHeaderView(mHeaderView);
    }

    /**
     * Filters members by the trimmed query text and shows the result with every group expanded; an
     * empty query brings back the full lists.
     */
    @OnTextChanged(R.id.et_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A blank or all-space query shows mTvSearch again and points the adapter back at the full
        // lists.
        if (s.toString().trim().length() == 0) {
            mTvSearch.setVisibility(View.VISIBLE);
            adapter = new ClassMemberListAdapter(childArray, groupArray, mContext, mExpListView);
            mExpListView.setAdapter(adapter);
            expAllGroup();
        } else {
            mTvSearch.setVisibility(View.GONE);
            // Clearing first means each keystroke builds the result from the full lists, not from
            // the previous result.
            searchGroupArray.clear();
            searchChildArray.clear();
            for (int groupPosition = 0; groupPosition < groupArray.size(); groupPosition++) {
                ArrayList<ClassMemberRet.ClassMember> list = childArray.get(groupPosition);
                ArrayList<ClassMemberRet.ClassMember> tempArrayList = new ArrayList<>();
                for (int childPosition = 0; childPosition < list.size(); childPosition++) {
                    ClassMemberRet.ClassMember data = list.get(childPosition);
                    // A member matches when the query is a substring of the name itself, or of the
                    // strings getSellingFirst or getSelling return for that name. The test is
                    // case-sensitive, so "Li" does not match "li".
                    if (data.getUser_name().contains(mEtSearch.getText().toString().trim())
                            || characterParser.getSellingFirst(childArray.get(groupPosition).get(childPosition).getUser_name()).contains(mEtSearch.getText().toString().trim())
                            || characterParser.getSelling(childArray.get(groupPosition).get(childPosition).getUser_name()).contains(mEtSearch.getText().toString().trim())) {
                        tempArrayList.add(data);
                    }
                }
                // Groups with no matching member are dropped, so the search lists can hold fewer
                // groups than groupArray.
                if (tempArrayList.size() > 0) {
                    searchGroupArray.add(groupArray.get(groupPosition));
                    searchChildArray.add(tempArrayList);
                }


                adapter = new ClassMemberListAdapter(searchChildArray, searchGroupArray, mContext, mExpListView);
                mExpListView.setAdapter(adapter);
                expAllGroup();
            }
        }
    }

    private void initData() {
        Bundle bd = getIntent().getExtras();
        // Without extras mClassId stays null, but the request is still made.
        if (bd != null) {
            mClassId = bd.getString("class_id");
        }
        // The lists must exist before getClassMemberList, because showMemberList clears them and
        // may run at once from the cache.
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
        searchGroupArray = new ArrayList<>();
        searchChildArray = new ArrayList<>();
        getClassMemberList();
    }

    private void initExpListView() {
        // Returning true consumes group clicks, so groups cannot be collapsed by tapping and stay
        // expanded after expAllGroup.
        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // while searching, the list shows the filtered arrays
                ArrayList<ArrayList<ClassMemberRet.ClassMember>> shown =
                        mEtSearch.getText().toString().trim().length() == 0 ? childArray : searchChildArray;
                Bundle bundle = new Bundle();
                bundle.putString("user_id", shown.get(groupPosition).get(childPosition).getUser_id());
                AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
                // Returning false leaves the click unconsumed after opening the member's space
                // with their user_id.
                return false;
            }
        });
    }


    /**
     * Expands positions 0 up to mExpListView.getCount() - 1; it is called after each setAdapter so
     * new lists open fully.
     */
    private void expAllGroup() {
        int groupCount = mExpListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpListView.expandGroup(i);
        }
    }

    public void showMemberList(String res) {
        // Clearing before parsing means a null or failed response leaves both full lists empty.
        groupArray.clear();
        childArray.clear();
        if (res != null) {
            BaseRet<ClassMemberRet> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<ClassMemberRet>>() {
                }.getType());
            } catch (Exception e) {
                // On a parse failure it returns before the adapter is rebuilt, so the list keeps
                // its last adapter even though the lists behind it were cleared.
                return;
            }
            if (ret != null && ret.getData() != null) {
                // A group is added only when its count is above zero and its list is non-null,
                // always in the order teachers, students, parents. With only students and parents,
                // groupArray holds two labels and childArray two lists.
                if (ret.getData().getTeacher_count() > 0 && ret.getData().getTeacher() != null) {
                    groupArray.add("老师");
                    childArray.add(ret.getData().getTeacher());
                }
                if (ret.getData().getStudent_count() > 0 && ret.getData().getStudent() != null) {
                    groupArray.add("学生");
                    childArray.add(ret.getData().getStudent());
                }
                if (ret.getData().getParent_count() > 0 && ret.getData().getParent() != null) {
                    groupArray.add("家长");
                    childArray.add(ret.getData().getParent());
                }
            }
        }
        // The full lists are shown first; if a query is active, the call below replaces them with
        // the filtered lists.
        adapter = new ClassMemberListAdapter(childArray, groupArray, mContext, mExpListView);
        mExpListView.setAdapter(adapter);
        expAllGroup();
        if (mEtSearch.getText().toString().trim().length() > 0) {
            // Reapply the current search text so the list shows the filtered arrays.
            onTextChanged(mEtSearch.getText(), 0, 0, 0);
        }
        // With no groups the state is left as it is, and onAfter later decides between empty and
        // error.
        if (childArray.size() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    private void getClassMemberList() {
        // Loading shows on every call, retries included, until cached or fresh data replaces it.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", mClassId);
        // The cache key is built from the URL and the same params, so each user token and class
        // pair has its own entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_MEMBER_LIST, params);
        final String res_cache = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached copy is shown at once, before the network answers.
        if (res_cache != null) {
            showMemberList(res_cache);
        }
        API.doPost(mContext, ApiUrl.DODO_GET_CLASS_MEMBER_LIST, params,
                new MyStringCallback(mContext) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            // A response equal to the cached text is skipped, since it is already
                            // on screen; anything else is saved as the new cache entry and then
                            // shown.
                            if (response.equals(res_cache)) {
                            } else {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                showMemberList(response.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Each error view gets a click listener that reruns the whole fetch.
                        if (DdApp.getInstance().isNetConnect()) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getClassMemberList();
                                }
                            });
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getClassMemberList();
                                }
                            });
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // With no network and no cache the network error view is shown with a
                        // retry. Otherwise the state follows the adapter: content if it has
                        // groups, empty if not. If showMemberList never ran, the adapter is null
                        // and the state is left unchanged.
                        if (!DdApp.getInstance().isNetConnect() && res_cache == null) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getClassMemberList();
                                }
                            });
                        } else if (adapter != null) {
                            if (adapter.getGroupCount() > 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }
                    }
                });

    }


}
