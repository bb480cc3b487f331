/*
 * Lets the user pick recommendation targets from grouped member lists and post a recommendation
 * with a written comment. onCreate reads the share parameters from the intent and sets up the
 * header and list; getData then shows any cached list at once and requests a fresh one. showList
 * parses the JSON into parallel group and child lists that feed the adapter. Taps on children
 * toggle "group_child_name" keys in the adapter's checked list. The submit button joins the
 * checked names into the target and opens a popup whose OK button calls publishRecommendation,
 * which finishes the activity on success.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.model.dodocommunity.RecommendRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CircleAdapter;
import com.dalvolor.community.model.RecommendationParamRet;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.dalvolor.community.view.RecommendPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class RecommendationActivity extends DoDoBaseActivity {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.exp_listview)
    PinnedHeaderExpandableListView mExpListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    RecommendPopupWindow mPop;

    /**
     * Group titles; index i here lines up with the member list at index i in childArray, and
     * showList keeps that pairing even for groups with no list.
     */
    private ArrayList<String> groupArray;// 组列表
    private ArrayList<ArrayList<RecommendRet.CircleMember>> childArray;// 子列表
    private CircleAdapter mAdapter;// exp 适配器
    private View mHeaderView;
    MessageFlowRet.MessageFlowData blogDetail;

    private String title = "To:";
    /**
     * Comma-joined names of the checked members, sent to the server as the target.
     */
    private String visibleCheck = "";
    /**
     * Carries the share fields from the intent, plus the target and desc filled in before posting.
     */
    private RecommendationParamRet recommendationParamRet = new RecommendationParamRet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation);
        ButterKnife.bind(this);
        // The extra is optional; without a bundle the default parameter object created with the
        // field is kept.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recommendationParamRet = (RecommendationParamRet) bundle.getSerializable("recommendationParamRet");
        }
        initHead();
        initExpListView();
        initData();
    }

    private void initData() {
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
        // An empty adapter is attached before the request, so mAdapter is non-null when the
        // request callbacks check its group count.
        mAdapter = new CircleAdapter(childArray, groupArray, this, mExpListView);
        mExpListView.setAdapter(mAdapter);
        getData();
    }

    /**
     * 初始化展开列表
     */
    private void initExpListView() {
        mHeaderView = getLayoutInflater().inflate(R.layout.adapter_circle_group, mExpListView, false);

        mExpListView.setHeaderView(mHeaderView);
        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning true consumes group taps, so the user can't collapse the groups that
                // expAllGroup opened.
                return true;
            }
        });

        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                RecommendRet.CircleMember item = (RecommendRet.CircleMember) mAdapter.getChild(groupPosition, childPosition);
                // Each selection is keyed as group_child_name, e.g. "1_3_Class A"; the position
                // prefix keeps same-named members in different groups apart, and the name is
                // recovered on submit.
                String value = groupPosition + "_" + childPosition + "_" + item.getName();
                // A second tap on the same child removes its key, so taps toggle the selection.
                if (mAdapter.getCheckChild().contains(value)) {
                    mAdapter.getCheckChild().remove(value);
                } else {
                    mAdapter.getCheckChild().add(value);
                }
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });

    }

    /**
     * 展开所有group
     */
    private void expAllGroup() {
        // Read once before the loop, so rows added by expanding groups don't move the bound.
        int groupCount = mExpListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpListView.expandGroup(i);
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle("推荐给");
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.pwSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs at least one checked member.
                if (mAdapter.getCheckChild().size() < 1) {
                    ToastUtil.show(mContext, "请选择推荐对象！");
                } else {
                    title = "";
                    visibleCheck = "";
                    // Any popup still open from an earlier submit is closed before a new one is
                    // made.
                    if (mPop != null) {
                        mPop.dismiss();
                        mPop = null;
                    }

                    // Names are joined with commas: keys "0_1_A" and "1_0_B" give "A,B". The split
                    // limit of 3 keeps underscores inside a name, so "0_2_a_b" yields "a_b".
                    for (int i = 0; i < mAdapter.getCheckChild().size(); i++) {
                        if (i == 0) {
                            title += mAdapter.getCheckChild().get(i).split("_", 3)[2];
                            visibleCheck += mAdapter.getCheckChild().get(i).split("_", 3)[2];
                        } else {
                            title += "," + mAdapter.getCheckChild().get(i).split("_", 3)[2];
                            visibleCheck += "," + mAdapter.getCheckChild().get(i).split("_", 3)[2];
                        }
                    }
                    // Both strings hold the same joined names; visibleCheck becomes the target
                    // sent to the server and title is shown in the popup.
                    recommendationParamRet.setTarget(visibleCheck);
                    mPop = new RecommendPopupWindow(mContext, title, recommendationParamRet, onBtnClick);

                    mPop.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    public void showList(String content) {
        BaseRet<List<RecommendRet>> ret = null;
        try {
            // A parse failure shows an error toast and returns before the lists are cleared, so
            // the list already on screen stays.
            ret = new Gson().fromJson(content, new TypeToken<BaseRet<List<RecommendRet>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        groupArray.clear();
        childArray.clear();
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {

            for (int i = 0; i < ret.getData().size(); i++) {

                groupArray.add(ret.getData().get(i).getTitle());

                // In the group titled 班级圈, each member name lacking 班 gets it appended, e.g. "三年二"
                // becomes "三年二班". This runs before deduplication, so members are compared with
                // their changed names.
                if (ret.getData().get(i).getTitle().equals("班级圈") && ret.getData().get(i).getList() != null) {
                    for (int j = 0; j < ret.getData().get(i).getList().size(); j++) {
                        if (!ret.getData().get(i).getList().get(j).getName().contains("班")) {
                            ret.getData().get(i).getList().get(j).setName(ret.getData().get(i).getList().get(j).getName() + "班");
                        }
                    }
                }

                if (ret.getData().get(i).getList() != null) {
                    ArrayList<RecommendRet.CircleMember> temp = new ArrayList<>();
                    for (int j = 0; j < ret.getData().get(i).getList().size(); j++) {
                        // Members are deduplicated with contains, i.e. by CircleMember.equals,
                        // keeping the first occurrence and the original order.
                        if (!temp.contains(ret.getData().get(i).getList().get(j))) {
                            temp.add(ret.getData().get(i).getList().get(j));
                        }
                    }
                    childArray.add(temp);
                } else {
                    // A group without a list still gets an empty child list, so both arrays stay
                    // the same length.
                    childArray.add(new ArrayList<RecommendRet.CircleMember>());
                }
            }
        }

        // A new adapter is built on the rebuilt lists and every group is expanded; an empty result
        // leaves the view state for onAfter to set.
        mAdapter = new CircleAdapter(childArray, groupArray, this, mExpListView);
        mExpListView.setAdapter(mAdapter);
        expAllGroup();
        if (mAdapter.getGroupCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    private void getData() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        // The cache key is built from the endpoint and the request params, so a cached list
        // belongs to the user whose token and id built it.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_RECOMMEND_LIST, params);
        final String mCacheString = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached response is shown at once while the network request runs.
        if (mCacheString != null) {
            showList(mCacheString);
        }
        API.doPost(this, ApiUrl.DODO_MY_RECOMMEND_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext) && HttpUtil.checkMsg(response, mContext)) {
                    // A response identical to the cached one is neither stored nor shown again,
                    // which leaves the current list and its checks as they are; a different one
                    // replaces both the cache and the list.
                    if (!response.equals(mCacheString)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showList(response);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                // A connected device gets the generic error view, otherwise the network-error
                // view; tapping either one runs getData again.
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

                // Runs after success or failure: any groups show the content view, otherwise the
                // empty view, unless onError has just set an error view.
                if(mAdapter !=null) {
                    if (mAdapter.getGroupCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR
                            && multiStateView.getViewState() != MultiStateView.ViewState.NETWORK_ERROR) {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }

    /**
     * Click handler passed to each popup: OK checks the comment and posts, cancel closes the popup
     * and drops the reference.
     */
    View.OnClickListener onBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    EditText et = (EditText) mPop.getContentView().findViewById(R.id.et_comment_content);
                    String desc = et.getText().toString();
                    // An empty comment is refused with a toast and the popup stays open.
                    if (desc == null || desc.equals("")) {
                        ToastUtil.show(mContext, R.string.recommendation_info_canot_null);
                    } else {
                        recommendationParamRet.setDesc(desc);
                        publishRecommendation(recommendationParamRet);
                    }
                    break;
                case R.id.btn_cancel:
                    if (mPop != null) {
                        mPop.dismiss();
                        mPop = null;
                    }
                    break;

            }

        }
    };

    /**
     * 发表推荐
     */
    private void publishRecommendation(RecommendationParamRet recommendation_param) {
        // The loading dialog is dismissed in onAfter, so it closes whether the post succeeds or
        // fails.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("title", recommendation_param.getTitle());
        // url is only sent when non-empty; the other fields are sent as they are.
        if (recommendation_param.getUrl() != null && !"".equals(recommendation_param.getUrl())) {
            params.put("url", recommendation_param.getUrl());
        }
        params.put("share_type", recommendation_param.getShare_type());
        params.put("type_id", recommendation_param.getType_id());
        params.put("desc", recommendation_param.getDesc());
        params.put("target", recommendation_param.getTarget());

        API.doPost(this, ApiUrl.DODO_ADD_SHARE_RECOMMENDATION, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    ResultRet ret = null;
                    try {
                        ret = new Gson().fromJson(response.toString(), new TypeToken<ResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        // Only a true status closes the popup and finishes the activity; otherwise
                        // the server message is shown and the popup stays for another try.
                        if (ret.getData().isStatus()) {
                            if (mPop != null) {
                                mPop.dismiss();
                                mPop = null;
                            }
                            ToastUtil.show(mContext, "推荐成功");
                            finish();
                        } else {
                            ToastUtil.show(mContext, ret.getData().getMsg());
                        }
                    }
                } else {
                    // A response rejected by checkMsg gets the post-failure toast instead of being
                    // parsed.
                    ToastUtil.PostDataError(mContext);
                }

            }

            //请求错误提示
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }


}
