/*
 * Shows the user's received messages in a swipe-menu list with pull-to-refresh and paged loading.
 * getInBoxList posts a request for one page of ten, first rendering any cached text for that exact
 * request, and showContent parses the JSON into mDataList, clearing it on page 0 and appending
 * otherwise. mPage and mTotal are shared between the refresh delegate callbacks and the request
 * callbacks: refreshing resets the page, loading more advances it, and a failed later page steps
 * it back. Swiping a row offers delete, which posts to the server and drops the row on success,
 * and reply, which opens the compose screen. The views bound in onCreateView must exist before
 * initData runs from onActivityCreated.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.chat.fragment.BaseFragment;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ReceiveMessageInfoRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.MessageBoxDetailActivity;
import com.dalvolor.community.activity.PublishInsideLetterActivity;
import com.dalvolor.community.adapter.MessageBoxAdapter;
import com.dalvolor.community.event.RefreshLetterListEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the refresh layout's delegate, so pulling down and reaching the end of the list call
 * back into this fragment's paging logic.
 */
public class MessageInboxFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    // 初始化数据
    @Bind(R.id.listView)
    SwipeMenuListView mSwMenuListView;            // 消息列表

    /**
     * The adapter is given this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ReceiveMessageInfoRet> mDataList;   // 会话列表list
    private MessageBoxAdapter mAdapter;
    /**
     * Total message count reported by the last parsed page; load-more compares it with mPage *
     * PAGE_SIZE to decide whether another page exists.
     */
    private int mTotal = 0;
    /**
     * Zero-based page index; the request offset is mPage * PAGE_SIZE.
     */
    private int mPage = 0;
    /**
     * Used for offsets and the has-more check, while the request sends the literal "10" as count,
     * so both must change together.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Set from getActivity in onCreateView and used for toasts, requests and intents.
     */
    private Context mContext;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Inflates the layout, binds the annotated fields, registers for EventBus events and makes
     * this fragment the refresh layout's delegate before handing it the saved state.
     */
    @Override
    public View onCreateView(android.view.LayoutInflater inflater,
                             android.view.ViewGroup container,
                             android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_inbox, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();

        // EventBus throws when an already registered subscriber registers again, so a recreated
        // view checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState,mRefreshLayout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 初始化数据源
     */
    public void initData() {
        // 初始化ListView的头部
       View v = new View(ctx);
        // An empty header view shifts ListView positions by one, which is why the row click
        // listener reads mDataList at position - 1.
        mSwMenuListView.addHeaderView(v);
        // A fresh list each call; the adapter created next keeps this instance.
        mDataList = new ArrayList<>();

        // 设置adapter
        mAdapter = new MessageBoxAdapter(getActivity(), mDataList);
        mSwMenuListView.setAdapter(mAdapter);

        // 加载收件箱并设置菜单
        getInBoxList();
        // The menu is set up right after the request is started, without waiting for its reply.
        setListMenu();
    }

    /**
     * Installs the per-row swipe menu, highlights a row while its menu is open, handles the delete
     * and reply items, and opens the detail screen on a row tap.
     */
    public void setListMenu() {
        // 步骤0. 创建一个SwipeMenuCreator对象;
        // 创建菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Called by the list to build each row's menu; the order in which items are added
            // fixes the index values handled in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item1 = new SwipeMenuItem(ctx);
                // set item background
                item1.setBackground(new ColorDrawable(Color.rgb(0xfb, 0x45, 0x58)));
                // set item width
                item1.setWidth(dp2px(90));
                // set item title
                item1.setTitle("删除");
                // set item title fontsize
                item1.setTitleSize(15);
                // set item title font color
                item1.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item1);

                // Added second, so it arrives as index 1, the reply case.
                SwipeMenuItem item2 = new SwipeMenuItem(ctx);
                // set item background
                item2.setBackground(new ColorDrawable(Color.rgb(0x88, 0xe0, 0x93)));
                // set item width
                item2.setWidth(dp2px(90));
                // set item title
                item2.setTitle("回复");
                // set item title fontsize
                item2.setTitleSize(15);
                // set item title font color
                item2.setTitleColor(ctx.getResources().getColor(R.color.white_btn_color));
                // add to menu
                menu.addMenuItem(item2);
            }
        };
        // 设置creator
        mSwMenuListView.setMenuCreator(creator);
        // 设置菜单打开/关闭的监听
        mSwMenuListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {

            // 打开菜单后更改背景色
            @Override
            public void onMenuOpen(int position) {
                // Turns the adapter position into an index among the visible children; getChildAt
                // gives null when that row is not currently on screen.
                View v = mSwMenuListView.getChildAt(position
                        - mSwMenuListView.getFirstVisiblePosition());
                if (v != null) {
                    // item_bg is the row's background container; rows without it keep their
                    // colour.
                    LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
                    if (lyt != null) {
                        lyt.setBackgroundColor(ctx.getResources().getColor(
                                R.color.list_item_selected));
                    }
                }
            }

            // 关闭菜单后更改背景色（恢复原有背景色）
            @Override
            public void onMenuClose(int position) {
                // Same position-to-child conversion as onMenuOpen, here restoring the white
                // background.
                View v = mSwMenuListView.getChildAt(position
                        - mSwMenuListView.getFirstVisiblePosition());
                if (v != null) {
                    LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
                    if (lyt != null) {
                        lyt.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                    }
                }
            }
        });
        // 设置菜单项的点击事件
        mSwMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the item's order from create: 0 delete, 1 reply.
                switch (index) {
                    case 0:// 删除
                        // deleteMail only starts the request; the row disappears later in its
                        // response callback, so this notify does not yet show the deletion.
                        deleteMail(mDataList.get(position).getId(), mDataList.get(position).getSender_id(), position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 1:// 回复
                        // A message with no sender id, or sender id "0", cannot be answered, so a
                        // toast is shown instead of opening the compose screen.
                        if(mDataList.get(position).getSender_id() != null && !mDataList.get(position).getSender_id().equals("0")) {
                            Bundle userBundle = new Bundle();
                            userBundle.putString("receive_name", mDataList.get(position).getSender_name()); // 接收者的名字
                            userBundle.putString("receive_id", mDataList.get(position).getSender_id()); // 接收者的id
                            // The original sender becomes the receiver of the new letter, and type
                            // marks it as a reply.
                            userBundle.putString("type", "reply"); // 回复
                            AppTools.toIntent(mContext, userBundle, PublishInsideLetterActivity.class);
                        }
                        else
                            ToastUtil.show(mContext, R.string.system_message_can_not_reply);
                        break;
                    default:
                        break;
                }
                // false : 关闭菜单
                return false;
            }
        });

        mSwMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "inbox");
                // position counts the header view added in initData, so the data index is position
                // - 1; the first message row is position 1 and mDataList index 0.
                bundle.putSerializable("message_info", mDataList.get(position - 1));
                AppTools.toIntent(ctx, bundle, MessageBoxDetailActivity.class);
                // Only the local item's has_read flag changes here; nothing is sent to the server,
                // and the row redraws on the next adapter notify.
                mDataList.get(position-1).setHas_read(0);// 修改本地的已读状态
            }
        });
    }

    /**
     * Parses one page of text, from cache or network, as a BaseRet wrapping a message list,
     * replaces or extends mDataList, and switches to the content view.
     */
    public void showContent(String res){
        // A null string does nothing and leaves the view state as it was.
        if (res != null) {
            BaseRet<List<ReceiveMessageInfoRet>> ret;
            try {
                // The TypeToken keeps the generic list type for Gson; a parse failure shows a
                // toast and returns before any state changes.
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<ReceiveMessageInfoRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            // A reply without data leaves mDataList and mTotal unchanged, yet the content view is
            // still shown below.
            if (ret != null && ret.getData() != null) {
                // mPage is read when this runs: page 0 replaces the rows, so a network copy
                // following the cached page 0 does not duplicate them, while later pages append.
                if (mPage == 0){
                    mDataList.clear();
                }
                // mTotal is refreshed from every parsed page.
                mTotal = ret.getTotal();
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * Requests page mPage of the inbox; page 0 shows the loading view first, later pages keep the
     * current rows visible.
     */
    private void getInBoxList() {
        // 展示加载框
        if (mPage == 0)
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        else
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("type", "0");
        // Offset from the page index: mPage 2 gives start 20 with count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", "10");
        // The cache key is built from the URL and every param, start included, so each page has
        // its own key; only page 0 is written below.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_RECEIVE_BOX_LIST,params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // page freezes the index for onAfter, whereas onResponse and onError read mPage when the
        // reply arrives.
        final int page = mPage;
        // Cached text is rendered at once, before the network reply.
        if(res != null){
            showContent(res);
        }
        API.doPost(mContext, ApiUrl.DODO_RECEIVE_BOX_LIST, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // On page 0 a reply identical to the cached text is skipped because it is
                    // already on screen; a different one is stored and then shown.
                    if (mPage == 0){ //分页判断，只有第一页才缓存
                        if(!response.equals(res)){
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response.toString());
                        }
                    }else
                        showContent(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // On page 0 a failure shows an error view whose tap retries; being online selects
                // ERROR, being offline selects NETWORK_ERROR.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInBoxList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInBoxList();
                            }
                        });
                    }
                } else {
                    // A failed later page steps mPage back, so the next load-more asks for the
                    // same page again.
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops both the pull-down and load-more indicators, whichever one started this
                // request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // res is this page's cached text. An error state is shown only when the device is
                // offline and nothing was cached, or when onError has set the ERROR state.
                if (!DdApp.getInstance().isNetConnect() && res==null) {
                    if (page == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getInBoxList();
                            }
                        });
                    } else {
                        ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                    }
                } else if(mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR){
                    if (mAdapter.getCount()>0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }

            }
        });
    }

    /**
     * Posts a delete for one inbox message, sending its id and sender id, and removes that row
     * once the server's reply parses with data.
     */
    public void deleteMail(String ids, String uids, final int position) {
        // Removing by object rather than by index keeps the right message targeted even if rows
        // shift before the reply arrives.
        final ReceiveMessageInfoRet item = mDataList.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("box_type", "inbox");
        params.put("ids", ids);
        params.put("uids", uids);
        API.doPost(mContext, ApiUrl.DODO_DELETE_MAIL, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // When HttpUtil.checkMsg rejects the reply, a generic post error toast is shown
                // and the list is untouched.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A reply without data leaves the row in place.
                    if (ret != null && ret.getData() != null) {
                        // item is the row captured when the delete was requested.
                        mDataList.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A network failure only shows a toast; the row stays.
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarting at page 0 makes showContent replace the list instead of appending.
        mPage = 0;
        getInBoxList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances mPage and requests it only while mTotal exceeds the new offset; returning false
        // tells the layout there is nothing more. With mTotal 25, mPage 1 (25 > 10) and 2 (25 >
        // 20) load, while mPage 3 (25 > 30 fails) stops.
        mPage++;
        boolean hasMore = false;
        if (mTotal > mPage * PAGE_SIZE) {
            getInBoxList();
            hasMore = true;
        } else {
            // The no-more-data toast appears only when the total spans more than one page.
            if (mTotal > PAGE_SIZE)
                ToastUtil.show(mContext, R.string.no_data);
            // No request is made, so the indicator is ended here instead of in onAfter.
            refreshLayout.endLoadingMore();
        }
        return hasMore;
    }

    public void onEventMainThread(RefreshLetterListEvent event) {
        // EventBus calls this on the main thread for each RefreshLetterListEvent; it only redraws
        // the current rows and fetches nothing.
        mAdapter.notifyDataSetChanged();
    }
}
