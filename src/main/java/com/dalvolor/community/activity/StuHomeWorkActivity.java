/*
 * Shows a student's homework, grouped by the day it was created, in an expandable list with
 * paging. onCreate loads the class list, cached copy first and then from the network, and the
 * first class found starts the homework request. Each homework response, cached or fresh, is split
 * into day groups held in two parallel lists that the adapter displays, and every group is kept
 * expanded. mPage and mTotal drive load-more paging, and a cached list of create dates marks which
 * homework has been opened. MultiStateView switches between the loading, content, empty and error
 * views.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.model.dodocommunity.HomeworkListRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.StuHomeWorkAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DateUtil;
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
 * 学生端作业本
 */
public class StuHomeWorkActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Butter Knife
     */
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.exp_listview)
    ExpandableListView mExpListView;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    private StuHomeWorkAdapter mAdapter;
    /**
     * Day headers; entry i is the header for the children at childArray index i.
     */
    private ArrayList<String> groupArray;
    private ArrayList<List<HomeworkListRet>> childArray;
    /**
     * Sent unchanged as the "type" parameter on every homework request.
     */
    private String mTypeId = "0";  // 作业类型
    private String mClassId = null; // 班级ID
    /**
     * Total item count reported by the last parsed response; only used to decide whether another
     * page exists.
     */
    private int mTotal = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index; the request offset is mPage * PAGE_SIZE.
     */
    private int mPage = 0;

    /**
     * Read-state cache key, one per user. It is built when the activity object is created, so
     * getCurrentUser() must already return a user at that point.
     */
    private String mCacheFile = ApiUrl.DODO_MY_ASSIGN_LIST + "hava_read" + DdApp.getInstance().getCurrentUser().getUser_id();
    /**
     * Holds create_date strings rather than homework ids, and is persisted under mCacheFile.
     */
    private ArrayList<String> haveReadHomework;//保存作业本中已读的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_home_work);
        ButterKnife.bind(this);
        mRefreshLayout.setDelegate(this);
        // Pull-down is disabled, so besides load-more, requests come from the class list result
        // and from onResume.
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState, mRefreshLayout);
        initView();
        getClasssList();   // 获取班级列表
    }


    private void initView() {
        initHead();
        initData();
        initExpListView();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_homework);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    private void initExpListView() {

        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so a group can't be collapsed; expAllGroup
                // keeps every group open.
                return true;//不展开 点击事件自己处理
            }
        });
        mExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                mAdapter.getChild(groupPosition, childPosition).toString();
                Bundle bundle = new Bundle();
                bundle.putString("homework_id", childArray.get(groupPosition).get(childPosition).getId());
                // Opened items are tracked by create date, so two homeworks with the same create
                // date count as read together.
                if (!haveReadHomework.contains(childArray.get(groupPosition).get(childPosition).getCreate_date())) {
                    haveReadHomework.add(childArray.get(groupPosition).get(childPosition).getCreate_date());
                }

                // The whole list is written back after each tap, so the read marks survive a
                // restart.
                DdApp.getInstance().getaCache().put(mCacheFile, haveReadHomework);
                AppTools.toIntent(mContext, bundle, HomeWorkDetailActivity.class);
                // Returning false leaves the click unconsumed after starting the detail screen.
                return false;
            }
        });

    }

    private void initData() {
        // A null result means nothing is stored for this user yet; a new empty list is then
        // created and stored.
        haveReadHomework = (ArrayList<String>) DdApp.getInstance().getaCache().getAsObject(mCacheFile);
        if (haveReadHomework == null) { //如果最终为空则重新创建一个
            haveReadHomework = new ArrayList<>();
            DdApp.getInstance().getaCache().put(mCacheFile, haveReadHomework);
        }
        groupArray = new ArrayList<String>();
        childArray = new ArrayList<List<HomeworkListRet>>();

        // The adapter gets the same list objects that showClassHomework later clears and refills,
        // which is why notifyDataSetChanged is enough to update it.
        mAdapter = new StuHomeWorkAdapter(this, groupArray, childArray, haveReadHomework);
        mExpListView.setAdapter(mAdapter);
        // groupArray is still empty here, so this expands nothing; showClassHomework calls it
        // again after filling the lists.
        expAllGroup();

    }

    private void expAllGroup() {
        int groupCount = groupArray.size();
        for (int i = 0; i < groupCount; i++) {
            mExpListView.expandGroup(i);
        }

    }


    /**
     * Adding to both lists together keeps a header and its children at the same index.
     */
    private void addInfo(String string, List<HomeworkListRet> list) {
        groupArray.add(string);
        childArray.add(list);
    }

    private void getHomeworkList(final String type, final String classId) {

        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", classId);
        params.put("type", type);
        // Offset from page, e.g. mPage 2 gives start 20 with count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        // This local key is built from the request parameters, page offset included, so each page
        // has its own entry; it differs from the read-state field of the same name.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_ASSIGN_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Only the first page is shown from cache at once, before the network answer arrives.
        if (mPage == 0 && res != null) {
            showClassHomework(res);
        }
        API.doPost(mContext, ApiUrl.DODO_MY_ASSIGN_LIST, params, new MyStringCallback(mContext) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0) {
                        // A first-page response identical to the cached one is not re-rendered,
                        // which avoids clearing and rebuilding the list for no change.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showClassHomework(response.toString());
                        }
                    } else {
                        // showClassHomework keeps both lists for later pages, so this page's
                        // response is appended to what is shown.
                        showClassHomework(response.toString());
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Both branches show an error view whose tap retries the same type and class.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHomeworkList(type, classId);
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHomeworkList(type, classId);
                        }
                    });
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after the response or error handling, stopping the load-more indicator in
                // either case.
                mRefreshLayout.endLoadingMore();
                // Offline with no cached first page, the network error view is shown even if
                // onError chose the other error view.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHomeworkList(type, classId);
                        }
                    });
                } else if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    if (groupArray.size() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                }

            }

        });
    }

    private void showClassHomework(String res) {
        if (res != null) {
            BaseRet<List<HomeworkListRet>> ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<HomeworkListRet>>>() {
            }.getType());
            if (ret != null && ret.getData() != null) {
                mTotal = ret.getTotal();

                List<HomeworkListRet> tempData = ret.getData();//用来做截取的数组
                // Page 0 replaces everything; later pages are appended, so one day can appear in
                // two groups if it spans a page break.
                if (mPage == 0) {
                    groupArray.clear();
                    childArray.clear();
                }
                // Each pass takes the first remaining item, moves all later same-day items into
                // one group, then appends the first item at the end. For items A (day 1), B (day
                // 2), C (day 1), the first group is [C, A] and the second is [B].
                while (tempData.size() > 0) {
                    String keyString = AppTools.getTimeOfDate(ret.getData().get(0).getCreate_date(), "-") + " " + AppTools.getWeekOfDate(ret.getData().get(0).getCreate_date());
                    List<HomeworkListRet> itemData = new ArrayList<HomeworkListRet>(); //存放同一天的数据

                    for (int i = 1; i < tempData.size(); i++) {
                        // create_date is parsed as seconds and multiplied by 1000 to compare days
                        // in milliseconds; a non-numeric date throws NumberFormatException here.
                        if (DateUtil.isSameDayOfMillis(Long.parseLong(ret.getData().get(0).getCreate_date()) * 1000, Long.parseLong(tempData.get(i).getCreate_date()) * 1000)) {
                            itemData.add(tempData.get(i));
                        }
                    }
                    for (int m = 0; m < itemData.size(); m++) {
                        tempData.remove(itemData.get(m));
                    }
                    itemData.add(tempData.get(0));
                    tempData.remove(0);
                    addInfo(keyString, itemData);
                }

                mAdapter.notifyDataSetChanged();
                expAllGroup();
            }
            // Reached for any non-null string, even when the data field was absent; onAfter then
            // corrects this to EMPTY if no group exists.
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    /**
     * Refresh
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Restarting at page 0 makes showClassHomework clear both lists before adding.
        mPage = 0;
        getHomeworkList(mTypeId, mClassId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // Loads continue only while mTotal exceeds the next offset. For example, with total 25,
        // pages 1 and 2 load, and page 3 (offset 30) stops. mPage is incremented only when the
        // load is made.
        boolean flag = false;
        // Loads continue only while mTotal exceeds the next offset. For example, with total 25,
        // pages 1 and 2 load, and page 3 (offset 30) stops. mPage is incremented only when the
        // load is made.
        if (mTotal > (mPage + 1) * PAGE_SIZE) {
            mPage++;
            getHomeworkList(mTypeId, mClassId);
            flag = true;
        } else {
            // The "no data" toast appears only when there was more than one page; a single short
            // page ends silently.
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(mContext, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
        }
        return flag;
    }

    /**
     * Malformed JSON gives a toast and stops; an empty class list starts no homework request.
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
            if (myClass != null && myClass.getData() != null && myClass.getData().size() >= 1) {
                // mClassId stays null until a class list parses. onResume relies on that.
                mClassId = myClass.getData().get(0).getClass_id();
                getHomeworkList(mTypeId, mClassId);
            }
        }
    }

    private void getClasssList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_CLASS_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached class list starts the homework request at once; a network response starts it
        // again only if it differs.
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_MY_CLASS_LIST, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, StuHomeWorkActivity.this)) {
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The error view and its retry appear only when no cached list was shown.
                if (res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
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
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the first page on every resume. If the cached class list set mClassId during
        // onCreate, the first resume issues a second request right after the one started there.
        if (mClassId != null) {
            mPage = 0;
            getHomeworkList(mTypeId, mClassId);
        }

    }
}
