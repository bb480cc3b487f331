/*
 * Shows the user's education circle (contacts, schools and classes) as a list with pinned section
 * headers and a letter side bar. getEduCircleData first renders any cached JSON, then posts a
 * request, and renders the reply only if it passes HttpUtil.checkMsg and differs from the cache.
 * showContent turns a reply into ordered SortUser rows, groups them by the first character of
 * their sort letters into mMap, and records where each section starts in mPositions. It then hands
 * rows, sections and positions to a new adapter and to the side bar. seacher rebuilds the same
 * structures for a filtered subset, and a RefreshFriendshipEvent reloads everything.
 */
package com.dalvolor.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.avoscloud.chat.fragment.BaseFragment;
import com.avoscloud.chat.util.CharacterParser;
import com.avoscloud.chat.util.UserCacheUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.adapter.PinnedHeaderListViewAdapter;
import com.dalvolor.community.event.RefreshFriendshipEvent;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TableCircleFriendFragment extends BaseFragment {
    @Bind(R.id.bar)
    SideBar mSideBar;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.list_msgflow)
    PinnedHeaderListView mListView;

    /**
     * Full ordered row list: schools first, then classes, then contacts sorted by
     * pinyinComparator.
     */
    private List<SortUser> mSortUsers;
    /**
     * Entry i is the row index where section mSections.get(i) starts; sections [学, 班, A] holding
     * 2, 1 and 3 rows give [0, 2, 3].
     */
    private List<Integer> mPositions;
    private List<Character> mSections;
    /**
     * Keyed by the first character of a row's sort letters, so "学校圈" rows fall under "学" and "班级圈"
     * rows under "班".
     */
    private Map<String, List<SortUser>> mMap;

    /**
     * Static and assigned in onActivityCreated; convertAVUser and seacher dereference it, so they
     * rely on that step having run.
     */
    private static CharacterParser characterParser;
    /**
     * Used only to sort contact rows in convertAVUser.
     */
    private static TabCircleFragment.PinyinComparator pinyinComparator = new TabCircleFragment.PinyinComparator();
    /**
     * Null until the first showContent; the side-bar callback and getEduCircleData both check for
     * that.
     */
    PinnedHeaderListViewAdapter pinnedHeaderListViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_circle_friend_fragment, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so refresh events are only received while
        // this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        characterParser = CharacterParser.getInstance();
        // initView must run before the load, because showContent can run synchronously from the
        // cache and it writes into mMap and mPositions.
        initView();
        getEduCircleData();
    }

    private void initView() {
        mSortUsers = new ArrayList<>();
        mPositions = new ArrayList<>();
        mMap = new HashMap<>();
        mSideBar.setOnStrSelectCallBack(new ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // 找不到对应字母时定位到列表末尾
                int i = 0;
                // Scans the rows in order for the first one whose sort letters contain the tapped
                // string; "学" also matches "学校圈". With no adapter yet the size is 0, so the list
                // jumps to row 0.
                for (int size = pinnedHeaderListViewAdapter == null ? 0 : pinnedHeaderListViewAdapter.getCount(); i < size; i++) {
                    if (((SortUser) pinnedHeaderListViewAdapter.getItem(i)).getSortLetters().contains(selectStr)) {
                        break;
                    }
                }
                mListView.setSelection(i);
            }
        });
    }

    public void showContent(String res) {
        BaseRet<EduCircleData> ret = JSON.parseObject(res, new TypeReference<BaseRet<EduCircleData>>() {
        });
        // Missing data or a missing list yields an empty row list, so the side bar and adapter are
        // still rebuilt and any old rows are cleared.
        if (ret.getData() != null && ret.getData().getEduCircle() != null) {
            mSortUsers = convertAVUser(ret.getData().getEduCircle());
        } else {
            mSortUsers = new ArrayList<>();
        }
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        mSections = getLetters(mSortUsers);

        mSideBar.setLetters(mSections);
        mSideBar.setVisibility(View.VISIBLE);
        // 初始化 mSortUsers ,mPositions ,mSection ,mMap
        mMap.clear();
        for (int i = 0; i < mSortUsers.size(); i++) {
            // substring(0, 1) needs non-empty sort letters; convertAVUser gives every row it
            // returns a non-empty value.
            String firstname = mSortUsers.get(i).getSortLetters().substring(0, 1);
            if (mMap.containsKey(firstname)) {
                mMap.get(firstname).add(mSortUsers.get(i));
            } else {

                List<SortUser> list = new ArrayList<SortUser>();
                list.add(mSortUsers.get(i));

                mMap.put(firstname, list);
            }
        }
        mPositions.clear();
        int position = 0;

        // Running sum over the sections, each start being the total size of the groups before it:
        // sizes 3, 2, 1 give [0, 3, 5]. Each section comes from a row's first character, so every
        // mMap.get here finds a group. This assumes each section's rows are contiguous and in the
        // same order as mSections.
        for (int i = 0; i < mSections.size(); i++) {
            mPositions.add(position);
            position = position + mMap.get(mSections.get(i).toString()).size();
        }

        // The target screen depends on which inner object is set, checked contact first. A contact
        // passes the whole object plus its user_id; a school or class passes only its id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.listview_head, mListView, false));

        // The adapter is replaced on every render. It also acts as the scroll listener so the
        // pinned header follows scrolling.
        pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(getActivity(), mSortUsers, mSections, mPositions);
        mListView.setAdapter(pinnedHeaderListViewAdapter);
        mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
    }

    /**
     * 获取教育圈数据，先显示缓存再请求网络
     */
    private void getEduCircleData() {
        // The loading state is shown only when nothing is on screen, so a refresh keeps the
        // current rows visible.
        if (pinnedHeaderListViewAdapter == null || pinnedHeaderListViewAdapter.getCount() == 0) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap<>();
        final ApiUrl apiUrl = ApiUrl.DODO_EDU_CIRCLE;
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());

        //获取缓存数据
        final String mCacheFile = AppTools.getCacheFileName(apiUrl, params);
        final String mCacheString = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mCacheString != null) {
            showContent(mCacheString);
        }

        API.doPost(ctx, apiUrl, params, new MyStringCallback(ctx) {
            @Override
            public void onResponse(String response) {
                // When the reply equals the cached string it is neither stored nor re-rendered,
                // which avoids rebuilding an identical list.
                if (HttpUtil.checkMsg(response, ctx) && !response.equals(mCacheString)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showContent(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                // The final state depends on mSortUsers, which may have been filled from the cache
                // even when the request failed. With rows it shows content. Otherwise it shows
                // empty when connected or a network error when not, and tapping either state calls
                // getEduCircleData again.
                if (mSortUsers != null && mSortUsers.size() > 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getEduCircleData();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getEduCircleData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Splits the raw list by runtime type; items that are not DdContact, SchoolDetailRet or
     * ClassDetailRet are dropped. A contact gets the uppercased first letter of its name's pinyin,
     * or "#" when the name is empty or that letter is outside A–Z. Schools get "学校圈" and classes
     * get "班级圈".
     */
    private List<SortUser> convertAVUser(List<Object> list) {
        List<SortUser> mSortList = new ArrayList<>();
        List<SortUser> sortSchools = new ArrayList<>();
        List<SortUser> sortClasses = new ArrayList<>();
        int total = list.size();
        for (int i = 0; i < total; i++) {
            Object avUser = list.get(i);
            SortUser sortUser = new SortUser();
            if (avUser instanceof DdContact) {
                //缓存用户信息
                UserCacheUtils.cacheUser((DdContact) avUser);
                sortUser.setInnerContact((DdContact) avUser);
                String username = ((DdContact) avUser).getReal_name();
                if (!TextUtils.isEmpty(username)) {

                    // 汉字转换成拼音
                    String pinyin = characterParser.getSelling(username);
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortUser.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortUser.setSortLetters("#");
                    }
                } else {
                    sortUser.setSortLetters("#");
                }
                mSortList.add(sortUser);
            } else if (avUser instanceof SchoolDetailRet) {
                sortUser.setInnerSchool((SchoolDetailRet) avUser);
                sortUser.setSortLetters("学校圈");
                sortSchools.add(sortUser);
            } else if (avUser instanceof ClassDetailRet) {
                sortUser.setInnerClass((ClassDetailRet) avUser);
                sortUser.setSortLetters("班级圈");
                sortClasses.add(sortUser);
            }
        }

        // Only contacts are sorted; schools and classes are prepended afterwards, so they stay
        // ahead whatever the comparator does.
        Collections.sort(mSortList, pinyinComparator);

        // Classes go to the front first, then schools in front of them, giving the order schools,
        // classes, contacts: [contact, class, school] becomes [school, class, contact].
        mSortList.addAll(0, sortClasses);

        mSortList.addAll(0, sortSchools);
        return mSortList;
    }

    /**
     * @return 从排序的list里面获取分类的第一个字母并且去除重复后的List
     */
    private List<Character> getLetters(List<SortUser> mSortUsers) {
        // 使用hashSet的集合，存储就是不重复的内容
        HashSet<Character> sections = new HashSet<>();
        // 遍历字母
        int total = mSortUsers.size();
        for (int i = 0; i < total; i++) {
            // charAt(0) keeps one character per row, so "学校圈" and "班级圈" reduce to '学' and '班' and
            // the set removes duplicates.
            sections.add(mSortUsers.get(i).getSortLetters().charAt(0));
        }
        List<Character> mSections = new ArrayList<>();

        mSections.addAll(sections);

        // Maps the three non-letter keys onto ASCII characters around A–Z before comparing. '学'
        // becomes '?' (63) and '班' becomes '@' (64), both before 'A' (65); '#' becomes '{' (123),
        // after 'Z' (90). The result order is 学, 班, A…Z, #.
        Collections.sort(mSections, new Comparator<Character>() {

            @Override
            public int compare(Character s1, Character s2) {
                if (s1 == '学') {
                    s1 = '?';
                } else if (s1 == '班') {
                    s1 = '@';
                } else if (s1 == '#') {
                    s1 = '{';
                }
                if (s2 == '学') {
                    s2 = '?';
                } else if (s2 == '班') {
                    s2 = '@';
                } else if (s2 == '#') {
                    s2 = '{';
                }
                return s1.compareTo(s2);
            }
        });

        return mSections;
    }

    /**
     * An empty query restores the full rows with the stored sections and positions. Otherwise it
     * keeps rows whose search key, its pinyin initials or its full pinyin contains the query, then
     * regroups and recomputes positions the same way showContent does. The side bar's letters are
     * not changed here.
     */
    public void seacher(CharSequence cs) {
        // mSortUsers is null only before initView has run.
        if (mSortUsers != null) {
            if (TextUtils.isEmpty(cs)) {
                pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(getActivity(), mSortUsers, mSections, mPositions);
                mListView.setAdapter(pinnedHeaderListViewAdapter);
                mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

            } else {
                Map<String, List<SortUser>> tempMap = new HashMap<>();
                List<Integer> seacherPositions = new ArrayList<>();
                List<SortUser> datas = new ArrayList<>();
                for (SortUser su : mSortUsers) {
                    if (su.getSearchKey().contains(cs) ||
                            characterParser.getSellingFirst(su.getSearchKey()).contains(cs) ||
                            characterParser.getSelling(su.getSearchKey()).contains(cs)) {
                        datas.add(su);
                    }
                }

                for (int i = 0; i < datas.size(); i++) {
                    String firstname = datas.get(i).getSortLetters().substring(0, 1);
                    if (tempMap.containsKey(firstname)) {
                        tempMap.get(firstname).add(datas.get(i));
                    } else {

                        List<SortUser> list = new ArrayList<SortUser>();
                        list.add(datas.get(i));

                        tempMap.put(firstname, list);
                    }
                }
                int position = 0;
                // getLetters(datas) is rebuilt and re-sorted on each loop test, each lookup and
                // for the adapter. Every call yields the same list, so the sections and positions
                // stay consistent.
                for (int i = 0; i < getLetters(datas).size(); i++) {
                    seacherPositions.add(position);
                    position = position + tempMap.get(getLetters(datas).get(i).toString()).size();
                }
                pinnedHeaderListViewAdapter = new PinnedHeaderListViewAdapter(getActivity(), datas, getLetters(datas), seacherPositions);
                mListView.setAdapter(pinnedHeaderListViewAdapter);
                mListView.setOnScrollListener(pinnedHeaderListViewAdapter);
                // An empty result shows the empty state; unlike onAfter, no retry click handler is
                // attached here.
                if (datas.size() == 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新好友，比如添加了新的好友
     *
     * @param event
     */
    public void onEventMainThread(RefreshFriendshipEvent event) {
        // refresh view
        mPositions.clear();
        // Clearing is not needed for correctness because showContent clears both again. The
        // current rows stay visible, since getEduCircleData shows loading only when the adapter is
        // empty.
        mMap.clear();
        getEduCircleData();
    }
}
