/*
 * Shows a paged list of class impressions for the class whose id arrives in the launching intent.
 * onCreate binds the views, sets the header by the user's role, builds the adapter over a shared
 * list and fetches page one. Loading more raises mPage and fetches the next page, while the
 * refresh callback resets it to zero. Each fetch shows any cached first page at once, posts to the
 * server, caches a changed first page on success and turns the reply into list rows. A
 * MultiStateView switches among loading, content, empty, error and network-error states, and its
 * error views retry the same fetch.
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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.EvaluteRet;
import com.dalvolor.api.model.dodocommunity.TeacherEvaluteRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ClassImpressionAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ClassImpressionActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private String roleCode;
    private String classId;
    @Nullable @Bind(R.id.listview) ListView mListView;
    @Nullable @Bind(R.id.headerLayout) HeaderLayout mHeaderLayout;
    @Nullable @Bind(R.id.multiStateView) MultiStateView multiStateView;
    @Bind(R.id.refresh_layout) BGARefreshLayout mRefreshLayout;//底部刷新控件
    private ClassImpressionAdapter mAdapter;
    /**
     * This is the same list instance the adapter was built with, so rows added here appear after
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private ArrayList<EvaluteRet> mDataList;
    /**
     * Total count reported by the last parsed reply. Loading more stops once mPage * PAGE_SIZE
     * reaches it.
     */
    private int mTotal = 0;
    /**
     * Zero-based page index. The request sends mPage + 1, and page 0 alone clears the list, uses
     * the cache and shows the loading state.
     */
    private int mPage = 0;
    private final static int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_impression);
        ButterKnife.bind(this);
        initHead();
        initData();
        mRefreshLayout.setDelegate(this);
        // Pull-down refresh is switched off, so this delegate serves loading more at the bottom of
        // the list.
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    private void initHead(){
        // A current user with a non-null role code must exist here. A teacher gets a button that
        // opens ChooseMedalActivity for a user-space impression. Roles other than teacher, student
        // or parent get no title.
        roleCode = DdApp.getInstance().getCurrentUser().getRole_code();
        if (roleCode.equals(UserType.TEACHER.getName())){
            mHeaderLayout.showTitle(R.string.class_teacher_impression);
            mHeaderLayout.showRightButton(R.string.new_impression, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", SpaceType.USER_SAPCE.getName().toString());
                    AppTools.toIntent(mContext, bundle, ChooseMedalActivity.class);
                }
            });
        }else if (roleCode.equals(UserType.STUDENT.getName()) ||
                roleCode.equals(UserType.PARENT.getName())){
            mHeaderLayout.showTitle(R.string.class_student_impression);
        }
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // Without extras, classId stays null and is still put into the request parameters.
            classId = bundle.getString("id");
        }
        mDataList = new ArrayList<>();
        mAdapter = new ClassImpressionAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        // The first fetch starts before the refresh delegate is set, using page 0.
        getTeacherEvaluteList();
    }

    @Nullable @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Bundle bundle = new Bundle();
        // The id is sent as a string built by concatenating it onto an empty string.
        bundle.putString("impression_id", "" + mDataList.get(position).getId());
        AppTools.toIntent(mContext, bundle, ClassImpressionDetailActivity.class);
    }

    private void getTeacherEvaluteList(){
        HashMap<String, String> params = new HashMap<>();
        if(mPage == 0)
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        else
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", classId);
        params.put("start_time", "1465350852");
        params.put("page", (mPage+1) + "");
        params.put("num", PAGE_SIZE+"");
        // The cache key is taken before end_time is added, so the changing current time does not
        // alter the key for a given class and page.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_STUDENT_EVALUATE,params);
        // Current time in whole seconds, for example 1234567890123 ms gives 1234567890.
        params.put("end_time", Calendar.getInstance().getTimeInMillis()/1000+"");
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached first page is drawn right away, before the network answers, and is replaced
        // later only if the reply differs.
        if (mPage==0 && res != null) {
            showTeacherEvaluteList(res);
        }
        API.doPost(mContext, ApiUrl.DODO_GET_STUDENT_EVALUATE, params, new MyStringCallback(mContext) {
            // Set only when the first-page error view is shown, so onAfter leaves that view alone
            // instead of switching to content or empty.
            private boolean mFailed;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, ClassImpressionActivity.this.mContext)){
                    if (mPage == 0) {
                        // An unchanged reply is neither stored nor parsed again, since the cached
                        // copy is already on screen. When nothing was cached, res is null and the
                        // reply always differs.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showTeacherEvaluteList(response.toString());
                        }
                    }else{
                        showTeacherEvaluteList(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    // A first-page failure replaces the screen with a tappable retry view. A
                    // failure on a later page shows a toast and steps mPage back, so the rows already loaded stay
                    // visible.
                    if (mPage == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        mFailed = true;
                        multiStateView.getView(MultiStateView.ViewState.ERROR)
                                .setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        getTeacherEvaluteList();
                                    }
                                });
                    }else {
                        --mPage;
                        ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                    }
                } else {
                    // When the device is offline, the network-error view replaces the list on any
                    // page, and tapping it retries the same fetch.
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    getTeacherEvaluteList();
                                }
                            });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endLoadingMore();
                // This runs after both onResponse and onError. Being offline with nothing cached
                // forces the network-error view. Otherwise, unless the retry view was shown, the adapter count picks content or
                // empty, so a first page with no items ends in the empty view.
                if (!DdApp.getInstance().isNetConnect() && res == null){
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    getTeacherEvaluteList();
                                }
                            });
                }else if (mAdapter!=null && !mFailed){
                    if (mAdapter.getCount()>0){
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }

            }
        });
    }

    /**
     * Converts the raw JSON into EvaluteRet rows: page 0 replaces the list and later pages append
     * to it. Each row copies fields from TeacherEvaluteRet and takes the teacher's real name as
     * the poster. A reply without data leaves the list and mTotal as they were but still switches
     * the view to content.
     */
    private void showTeacherEvaluteList(String res){
        if(res!=null){
            BaseRet<List<TeacherEvaluteRet>> ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<TeacherEvaluteRet>>>() {
            }.getType());
            if (ret != null && ret.getData()!=null) {
                if (mPage==0)
                    mDataList.clear();
                for (int i=0;i<ret.getData().size();i++){
                    EvaluteRet evaluteRet = new EvaluteRet();
                    evaluteRet.setId(ret.getData().get(i).getId());
                    evaluteRet.setScore(ret.getData().get(i).getScore());
                    evaluteRet.setPost_time(ret.getData().get(i).getPost_time());
                    evaluteRet.setPost_user_realname(ret.getData().get(i).getTeacher_info().getReal_name());
                    evaluteRet.setMedal_info(ret.getData().get(i).getMedal_info());
                    evaluteRet.setEmotional(ret.getData().get(i).getEmotional());
                    List<EvaluteRet.Students_info> stuInfo = new ArrayList<>();
                    stuInfo.clear();
                    // At most the first eight students are kept per impression, so one with 11
                    // students carries 8.
                    for (int j=0;j<ret.getData().get(i).getStudents_info().size() && j < 8;j++){
                        // Students_info is an inner class, so each entry needs an enclosing
                        // EvaluteRet instance, and a fresh throwaway one is used.
                        EvaluteRet.Students_info data = new EvaluteRet().new Students_info();
                        data.setIcon(ret.getData().get(i).getStudents_info().get(j).getIcon());
                        data.setUser_id(ret.getData().get(i).getStudents_info().get(j).getUser_id());
                        data.setUser_realname(ret.getData().get(i).getStudents_info().get(j).getReal_name());
                        stuInfo.add(data);
                    }
                    evaluteRet.setStudents_info(stuInfo);
                    mDataList.add(evaluteRet);
                }
                mAdapter.notifyDataSetChanged();
                // Updated on every parsed page, so the next load-more check uses the newest total.
                mTotal = ret.getTotal();
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to page zero makes the fetch show loading, clear the list and refresh the
        // cached first page.
        mPage = 0;
        getTeacherEvaluteList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage is raised before the check. With mTotal 25, mPage 1 (10 < 25) and 2 (20 < 25)
        // fetch, and mPage 3 (30) stops with a no-data toast. When mTotal is at most PAGE_SIZE,
        // loading stops without a toast. Returning false tells the layout no load is in progress.
        ++mPage;
        if (mTotal>PAGE_SIZE && mTotal > (mPage * PAGE_SIZE)) {
            getTeacherEvaluteList();
            return true;
        }else {
            if (mTotal>PAGE_SIZE)
                ToastUtil.show(mContext, R.string.no_data);
            refreshLayout.endLoadingMore();
            return false;
        }
    }
}
