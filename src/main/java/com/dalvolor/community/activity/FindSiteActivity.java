/*
 * Shows a screen for finding sites: a tab strip and pager with one page per site type, plus a
 * keyword search whose results replace the tabs in a list. onCreate binds the views, sets up
 * listeners and empty lists, then loads the site types. Both the type load and the search first
 * show any cached response, then post to the server, and cache and show a reply only if it differs
 * from the cached one. The multi-state view switches between loading, content, empty and error
 * states, and its error views retry the same request on click. Type names and type records sit in
 * two lists kept in matching order, which the pager adapter reads by position.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.model.dodocommunity.SiteTypeRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.SiteListAdapter;
import com.dalvolor.community.fragment.SiteListlFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class FindSiteActivity extends DoDoBaseActivity {

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.ll_search)
    LinearLayout mLlSearch;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.listview)
    ListView mListview;


    /**
     * Tab titles, one per entry of mTypeInfoList at the same index; showContent refills both
     * together.
     */
    private ArrayList<String> mTypeList;
    private ArrayList<SiteTypeRet> mTypeInfoList;
    private SiteListAdapter mAdapter;
    /**
     * Backs the search result list. Item clicks index into it by position, so it must match what
     * the adapter shows.
     */
    private ArrayList<SiteDetailRet> mSiteSearchList;
    /**
     * Counts pager adapter replacements; getItemId puts it in the high 32 bits of each page id.
     */
    private int mPagerGeneration;
    @Bind(R.id.ll_site_typelist)
    LinearLayout mLlSiteTypelist;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_site);
        // The layout must be set before ButterKnife.bind, and bind must run before initView, which
        // uses the bound views. initData runs before getSiteTypeList because a cached reply is
        // parsed at once into the lists that initData creates.
        ButterKnife.bind(this);
        initView();
        initData();
        getSiteTypeList();
    }

    private void initView() {
        initHead();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Since && binds tighter than ||, this fires on the keyboard's search action or on
                // an Enter key event; a null event is accepted only for the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // A non-empty keyword empties the old results, starts the search, swaps the
                    // type tabs for the result list and toggles the soft keyboard; returning true
                    // consumes the action. An empty keyword only shows a toast and returns false.
                    if (mEtSearch.getText().toString().length() > 0) {
                        mSiteSearchList.clear();
                        mAdapter.notifyDataSetChanged();
                        getSiteSearchList(mEtSearch.getText().toString());
                        mLlSiteTypelist.setVisibility(View.GONE);
                        mListview.setVisibility(View.VISIBLE);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    } else {
                        ToastUtil.show(mContext, R.string.please_input_keyword);
                    }
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box returns to the type tabs and sets CONTENT, which also
                // drops any error or empty state left by a search.
                if (mEtSearch.getText().length() == 0) {
                    mLlSiteTypelist.setVisibility(View.VISIBLE);
                    mListview.setVisibility(View.GONE);
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
        mTabs.setTextColorResource(R.color.text_color);
        mTabs.setTextSize((int) getResources().getDimension(R.dimen.normal_title_size));


    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Position indexes mSiteSearchList, which the list adapter was built on; the chosen site's
        // id goes to SiteSpaceActivity under site_id.
        bundle.putString("site_id", mSiteSearchList.get(position).getId());
        AppTools.toIntent(mContext, bundle, SiteSpaceActivity.class);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_find_site);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // The right header button opens CreateSiteActivity.
        mHeaderLayout.showRightButton(R.string.title_create_site, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.toIntent(mContext, CreateSiteActivity.class);
            }
        });

    }

    public void initData() {
        mTypeList = new ArrayList<>();
        mTypeInfoList = new ArrayList<>();
        mSiteSearchList = new ArrayList<>();
        // The adapter is given mSiteSearchList. The search code clears and refills that list and
        // then calls notifyDataSetChanged, rather than replacing the list.
        mAdapter = new SiteListAdapter(mContext, mSiteSearchList);
        mListview.setAdapter(mAdapter);

    }

    /**
     * Parses a site type reply and rebuilds the tabs from it. Null input, unparsable JSON or a
     * null body return without touching the view state. A null data list also changes nothing,
     * while an empty one sets CONTENT with zero tabs.
     */
    public void showContent(String res) {
        if (res != null) {
            BaseRet<List<SiteTypeRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SiteTypeRet>>>() {
                }.getType());
            } catch (Exception e) {
                return;
            }
            if (ret == null) {
                return;
            }
            if (ret.getData() != null) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // Names are copied in order from the same data list that fills mTypeInfoList, so
                // index i in both lists refers to the same type.
                mTypeList.clear();
                for (int i = 0; i < ret.getData().size(); i++) {
                    mTypeList.add(ret.getData().get(i).getName());
                }
                mTypeInfoList.clear();
                mTypeInfoList.addAll(ret.getData());
                // A fresh adapter is set each time so the pager picks up the new type count. A
                // replaced adapter's fragments get new ids so that none is reused for another type.
                if (mViewPager.getAdapter() != null) {
                    mPagerGeneration++;
                }
                mViewPager.setAdapter(new SiteAdapter((getSupportFragmentManager())));
                mTabs.setViewPager(mViewPager);
            }
        }

    }

    /**
     * 获取站点类型列表
     */
    private void getSiteTypeList() {
        // LOADING is set before the cached reply is shown, so a usable cache moves straight to
        // CONTENT.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_SITE_TYPE, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Any cached reply is shown at once; the request below is sent either way. The cache key
        // is computed from the URL and the parameters, including the access token.
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_SITE_TYPE, params, new MyStringCallback(this) {
            private boolean mRequestFailed;

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Only an online failure sets mRequestFailed. Offline it stays false, so onAfter
                // can still show cached tabs, or set NETWORK_ERROR again when nothing was cached.
                if (DdApp.getInstance().isNetConnect()) {
                    mRequestFailed = true;
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry calls this method again, which resets LOADING and rereads
                            // the cache.
                            getSiteTypeList();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSiteTypeList();
                        }
                    });
                }
            }

            @Override
            public void onResponse(String response) {

                if (HttpUtil.checkMsg(response, FindSiteActivity.this)) {
                    // A reply identical to the cached one is already on screen, so the pager is
                    // not rebuilt and the cache is not rewritten. A reply that fails checkMsg
                    // changes nothing here.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showContent(response.toString());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A request that failed while online keeps its retryable error. Offline with
                // nothing cached gives a retryable network error. Otherwise any
                // loaded tab means CONTENT, and none means EMPTY.
                if (mRequestFailed) {
                    return;
                }
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSiteTypeList();
                        }
                    });
                } else if (mTypeList != null && mTypeList.size() > 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    class SiteAdapter extends FragmentPagerAdapter {

        public SiteAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page is a new list fragment for the type value at that position.
         * FragmentPagerAdapter calls this only when no fragment exists yet for the page's item id.
         */
        @Override
        public Fragment getItem(int position) {
            return SiteListlFragment.newInstance(mContext, mTypeInfoList.get(position).getValue());
        }

        @Override
        public long getItemId(int position) {
            // For example, generation 2 and position 3 give (2 << 32) | 3 = 8589934595. Positions
            // are non-negative ints, so they fill only the low 32 bits, and ids from different
            // generations differ.
            return ((long) mPagerGeneration << 32) | position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTypeList.get(position).toString();
        }

        @Override
        public int getCount() {
            // The count comes from mTypeList, which showContent refills together with
            // mTypeInfoList before it sets the adapter, so getItem and getPageTitle stay in range.
            return mTypeList.size();

        }

    }


    /**
     * Parses a search reply into mSiteSearchList. The list is cleared before parsing, and the
     * adapter is notified only when the body has a data list.
     */
    public void showSiteSeacher(String res) {
        if (res != null) {
            mSiteSearchList.clear();
            BaseRet<List<SiteDetailRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SiteDetailRet>>>() {
                }.getType());
            } catch (Exception e) {
                return;
            }
            if (ret == null) {
                return;
            }
            if (ret.getData() != null) {
                mSiteSearchList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    private void getSiteSearchList(final String keyWord) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("keyword", keyWord);
        // Asks for results from start 0 with count 100; no later page is requested.
        params.put("start", "0");
        params.put("count", "100");
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_SITE_SEARCH, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showSiteSeacher(res);
        }
        API.doPost(this, ApiUrl.DODO_SITE_SEARCH, params, new MyStringCallback(this) {
            private boolean mRequestFailed;

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Unlike the type load, any failure here sets mRequestFailed, so onAfter leaves
                // the ERROR or NETWORK_ERROR state in place even offline.
                mRequestFailed = true;
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry reuses the captured keyword, not the current text of the
                            // search box.
                            getSiteSearchList(keyWord);
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSiteSearchList(keyWord);
                        }
                    });
                }
            }

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, FindSiteActivity.this)) {
                    // An unchanged reply is already showing from the cache, so it is neither
                    // stored nor parsed again.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showSiteSeacher(response.toString());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A failed request keeps its retryable error state. Otherwise zero results show
                // the EMPTY state; one or more show the list.
                if (mRequestFailed) {
                    return;
                }
                if (mSiteSearchList.size() < 1) {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });

    }

}
