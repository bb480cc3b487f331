/*
 * Shows two switchable lists in one tab: a lettered, pinned-header list of contacts, schools and
 * classes, and a plain list of sites. Each list is loaded by posting the current user's token and
 * id; any cached response is rendered first, and a reply is rendered again only when it passes
 * checkMsg and differs from the cache. Parsing turns circle entries into SortUser rows grouped by
 * a one-character section key, from which the section order, section start positions and side-bar
 * letters are derived. The search box filters whichever list the segmented control selects.
 * characterParser must be set in onActivityCreated before any conversion or search, and null
 * checks on view fields guard callbacks that arrive after unbind.
 */
package com.dalvolor.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.avoscloud.chat.fragment.BaseFragment;
import com.avoscloud.chat.util.CharacterParser;
import com.avoscloud.chat.util.UserCacheUtils;
import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.okhttp.HttpUtils;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.CircleListActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.adapter.PinnedHeaderListViewAdapter;
import com.dalvolor.community.adapter.TabSiteAdapter;
import com.dalvolor.community.model.BaseRet;
import com.dalvolor.community.model.DdContact;
import com.dalvolor.community.model.EduCircleData;
import com.dalvolor.community.model.SortUser;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.view.ISideBarSelectCallBack;
import com.dalvolor.community.view.PinnedHeaderListView;
import com.dalvolor.community.view.SideBar;
import com.kennyc.view.MultiStateView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TabEduCircleFragment extends BaseFragment {
    @Bind(R.id.list_msgflow)
    PinnedHeaderListView mListView;
    @Bind(R.id.bar)
    SideBar mSideBar;
    @Bind(R.id.segmentedGroup)
    SegmentedGroup segmentedGroup;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.lv_header)
    ListView mLvHeader;

    /**
     * Circle rows in display order: schools, then classes, then contacts sorted by sort letters.
     * Search and the side bar both read from it.
     */
    private List<SortUser> mSortUsers;
    private Map<String, Integer> mIndexer;
    /**
     * Distinct section keys of mSortUsers in the order getLetters gives; entry i pairs with entry
     * i of mPositions.
     */
    private List<Character> mSections;
    /**
     * Start row of each section. With sections of sizes 2, 1 and 3 it holds 0, 2 and 3. It is
     * created once in initView and cleared before each rebuild.
     */
    private List<Integer> mPositions;
    PinnedHeaderListViewAdapter pinnedHeaderListViewAdapter;
    /**
     * Static and set in onActivityCreated. convertAVUser and the search filter both call it, so
     * neither may run first.
     */
    private static CharacterParser characterParser;
    /**
     * Maps each section key to its rows. It is rebuilt together with mPositions on each load and
     * used to count section sizes.
     */
    private Map<String, List<SortUser>> mMap;
    private static PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Site list for the second tab. It stays null until a site response is parsed, which is what
     * the search branch and onAfter test.
     */
    private ArrayList<SiteDetailRet> mSites;
    TabSiteAdapter tabSiteAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container,
                false);
        ButterKnife.bind(this, view);
        // A side-bar pick scrolls to the first row whose sort letters contain the chosen string.
        // With no match, or with no adapter yet, pos ends at the item count.
        mSideBar.setOnStrSelectCallBack(new ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                int pos = 0, size = pinnedHeaderListViewAdapter == null ? 0 : pinnedHeaderListViewAdapter.getCount();
                for (; pos < size; pos++) {
                    if (((SortUser) pinnedHeaderListViewAdapter.getItem(pos)).getSortLetters()
                            .contains(selectStr)) {
                        break;
                    }
                }
                mListView.setSelection(pos);
            }
        });
        // initView must run before data arrives, because showContent clears mMap and mPositions
        // rather than creating them.
        initView();
        return view;
    }

    @OnClick(R.id.right_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                AppTools.toIntent(ctx, CircleListActivity.class);
                break;
        }
    }

    @OnCheckedChanged({R.id.btn_relation,
            R.id.btn_site})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both buttons report their change; only the newly checked one acts, so each switch runs
        // once.
        if (isChecked) {
            // Clearing the text fires onTextChanged through the watcher, so the search hint shows
            // again before the other tab loads.
            etSearch.setText("");
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            InputMethodUtils.hide(getActivity());
            HttpUtils.cancel(ctx);
            // The relation tab uses the pinned list and the site tab uses the plain list. Each
            // switch reloads from the cache and the network.
            if (buttonView.getId() == R.id.btn_relation) {
                mListView.setVisibility(View.VISIBLE);
                mLvHeader.setVisibility(View.GONE);
                getEduCircleData();
            } else {
                mListView.setVisibility(View.GONE);
                mLvHeader.setVisibility(View.VISIBLE);
                getSiteData();
            }
        }
    }

    @OnTextChanged(R.id.et_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tvSearch.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
        // The segmented control, not the currently visible list, decides which data set is
        // filtered.
        if (segmentedGroup.getCheckedRadioButtonId() == R.id.btn_relation) {
            mListView.setVisibility(View.VISIBLE);
            mLvHeader.setVisibility(View.GONE);

            if (mSortUsers != null) {
                // An empty query restores the full list with the stored sections and positions.
                if (TextUtils.isEmpty(s)) {
                    pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(
                            getActivity(), mSortUsers, mSections, mPositions);
                    mListView.setAdapter(pinnedHeaderListViewAdapter);
                    mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
                } else {
                    Map<String, List<SortUser>> tempMap = new HashMap<>();
                    List<Integer> seacherPositions = new ArrayList<>();
                    List<SortUser> datas = new ArrayList<>();
                    // A row matches if the query occurs in its search key, in getSellingFirst of
                    // it, or in getSelling of it. Matches keep mSortUsers order, so schools and
                    // classes stay ahead of contacts.
                    for (SortUser su : mSortUsers) {
                        if (su.getSearchKey().contains(s)
                                || characterParser.getSellingFirst(
                                su.getSearchKey()).contains(s)
                                || characterParser.getSelling(
                                su.getSearchKey()).contains(s)) {
                            datas.add(su);
                        }
                    }
                    // Groups the matches by the first character of their sort letters. This is the
                    // same key getLetters uses, so every section has a size entry.
                    for (int i = 0; i < datas.size(); i++) {
                        String firstName = datas.get(i).getSortLetters()
                                .substring(0, 1);
                        if (tempMap.containsKey(firstName)) {
                            tempMap.get(firstName).add(datas.get(i));
                        } else {
                            List<SortUser> list = new ArrayList<>();
                            list.add(datas.get(i));
                            tempMap.put(firstName, list);
                        }
                    }
                    // Start positions are recomputed for the filtered rows. For example, two
                    // school rows and one "L" contact give the school section first and positions
                    // 0 and 2.
                    int position = 0;
                    // getLetters(datas) is computed again on each pass and for the adapter; every
                    // call yields the same ordered list for the same rows.
                    for (int i = 0; i < getLetters(datas).size(); i++) {
                        seacherPositions.add(position);
                        position += tempMap.get(
                                getLetters(datas).get(i).toString()).size();
                    }
                    pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(
                            getActivity(), datas, getLetters(datas),
                            seacherPositions);
                    mListView.setAdapter(pinnedHeaderListViewAdapter);
                    mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
                }
            }
        } else {
            mListView.setVisibility(View.GONE);
            mLvHeader.setVisibility(View.VISIBLE);
            // Sites are filtered by name with the same three tests. Nothing happens until mSites
            // has been loaded.
            if (mSites != null) {
                if (TextUtils.isEmpty(s)) {
                    tabSiteAdapter = new TabSiteAdapter(
                            getActivity(), mSites);
                } else {
                    List<SiteDetailRet> datas = new ArrayList<>();
                    for (SiteDetailRet su : mSites) {
                        if (su.getName().contains(s)
                                || characterParser.getSellingFirst(
                                su.getName()).contains(s)
                                || characterParser.getSelling(
                                su.getName()).contains(s)) {
                            datas.add(su);
                        }
                    }
                    tabSiteAdapter = new TabSiteAdapter(
                            getActivity(), datas);
                }
                // A fresh adapter is installed on each keystroke rather than the existing one
                // being filtered in place.
                mLvHeader.setAdapter(tabSiteAdapter);
            }
        }
    }

    @OnItemClick(R.id.lv_header)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // This list holds SiteDetailRet items; the site's id goes to SiteSpaceActivity as site_id.
        Object item = parent.getItemAtPosition(position);
        SiteDetailRet site = (SiteDetailRet) item;
        Bundle bundle = new Bundle();
        bundle.putString("site_id", site.getId());
        AppTools.toIntent(getActivity(), bundle, SiteSpaceActivity.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the shared parser before the first load, which needs it to compute contact sort
        // letters.
        characterParser = CharacterParser.getInstance();
        getEduCircleData();
    }

    private void initView() {
        // Starting with an empty mSortUsers lets onAfter read its size even when no response has
        // been parsed.
        mSortUsers = new ArrayList<>();
        mPositions = new ArrayList<>();
        mMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders a circle response: it parses the text, converts it to SortUser rows, derives
     * sections and their start positions, then installs the click listener, the pinned header and
     * a fresh adapter. It is called with the cached text and again with a newer reply, so it
     * rebuilds everything each time.
     */
    public void showContent(String res) {
        mListView.setVisibility(View.VISIBLE);
        mLvHeader.setVisibility(View.GONE);
        BaseRet<EduCircleData> ret = JSON.parseObject(res,
                new TypeReference<BaseRet<EduCircleData>>() {
                });
        // Missing data or an absent circle list becomes an empty list, which gives empty sections
        // and positions.
        if (ret.getData() != null && ret.getData().getEduCircle() != null) {
            mSortUsers = convertAVUser(ret.getData().getEduCircle());
        } else {
            mSortUsers = new ArrayList<>();
        }
        mSections = getLetters(mSortUsers);
        mSideBar.setLetters(mSections);
        mSideBar.setVisibility(View.VISIBLE);
        mMap.clear();
        mPositions.clear();
        for (int i = 0; i < mSortUsers.size(); i++) {
            // substring(0, 1) keys schools and classes by the first character of their label and
            // contacts by their letter or '#', matching the charAt(0) keys that getLetters
            // produces.
            String firstName = mSortUsers.get(i).getSortLetters().substring(0, 1);
            if (mMap.containsKey(firstName)) {
                mMap.get(firstName).add(mSortUsers.get(i));
            } else {
                List<SortUser> list = new ArrayList<>();
                list.add(mSortUsers.get(i));
                mMap.put(firstName, list);
            }
        }
        // 获取ListView中Section索引开始位置
        int position = 0;
        // Every section has a list in mMap, because both are built from the same rows with the
        // same key.
        for (int i = 0; i < mSections.size(); i++) {
            mPositions.add(position);
            position += mMap.get(mSections.get(i).toString()).size();
        }
        // Routes a tap by the inner object the row carries. A contact opens UserSpaceActivity with
        // the contact and its user_id, a school opens SchoolSpaceActivity with school_id, and a
        // class opens ClassSpaceActivity with class_id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Object item = parent.getItemAtPosition(position);
                if (((SortUser) item).getInnerContact() != null) {
                    DdContact user = ((SortUser) item).getInnerContact();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contact", ((SortUser) item).getInnerContact());
                    bundle.putString("user_id", user.getUser_id());
                    AppTools.toIntent(getActivity(), bundle, UserSpaceActivity.class);
                } else if (((SortUser) item).getInnerSchool() != null) {
                    SchoolDetailRet school = ((SortUser) item).getInnerSchool();
                    Bundle bundle = new Bundle();
                    bundle.putString("school_id", school.getSchool_id());
                    AppTools.toIntent(getActivity(), bundle, SchoolSpaceActivity.class);
                } else if (((SortUser) item).getInnerClass() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("class_id", ((SortUser) item).getInnerClass().getClass_id());
                    AppTools.toIntent(getActivity(), bundle, ClassSpaceActivity.class);
                }
            }
        });

        mListView.setPinnedHeaderView(LayoutInflater.from(getActivity())
                .inflate(R.layout.listview_head, mListView, false));
        // The adapter is also set as the scroll listener, so the object that holds the section
        // positions receives the scroll events.
        pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(getActivity(),
                mSortUsers, mSections, mPositions);
        mListView.setAdapter(pinnedHeaderListViewAdapter);
        mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
        // An empty result also shows the content state, with an empty list.
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * Loads the circle list. The cache key is built from the endpoint and the parameters, and a
     * cached copy is shown at once while the request runs.
     */
    private void getEduCircleData() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        final HashMap<String, String> params = new HashMap<>();
        ApiUrl apiUrl = ApiUrl.DODO_EDU_CIRCLE;
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        final String mCacheFile = AppTools.getCacheFileName(apiUrl, params);
        final String mCacheString = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mCacheString != null) showContent(mCacheString);
        API.doPost(ctx, apiUrl, params, new MyStringCallback(ctx) {
            @Override
            public void onResponse(String response) {
                // Only a reply that passes checkMsg and differs from the cached text is stored and
                // rendered again; an identical reply leaves the cached display in place.
                if (HttpUtil.checkMsg(response,ctx) && !response.equals(mCacheString)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    // multiStateView is null once onDestroyView has unbound the views, so a late
                    // reply still updates the cache but does not touch the UI.
                    if (multiStateView != null) showContent(response);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (multiStateView == null)
                    return;
                // With a connection the generic error view is shown, otherwise the network-error
                // view. Tapping either one reruns the whole load.
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getEduCircleData();
                                }
                            });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getEduCircleData();
                                }
                            });
                }
            }
            @Override
            public void onAfter() {
                super.onAfter();
                if (multiStateView == null) return;
                // Leaves the loading state only when rows are held, for example when cached rows
                // were shown and the reply matched them.
                if (mSortUsers.size() > 0)
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
    }

    /**
     * Follows the same flow as showContent, but for sites. The side bar is hidden because this
     * list has no letter sections, and a null parse result or missing data becomes an empty list.
     */
    public void showSiteContent(String res) {
        mListView.setVisibility(View.GONE);
        mLvHeader.setVisibility(View.VISIBLE);
        BaseRet<ArrayList<SiteDetailRet>> ret = JSON.parseObject(res,
                new TypeReference<BaseRet<ArrayList<SiteDetailRet>>>() {
                });
        if (ret != null && ret.getData() != null) {
            mSites = ret.getData();
        }else{
            mSites = new ArrayList<>();
        }
        mSideBar.setVisibility(View.GONE);

        if (mSites != null) {
            tabSiteAdapter = new TabSiteAdapter(
                    getActivity(), mSites);
            mLvHeader.setAdapter(tabSiteAdapter);
        }
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * Site counterpart of getEduCircleData, with its own endpoint and cache key. onAfter also
     * tests mSites for null, because it stays null until a site response is parsed.
     */
    private void getSiteData() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        final HashMap<String, String> params = new HashMap<>();
        ApiUrl apiUrl = ApiUrl.DODO_GET_MY_SITE;
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        final String mCacheFile = AppTools.getCacheFileName(apiUrl, params);
        final String mCacheString = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mCacheString != null) showSiteContent(mCacheString);
        API.doPost(ctx, apiUrl, params, new MyStringCallback(ctx) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response,ctx) && !response.equals(mCacheString)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    if (multiStateView != null) showSiteContent(response);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (multiStateView == null)
                    return;
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getSiteData();
                                }
                            });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getSiteData();
                                }
                            });
                }
            }
            @Override
            public void onAfter() {
                super.onAfter();
                if (multiStateView == null) return;
                if (mSites != null && mSites.size() > 0)
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
    }

    /**
     * Combined renderer: true builds the circle list as showContent(String) does, and false builds
     * the site list as showSiteContent does. Unlike those two, it switches to the content state
     * only when the new adapter has rows.
     */
    public void showContent(Boolean relation, String res) {
        if (relation) {
            mListView.setVisibility(View.VISIBLE);
            mLvHeader.setVisibility(View.GONE);
            BaseRet<EduCircleData> ret = JSON.parseObject(res,
                    new TypeReference<BaseRet<EduCircleData>>() {
                    });
            if (ret.getData() != null && ret.getData().getEduCircle() != null) {
                mSortUsers = convertAVUser(ret.getData().getEduCircle());
            } else {
                mSortUsers = new ArrayList<>();
            }
            mSections = getLetters(mSortUsers);
            mSideBar.setLetters(mSections);
            mSideBar.setVisibility(View.VISIBLE);
            mMap.clear();
            mPositions.clear();
            for (int i = 0; i < mSortUsers.size(); i++) {
                String firstName = mSortUsers.get(i).getSortLetters().substring(0, 1);
                if (mMap.containsKey(firstName)) {
                    mMap.get(firstName).add(mSortUsers.get(i));
                } else {
                    List<SortUser> list = new ArrayList<>();
                    list.add(mSortUsers.get(i));
                    mMap.put(firstName, list);
                }
            }
            // 获取ListView中Section索引开始位置
            int position = 0;
            for (int i = 0; i < mSections.size(); i++) {
                mPositions.add(position);
                position += mMap.get(mSections.get(i).toString()).size();
            }
            mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Object item = parent.getItemAtPosition(position);
                    if (((SortUser) item).getInnerContact() != null) {
                        DdContact user = ((SortUser) item).getInnerContact();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("contact", ((SortUser) item).getInnerContact());
                        bundle.putString("user_id", user.getUser_id());
                        AppTools.toIntent(getActivity(), bundle, UserSpaceActivity.class);
                    } else if (((SortUser) item).getInnerSchool() != null) {
                        SchoolDetailRet school = ((SortUser) item).getInnerSchool();
                        Bundle bundle = new Bundle();
                        bundle.putString("school_id", school.getSchool_id());
                        AppTools.toIntent(getActivity(), bundle, SchoolSpaceActivity.class);
                    } else if (((SortUser) item).getInnerClass() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("class_id", ((SortUser) item).getInnerClass().getClass_id());
                        AppTools.toIntent(getActivity(), bundle, ClassSpaceActivity.class);
                    }
                }
            });

            mListView.setPinnedHeaderView(LayoutInflater.from(getActivity())
                    .inflate(R.layout.listview_head, mListView, false));
            pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(getActivity(),
                    mSortUsers, mSections, mPositions);
            mListView.setAdapter(pinnedHeaderListViewAdapter);
            if (pinnedHeaderListViewAdapter.getCount() > 0)
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            mListView.setVisibility(View.GONE);
            mLvHeader.setVisibility(View.VISIBLE);
            BaseRet<ArrayList<SiteDetailRet>> ret = JSON.parseObject(res,
                    new TypeReference<BaseRet<ArrayList<SiteDetailRet>>>() {
                    });
            if (ret != null && ret.getData() != null) {
                mSites = ret.getData();
            } else {
                mSites = new ArrayList<>();
            }
            mSideBar.setVisibility(View.GONE);
            if (mSites != null) {
                tabSiteAdapter = new TabSiteAdapter(
                        getActivity(), mSites);
                mLvHeader.setAdapter(tabSiteAdapter);
            }
            if (tabSiteAdapter.getCount() > 0)
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * Collects the distinct first characters of the sort letters, so duplicate keys collapse into
     * one section. The HashSet keeps no order, so the sort below sets it.
     */
    private List<Character> getLetters(List<SortUser> users) {
        int total = users.size();
        HashSet<Character> set = new HashSet<>();
        for (int i = 0; i < total; i++) {
            set.add(users.get(i).getSortLetters().charAt(0));
        }
        List<Character> list = new ArrayList<>();
        list.addAll(set);
        // 学 (schools) sorts first, 班 (classes) second, '#' last
        Collections.sort(list, new Comparator<Character>() {
            @Override
            public int compare(Character lhs, Character rhs) {
                // Each side is remapped the same way before compareTo, so the three special keys
                // take fixed places among the letters, and every other character compares by its
                // char value.
                if (lhs == 0x5B66) {
                    lhs = 0x3F;
                } else if (lhs == 0x73ED) {
                    lhs = 0x40;
                } else if (lhs == 0x23) {
                    lhs = 0x7B;
                }
                if (rhs == 0x5B66) {
                    rhs = 0x3F;
                } else if (rhs == 0x73ED) {
                    rhs = 0x40;
                } else if (rhs == 0x23) {
                    rhs = 0x7B;
                }
                return lhs.compareTo(rhs);
            }
        });
        return list;
    }

    /**
     * Turns mixed circle entries into SortUser rows: contacts get a letter key, while schools and
     * classes get fixed labels. Entries of any other type are dropped.
     */
    private List<SortUser> convertAVUser(List<Object> list) {
        List<SortUser> sortUsers = new ArrayList<>();
        List<SortUser> schools = new ArrayList<>();
        List<SortUser> classs = new ArrayList<>();
        int total = list.size();
        for (int i = 0; i < total; i++) {
            Object avUser = list.get(i);
            SortUser sortUser = new SortUser();
            if (avUser instanceof DdContact) {
                // Each contact is also passed to UserCacheUtils.cacheUser as it is converted.
                UserCacheUtils.cacheUser((DdContact) avUser);
                sortUser.setInnerContact((DdContact) avUser);
                String username = ((DdContact) avUser).getReal_name();
                if (!TextUtils.isEmpty(username)) {
                    // 汉字转换成拼音
                    String sortString = characterParser.getSelling(username)
                            .substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortUser.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortUser.setSortLetters("#");
                    }
                } else {
                    // An empty or null real name also goes under "#".
                    sortUser.setSortLetters("#");
                }
                sortUsers.add(sortUser);
            } else if (avUser instanceof SchoolDetailRet) {
                sortUser.setInnerSchool((SchoolDetailRet) avUser);
                sortUser.setSortLetters("学校圈");
                schools.add(sortUser);
            } else if (avUser instanceof ClassDetailRet) {
                sortUser.setInnerClass((ClassDetailRet) avUser);
                sortUser.setSortLetters("班级圈");
                // A class name without 班 has it appended, which changes the parsed ClassDetailRet
                // in place.
                if (!sortUser.getInnerClass().getClass_name().contains("班"))
                    sortUser.getInnerClass().setClass_name(sortUser.getInnerClass().getClass_name() + "班");
                classs.add(sortUser);
            }
        }
        // Only contacts are sorted. Classes are then inserted at index 0, then schools at index 0,
        // giving schools, classes, contacts. Collections.sort is stable, so contacts with the same
        // letter keep their server order.
        Collections.sort(sortUsers, pinyinComparator);
        sortUsers.addAll(0, classs);
        sortUsers.addAll(0, schools);
        return sortUsers;
    }

    /**
     * Orders rows by sort letters alone. Rows with equal letters compare as 0, and
     * Collections.sort keeps those rows in input order.
     */
    public static class PinyinComparator implements Comparator<SortUser> {
        @Override
        public int compare(SortUser o1, SortUser o2) {
            // Equal sort letters return 0. Otherwise a "@" on the left, or a "#" on the right,
            // returns -1 before anything else is compared.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the multiStateView null checks in the network callbacks
        // rely on this.
        ButterKnife.unbind(this);
    }
}
