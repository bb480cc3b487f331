/*
 * Lets the user pick any number of contacts. Contact groups are fetched from the server, with a
 * cached copy shown first, and are flattened into mDataList. The list shows them, and tapping a
 * row toggles that member's user_id in the adapter's check set. Typing in the search box rebuilds
 * the adapter over the matching members and copies the check set over, so selections survive
 * filtering. The header's OK button walks the full mDataList, joins the checked members' ids and
 * names with commas, returns them as the result and finishes. Ids passed in as user_id start
 * checked and are listed first.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.avoscloud.chat.util.CharacterParser;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.FriendRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ChoosePersionAdapter;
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

/**
 * Description: 选择人员联系人
 */

public class ChoosePersionActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.listview)
    ListView mListView;
    private ChoosePersionAdapter mAdapter;
    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    /**
     * Full, unfiltered member list that both the search filter and the OK button read from.
     * showContent refills it in place, so an adapter built over it sees the new rows after
     * notifyDataSetChanged.
     */
    private List<FriendRet.FriendMember> mDataList;
    private List<FriendRet.FriendMember> mTempDataList;
    /**
     * Parser used by the search filter for the first-letter and full spellings of real names.
     */
    private static CharacterParser characterParser;
    /**
     * Comma-separated ids passed in by the caller, e.g. "3,7". They are used both to preselect
     * rows and to order them.
     */
    private String check_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_persion);
        ButterKnife.bind(this);
        // The parser must be set before initView registers the watcher that uses it. initData must
        // also run before any edit, because the watcher reads mDataList and mAdapter.
        characterParser = CharacterParser.getInstance();
        initView();
        initData();
    }

    public void initView() {
        initHead();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Every edit builds a new adapter instead of filtering in place, and carries the
            // current check set over to it.
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text after trimming restores the full list. Otherwise a member is kept if
                // the text occurs in its real name or in the first-letter or full spelling of that
                // name.
                String str = mEtSearch.getText().toString().trim();
                if (str.length() == 0) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    ChoosePersionAdapter oldAdapter = mAdapter;
                    mAdapter = new ChoosePersionAdapter(ChoosePersionActivity.this, mDataList);
                    mAdapter.getmCheckChild().addAll(oldAdapter.getmCheckChild());
                    mListView.setAdapter(mAdapter);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    List<FriendRet.FriendMember> tmpData = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mDataList.get(i).getReal_name().indexOf(str) >= 0 ||
                                characterParser.getSellingFirst(mDataList.get(i).getReal_name()).contains(s) ||
                                characterParser.getSelling(mDataList.get(i).getReal_name()).contains(s)) {
                            tmpData.add(mDataList.get(i));
                        }
                    }
                    ChoosePersionAdapter oldAdapter = mAdapter;
                    // The new adapter holds only the matches, so the positions passed to
                    // onItemClick refer to this filtered list.
                    mAdapter = new ChoosePersionAdapter(mContext, tmpData);
                    mAdapter.getmCheckChild().addAll(oldAdapter.getmCheckChild());
                    mListView.setAdapter(mAdapter);
                }
            }
        });
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the current adapter, which may be filtered, so the member is read from
        // the adapter and not from mDataList. The click toggles the member: an id already in the
        // check set is removed, otherwise it is added, and the list is redrawn.
        FriendRet.FriendMember friendChildren = (FriendRet.FriendMember) mAdapter.getItem(position);
        if (mAdapter.getmCheckChild().contains(friendChildren.getUser_id())) {
            mAdapter.getmCheckChild().remove(friendChildren.getUser_id());
        } else {
            mAdapter.getmCheckChild().add(friendChildren.getUser_id());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_choose_persion);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String user_name = "";
                String user_id = "";
                // Scans mDataList rather than the adapter, so members hidden by the current search
                // are still returned. A checked id with no member in mDataList is left out.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mAdapter.getmCheckChild().contains(mDataList.get(i).getUser_id())) {
                        // Wrapping both sides in commas matches whole entries only. With user_id
                        // "13,", the test for id 3 looks for ",3," in ",13,", finds nothing, and 3
                        // is still added.
                        if (!("," + user_id).contains("," + mDataList.get(i).getUser_id() + ",")) {
                            user_id += mDataList.get(i).getUser_id() + ",";
                        }
                        // Names are de-duplicated separately, so two checked members sharing a
                        // real name give one name but two ids, and the two strings can list
                        // different counts.
                        if (!("," + user_name).contains("," + mDataList.get(i).getReal_name() + ",")) {
                            user_name += mDataList.get(i).getReal_name() + ",";
                        }
                    }
                }
                // Drops the trailing comma, so "3,7," becomes "3,7". With nothing checked, both
                // strings stay empty.
                if (user_name.length() > 1) {
                    user_name = user_name.substring(0, user_name.length() - 1);
                }
                if (user_id.length() > 1) {
                    user_id = user_id.substring(0, user_id.length() - 1);
                }
                Bundle bundleRet = new Bundle();
                bundleRet.putString("user_name", user_name);
                bundleRet.putString("user_id", user_id);
                Intent intentRet = new Intent();
                intentRet.putExtras(bundleRet);
                setResult(ResultCode.CHOOSE_PERSSION_RESULT_CODE, intentRet);
                finish();
            }
        });
    }

    public void initData() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // The incoming ids seed the check set below, so those rows start checked; for "3,7" the
        // set gets "3" and "7".
        check_user_id = getIntent().getStringExtra("user_id");
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        // This adapter wraps mDataList itself, so showContent only needs to refill the list and
        // call notifyDataSetChanged.
        mAdapter = new ChoosePersionAdapter(ChoosePersionActivity.this, mDataList);
        mListView.setAdapter(mAdapter);
        if (check_user_id != null && check_user_id.length() > 0) {
            String[] checkIds = check_user_id.split(",");
            if (checkIds != null && checkIds.length > 0) {
                for (int i = 0; i < checkIds.length; i++) {
                    mAdapter.getmCheckChild().add(checkIds[i]);
                }
            }
        }
        getData();
    }

    public void getData() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        // Without a current user holding an access token, nothing is requested and the view stays
        // in the loading state.
        if (DdApp.getInstance().getCurrentUser() != null && DdApp.getInstance().getCurrentUser().getAccess_token() != null) {
            params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());

            // The cache key is derived from the URL and the parameters. A cached response is
            // rendered at once, so the list appears before the network answers.
            final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_LINKMAN, params);
            final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
            if (res != null) {
                showContent(res);
            }
            API.doPost(this, ApiUrl.DODO_LINKMAN, params, new MyStringCallback(
                    this) {

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // 保存数据到缓存
                    if (HttpUtil.checkMsg(response, ChoosePersionActivity.this) && !response.equals(res)) {
                        // A response is stored and rendered only when it passes checkMsg and
                        // differs from the cached copy.
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // Connectivity decides between the general error view and the network error
                    // view. Tapping either one reruns the whole load through getData.
                    if (DdApp.getInstance().isNetConnect()) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        mMultiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        mMultiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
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
                    // Offline with no cached copy shows the network error. Otherwise the final
                    // state follows whether the adapter has any rows.
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        mMultiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });

                    } else {
                        if (mAdapter != null) {
                            if (mAdapter.getCount() > 0) {
                                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }
                    }
                }
            });
        }
    }

    private void showContent(String res) {
        // Because the list is cleared first, a parse failure leaves it empty, and the adapter is
        // told about that before returning.
        mDataList.clear();

        BaseRet<List<FriendRet>> ret = null;
        try {
            // The response is a list of groups, each with its own members, and those members are
            // flattened into mDataList.
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<FriendRet>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (ret != null && ret.getData() != null) {
            // 存储有选中人的数据
            if (check_user_id != null && !check_user_id.equals("")) {
                // With preselected ids, two passes put the checked members first and the rest
                // after, each in server order. For check "7" and groups [3,7] and [5], the list
                // becomes 7, 3, 5. Repeated members are not removed on this path.
                for (int i = 0; i < ret.getData().size(); i++) {
                    for (int j = 0; j < ret.getData().get(i).getMembers().size(); j++) {
                        if (("," + check_user_id + ",").contains("," + ret.getData().get(i).getMembers().get(j).getUser_id() + ",")) {
                            mDataList.add(ret.getData().get(i).getMembers().get(j));
                        }
                    }
                }
                for (int i = 0; i < ret.getData().size(); i++) {
                    for (int j = 0; j < ret.getData().get(i).getMembers().size(); j++) {
                        if (!("," + check_user_id + ",").contains("," + ret.getData().get(i).getMembers().get(j).getUser_id() + ",")) {
                            mDataList.add(ret.getData().get(i).getMembers().get(j));
                        }
                    }
                }
            } else {
                // Without preselection, all groups are flattened and repeated user_ids are then
                // removed, keeping each first occurrence.
                for (int i = 0; i < ret.getData().size(); i++) {
                    mDataList.addAll(ret.getData().get(i).getMembers());
                }
                // 去重
                for (int i = 0; i < mDataList.size() - 1; i++) {
                    // j runs from the end down to i+1, so a removal never shifts an index still to
                    // be checked. Ids 3,5,3,7,5 become 3,5,7,5 after i=0 and 3,5,7 after i=1.
                    for (int j = mDataList.size() - 1; j > i; j--) {
                        if (mDataList.get(j).getUser_id().equals((mDataList.get(i).getUser_id()))) {
                            mDataList.remove(j);
                        }
                    }
                }
            }
            // Any parsed data field, even one with no members, shows content here; only a missing
            // data field shows the empty view.
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
        mAdapter.notifyDataSetChanged();
    }
}
