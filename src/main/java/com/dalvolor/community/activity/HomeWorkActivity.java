/*
 * Lists homework per class as tabs in a pager. When launched with a class id, it builds a single
 * hidden-tab page for that class without any request. Otherwise it shows any cached class list,
 * posts for the current one, and rebuilds the pager from the parsed list. Two parallel lists feed
 * the adapter: mClassList gives tab titles and the page count, and mDataList gives each page's
 * class id, so they must keep the same length and order. The header's right button opens the
 * publish-homework screen.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.fragment.HomeWorkFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 作业列表
 */
public class HomeWorkActivity extends DoDoBaseActivity {
    
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    //tab标签集合
    private ArrayList<String> mClassList;
    //数据集
    private List<ClassRet> mDataList;
    //适配器
    private SiteAdapter mAdapter;
    //班级id
    private String mClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
        ButterKnife.bind(this);
        // Swipe-back is disabled for this screen, leaving horizontal swipes to the pager and tabs.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_homework);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.title_homework_sbumit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen receives the user-space type name and
                // PUBLISH_HOMEWORK_RESULT_CODE through this bundle.
                Bundle bd = new Bundle();
                bd.putString("type", SpaceType.USER_SAPCE.getName().toString());
                bd.putInt("result_code", ResultCode.PUBLISH_HOMEWORK_RESULT_CODE);
                AppTools.toIntent(mContext, bd, PublishHomeWorkActivity.class);
            }
        });
    }

    /**
     * Replaces both lists with new empty ones on each call, so any earlier tabs are discarded
     * before the chosen path refills them.
     */
    public void initData() {
        mClassList = new ArrayList<>();
        mDataList = new ArrayList<ClassRet>();
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mClassId = bd.getString("id");
        }
        // A non-empty id skips the request. One placeholder tab with an empty title and one
        // ClassRet carrying only the id give a one-page pager, and the tab strip is hidden.
        if (mClassId != null && !mClassId.equals("")) {
            mClassList.add("");
            mDataList.add(new ClassRet(mClassId,"","","",""));
            mTabs.setVisibility(View.GONE);
            mAdapter = new SiteAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            mTabs.setViewPager(mViewPager);
            mTabs.setTextSize((int) getResources().getDimension(R.dimen.normal_title_size));
        } else {
            getClasssList();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Called with the cached string and then with a newer response. Both lists are emptied and the
     * existing adapter is notified first, so the pager never sees a count larger than the lists. A
     * parse failure shows a toast and leaves the lists empty, and a null body leaves them empty
     * too.
     */
    public void showContent(String res) {
        mClassList.clear();
        mDataList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if(res != null){
            BaseRet<List<ClassRet>> myClass = null;
            try {
                myClass = new Gson().fromJson(res,new TypeToken<BaseRet<List<ClassRet>>>(){}.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if(myClass != null && myClass.getData() != null){
                for(int i=0;i<myClass.getData().size();i++){
                    // Tab titles come from each ClassRet's toString, in the same order the items
                    // are appended to mDataList below.
                    mClassList.add(myClass.getData().get(i).toString());
                }
                mDataList.addAll(myClass.getData());
                // A new adapter is set on every load, so the pager and tab strip rebuild their
                // pages from the refreshed lists.
                mAdapter = new SiteAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(mAdapter);
                mTabs.setViewPager(mViewPager);
                mTabs.setTextSize((int) getResources().getDimension(R.dimen.normal_title_size));
            }
        }
    }

    private void getClasssList(){
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        //处理缓存逻辑
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_CLASS_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_MY_CLASS_LIST, params,new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // Only a response that passes checkMsg and differs from the cached string is
                // stored and rendered.
                if(HttpUtil.checkMsg(response, HomeWorkActivity.this) && !response.equals(res)){
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showContent(response.toString());
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // ERROR for a failed call with a connection, NETWORK_ERROR without one; each page
                // retries getClasssList on tap.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        getClasssList();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getClasssList();
                        }
                    });
                }
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // With no connection and no cache, the network-error page stays. Otherwise the
                // state follows the adapter: CONTENT with at least one tab, EMPTY with none. So if
                // a cached list already built the adapter, an ERROR page set by onError is
                // replaced by that content. If no list was ever parsed, mAdapter is null and the
                // state set earlier, LOADING or ERROR, remains.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getClasssList();
                        }
                    });
                } else if (mAdapter != null) {
                    if (mAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }

    class SiteAdapter extends FragmentPagerAdapter {

        public SiteAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a HomeWorkFragment for the class id at the same position in mDataList.
            return HomeWorkFragment.newInstance(HomeWorkActivity.this, mDataList.get(position).getClass_id());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mClassList.get(position).toString();
        }

        @Override
        public int getCount() {
            // mClassList decides the page count, so mDataList must hold at least as many entries
            // for getItem to stay in range.
            return mClassList.size();
        }
    }
}
