/*
 * Shows a user's collected items of one resource type in a swipeable, pull-to-refresh list, and
 * lets the user remove an item by swiping it. newInstance stores the type in the arguments.
 * onCreateView binds the views, makes this fragment the refresh delegate and loads the first page
 * through getCollectList. getCollectList posts start/count paging parameters, shows a cached copy
 * of the first page first, and hands each answer to showList, which fills the shared mDataList
 * behind the adapter. Refresh, load-more and a successful delCollect all set the shared
 * mPage/mCurrPage counters before calling getCollectList.
 */
package com.dalvolor.community.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.CollectListRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.BlogDetailActivity;
import com.dalvolor.community.activity.ClassSpaceActivity;
import com.dalvolor.community.activity.DiscussDetailActivity;
import com.dalvolor.community.activity.GetPhotoDetailActivity;
import com.dalvolor.community.activity.NewThingActivity;
import com.dalvolor.community.activity.SchoolSpaceActivity;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.adapter.CollecttListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CollectListFragment extends Fragment  implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public CollectListFragment() {
        // Required empty public constructor
    }

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    @Bind(R.id.rv_list)
    SwipeMenuListView mSwMenuListView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Zero-based page index. The request offset is mPage * 10, and a value of 0 also makes
     * showList replace the list rather than append to it. Every place that changes it keeps it
     * equal to mCurrPage - 1.
     */
    private int mPage = 0;
    /**
     * Used only by the load-more check. The request itself sends a literal count of 10, so both
     * values must change together.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Total item count reported by the server, set from each parsed answer in showList. It stays 0
     * until the first answer, so load-more does nothing before then.
     */
    private long mTotal = 0;
    /**
     * One-based number of pages loaded so far.
     */
    private int mCurrPage = 1;

    private CollecttListAdapter mAdapter;
    /**
     * Backs mAdapter directly. showList changes this same list and then notifies the adapter.
     */
    private ArrayList<CollectListRet> mDataList;
    /**
     * Resource type read from the "type" argument; it stays null if no arguments were set.
     */
    private  String mSelectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the type under "type" in the arguments, which survive fragment re-creation; initData
     * reads it back.
     */
    public static CollectListFragment newInstance(String resource_type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", resource_type);
        CollectListFragment fragment = new CollectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_collect_list, container, false);
        // Fills the @Bind fields through the view binder; everything below uses them.
        ButterKnife.bind(this, view);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // Routes pull-to-refresh and load-more gestures to the two BGARefreshLayoutDelegate
        // methods below.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        // Must run after binding, because it uses mSwMenuListView and starts the first load.
        initData();
        return view;
    }

    protected void initData() {
        // An empty header view shifts every list position by one, which is why onItemClick reads
        // mDataList at position - 1. It is added before setAdapter, which older Android versions
        // require.
        View v = new View(getActivity());
        mSwMenuListView.addHeaderView(v);

        mDataList = new ArrayList<>();
        mAdapter = new CollecttListAdapter(getActivity(), mDataList);
        mSwMenuListView.setAdapter(mAdapter);
        setListMenu();
        Bundle bundle = getArguments();
        // Without arguments no type is known and no request is made.
        if (bundle != null) {
            mSelectType = bundle.getString("type");
            getCollectList(mSelectType);
        }
    }

    public void setListMenu() {
         /*横滑删除菜单处理*/
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getActivity());
                // set item background
                item1.setBackground(new ColorDrawable(Color.rgb(0xff, 0x83,
                        0x46)));
                // set item width
                item1.setWidth(DensityUtil.dip2px(getActivity(), 90));
                // set item title
                item1.setTitle("取消收藏");
                // set item title fontsize
                item1.setTitleSize(15);
                // set item title font color
                item1.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item1);
            }
        };
        mSwMenuListView.setMenuCreator(creator);
        mSwMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // getChildAt counts only visible rows, so the adapter position is made relative to
                // the first visible one. For position 7 with row 5 at the top, that is child 2. A
                // row scrolled off screen gives null and is left alone.
                View v = mSwMenuListView.getChildAt(position - mSwMenuListView.getFirstVisiblePosition());
                if (v != null) {
                    LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
                    if (lyt != null) {
                        lyt.setBackgroundColor(getActivity().getResources().getColor(R.color.list_item_selected));
                    }
                }
            }

            @Override
            public void onMenuClose(int position) {
                // Uses the same visible-row offset as onMenuOpen, to undo its highlight.
                View v = mSwMenuListView.getChildAt(position - mSwMenuListView.getFirstVisiblePosition());
                if (v != null) {
                    LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
                    if (lyt != null) {
                        lyt.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    }
                }
            }
        });
        // set MenuItemClickListener
        mSwMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Numeric code the delete request expects for the item's body type; for example,
                // "blog" becomes "5". Types not listed, such as "fangle", are sent as "0".
                String type = "0";
                switch (index) {
                    case 0:
                        switch (mDataList.get(position).getBody().getType()) {
                            case "school":
                                type = "2";
                                break;
                            case "class":
                                type = "3";
                                break;
                            case "space":
                                type = "1";
                                break;
                            case "site":
                                type = "4";
                                break;
                            case "blog":
                                type = "5";
                                break;
                            case "discuss":
                                type = "7";
                                break;
                            case "photo":
                                type = "6";
                                break;
                            case "magazine_article":
                                type = "10";
                                break;
                            case "activity":
                                type = "8";
                                break;
                            case "video":
                                type = "9";
                                break;
                        }

                        // Passes the fragment's own type as the first argument; delCollect uses it
                        // to decide which list to reload.
                        delCollect(mSelectType, mDataList.get(position).getBody().getId(), type);
                        break;
                }
                return false;
            }
        });
        mSwMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Each body type opens its own detail screen, with the item id under a
                // type-specific key. "activity" and unlisted types do nothing on click.
                switch (mDataList.get(position - 1).getBody().getType()) {
                    case "video":
                    // Videos open the same photo detail screen as photos.
                    case "photo":
                        bundle.putString("photo_id", mDataList.get(position - 1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, GetPhotoDetailActivity.class);
                        break;
                    case "space":
                        bundle.putString("user_id", mDataList.get(position - 1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, UserSpaceActivity.class);
                        break;
                    case "site":
                        bundle.putString("site_id", mDataList.get(position - 1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, SiteSpaceActivity.class);
                        break;
                    case "school":
                        bundle.putString("school_id", mDataList.get(position - 1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, SchoolSpaceActivity.class);
                        break;
                    case "class":
                        bundle.putString("class_id", mDataList.get(position - 1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, ClassSpaceActivity.class);
                        break;
                    case "discuss":
                        bundle.putString("deliver_id", mDataList.get(position - 1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, DiscussDetailActivity.class);
                        break;
                    case "blog":
                        bundle.putString("blog_id", mDataList.get(position - 1).getBody().getId());
                        // Only the first image of a blog is passed on, and only when the blog has
                        // one.
                        if(mDataList.get(position - 1).getBody().getImages().size()>0){
                            bundle.putString("image", mDataList.get(position - 1).getBody().getImages().get(0));
                        }
                        AppTools.toIntent(getActivity(), bundle, BlogDetailActivity.class);
                        break;
                    case "fangle":
                        bundle.putString("fangle_id", mDataList.get(position-1).getBody().getId());
                        AppTools.toIntent(getActivity(), bundle, NewThingActivity.class);
                        break;
                    case "activity":
                        break;
                }
            }
        });
    }


    protected void initRefresh(Bundle savedInstanceState, BGARefreshLayout mRefreshLayout) {
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    /**
     * Sends the removal, then, on a parsed answer with data, goes back to the first page and
     * reloads. The first argument is the fragment's type. When it is "0", the "0" list is
     * reloaded; otherwise the list for the removed item's numeric code is reloaded, for example
     * "5" after removing a blog.
     */
    public void delCollect(final String position, String id, String type) {
        final LoadingDialog dialog = new LoadingDialog(getActivity(), "");
        // The dialog is closed only in onAfter below, not in onResponse or onError.
        dialog.show();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", id);
        params.put("type", type);
        API.doPost(getActivity(), ApiUrl.COLLECT_DEL, params, new MyStringCallback(getActivity()) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, getActivity())) {
                    SampleResultRet ret;
                    try {
                        ret= new Gson().fromJson(response, new TypeToken<SampleResultRet>(){}.getType());
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        // Resetting to page 0 makes showList clear the list, so the reload
                        // replaces the rows instead of appending them.
                        mCurrPage = 1;
                        mPage = 0;
                        if(position.equals("0")){
                            getCollectList("0");
                        }else {
                            getCollectList(type);
                        }
                        ToastUtil.show(getActivity(), "取消收藏成功");
                    }
                } else {
                    ToastUtil.PostDataError(getActivity());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(getActivity());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts at the first page, which also re-reads the cache and
        // replaces the list.
        mCurrPage = 1;
        mPage = 0;
        getCollectList(mSelectType);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for one more page only while the loaded pages cover fewer than mTotal items. With
        // mTotal 25, page 1 moves to page 2 (start 10), then page 3 (start 20). At page 3 the
        // check 25 > 30 fails, so the no-data toast shows, the footer closes and false is
        // returned.
        if (mTotal > (mCurrPage * PAGE_SIZE)) {
            mCurrPage++;
            mPage = mCurrPage - 1;
            getCollectList(mSelectType);
            return true;
        } else {
            // Skips the toast when everything fit on one page, for example a list of 8 items.
            if (mCurrPage > 1) {
                ToastUtil.show(getActivity(), R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    /**
     * Parses a list answer. A null or unparseable string is ignored and leaves the current list
     * and view state as they are.
     */
    public void showList(String res) {
        if (res != null) {
            BaseRet<List<CollectListRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<CollectListRet>>>(){}.getType());
            } catch (Exception e1) {
                return;
            }
            if (ret != null && ret.getData() != null) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The first page replaces the list and later pages append. This is also why
                // showing a cached first page and then a differing network answer leaves no
                // duplicate rows.
                if (mPage == 0) {
                    mDataList.clear();
                }
                // Taken from every answer, so the load-more limit follows the latest server count.
                mTotal = ret.getTotal();
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Requests one page of the given type at offset mPage * 10 and shows it through showList. The
     * first page shows the loading state; later pages keep the list visible while they load.
     */
    private void getCollectList(final String type) {
        if(mPage==0) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }else {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("type", ""+type);
        params.put("start", String.valueOf(mPage * 10));
        params.put("count", "10");
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.COLLECT_GET_LIST_BY_USER, params);
        final String res = mPage == 0 ? DdApp.getInstance().getaCache().getAsString(mCacheFile) : null;
        // A cached first page is shown at once, before the network answer arrives. Later pages
        // come only from the network, so they are not added twice.
        if (res != null) {
            showList(res);
        }
        // Captures the page at request time, because mPage can change before the answer arrives
        // and onAfter must judge the state for this request.
        final int page = mPage;
        API.doPost(getActivity(), ApiUrl.COLLECT_GET_LIST_BY_USER, params, new MyStringCallback(getActivity()) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, getActivity())) {
                    // An answer identical to the cached first page is already on screen, so it is
                    // neither parsed again nor stored again.
                    if (response.equals(res)) {
                        //未发生更改
                    } else {
                        // Stores every differing answer, although only a page-0 request ever reads
                        // from the cache.
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showList(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed later page is asked for again by the next load-more.
                if (mPage > 0) {
                    mCurrPage--;
                    mPage = mCurrPage - 1;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both indicators are ended, whichever gesture started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // Only a first-page request chooses between the error, empty and content screens;
                // a later page always leaves the list showing.
                if (page == 0) {
                    // The network-error screen appears only when offline with nothing cached;
                    // tapping it retries the same type.
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCollectList(type);
                            }
                        });
                    } else {
                        if (mAdapter != null) {
                            // Counts the items after this answer. With nothing loaded, the empty
                            // screen is shown, and tapping it reloads the same type.
                            if (mAdapter.getCount() > 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {

                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getCollectList(type);
                                    }
                                });
                            }
                        }
                    }
                }else {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }

            }
        });
    }

}
