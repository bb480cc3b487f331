/*
 * Shows the current user's friend-request notices as a paged list, with an agree button on each
 * row and a swipe menu whose single item rejects. onActivityCreated calls initData, which adds a
 * header spacer, sets the adapter, loads page 1 and builds the swipe menu. getData posts a page
 * request, first showing any cached copy of page 1, and showContent parses replies into mDataList,
 * replacing it on page 1 and appending otherwise. approval posts the agree or reject decision, and
 * on success removes that entry and lowers mTotal. mPage and mTotal are shared by getData,
 * showContent, approval and the load-more callback, which uses them to decide whether another page
 * exists.
 */
package com.dalvolor.community.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.chat.fragment.BaseFragment;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.NoticeFriendRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.NoticeActivity;
import com.dalvolor.community.adapter.NoticeFriendAdapter;
import com.dalvolor.community.event.RefreshFriendshipEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 通知消息
 *
 */
public class NoticeFriendFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Package-private so the generated binder in this package can assign these fields directly.
     */
    @Bind(R.id.listView)
    SwipeMenuListView mSwMenuListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Backing list handed to the adapter; it is created only in initData, so showContent and
     * approval depend on initData having run.
     */
    private ArrayList<NoticeFriendRet> mDataList;
    private NoticeFriendAdapter mAdapter;
    /**
     * Server-reported total, overwritten by every parsed reply and lowered by one per successful
     * approval; load-more compares it with mPage.
     */
    private int mTotal = 0;
    private final static int PAGE_SIZE = 10;
    /**
     * One-based page index: raised by load-more, reset by refresh, and stepped back when a later
     * page fails.
     */
    private int mPage = 1;

    /**
     * Stays null under any other host, hence the null check before refreshFriend.
     */
    NoticeActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_friend, container, false);
        ButterKnife.bind(this, view);

        // With pull-down off, the layout offers only load-more at the bottom of the list.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        // Only NoticeActivity shows the request count; NewFriendActivity hosts this list too.
        if (getActivity() instanceof NoticeActivity) {
            activity = (NoticeActivity) getActivity();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData needs the list view bound in onCreateView, so it runs here rather than earlier.
        initData();
    }

    public void initData() {

        // The spacer is one small padding tall; as a header it shifts every list position up by
        // one, which onItemClick undoes with position - 1.
        View v = new View(ctx);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) ctx
                .getResources().getDimension(
                        R.dimen.padding_small));
        v.setLayoutParams(params);
        mSwMenuListView.addHeaderView(v);

        mDataList = new ArrayList<>();
        mAdapter = new NoticeFriendAdapter(getActivity(), mDataList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each row's agree button is wired as the row is made, as a tap on the row wires
                // it, so the button acts at once. List position position + 1 skips the header.
                onItemClick(mSwMenuListView, row, position + 1, position);
                return row;
            }
        };
        // The header is added before the adapter is set, as older ListView versions require.
        mSwMenuListView.setAdapter(mAdapter);


        getData();

        setListMenu();
    }

    @SuppressWarnings("deprecation")
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Example: the first notice sits at list position 1 and maps to item 0; a tap on the
        // header gives -1 and returns.
        final int item = position - 1;
        if (item < 0) {
            return;
        }
        // Every row layout must contain item_agree, or this cast and lookup fail.
        TextView tv = (TextView) view.findViewById(R.id.item_agree);
        // The agree listener is attached here, for each row as the adapter makes it (see initData)
        // and again when the row is tapped. The "1" type sent here means agree.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is fixed when the listener is attached; recycled rows are rewired in
                // getView with their new position, so the listener tracks what the row currently
                // shows.
                approval(mDataList.get(item).getSender().getUser_id(), "1", mDataList.get(item).getContent().getId(), item);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void showContent(String res) {
        if (res != null) {

            BaseRet<List<NoticeFriendRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<NoticeFriendRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(getActivity(), R.string.error_data_api);
                return;
            }
            if (ret != null && ret.getData() != null) {
                mTotal = ret.getTotal();

                // Replacing on page 1 means the cached copy followed by a fresh copy does not list
                // entries twice.
                if (mPage == 1) {
                    mDataList.clear();
                }

                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();

            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    private void getData() {
        //正在加载
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        // mPage counts from 1, so the offset is (mPage - 1) times PAGE_SIZE; for example, page 2
        // sends start 10.
        params.put("start", String.valueOf((mPage - 1) * PAGE_SIZE));
        // count is the literal 10, matching PAGE_SIZE; the start offset and the load-more check
        // assume the two agree.
        params.put("count", "10");

        // The cache key is built from the URL and all params, so each user and offset gets its own
        // key, though only page 1 is ever read or written.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_USER_FRIEND_NOTICE, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // page keeps the page this request was made for, which onAfter uses; onResponse and
        // onError read mPage as it is when they run.
        final int page = mPage;

        // A cached page 1 appears at once while the network request is still running.
        if (mPage == 1 && res != null) {
            showContent(res);
        }

        API.doPost(getActivity(), ApiUrl.DODO_GET_USER_FRIEND_NOTICE, params, new MyStringCallback(getActivity()) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, getActivity())) {
                    if (mPage == 1) {
                        // An unchanged reply is neither stored nor parsed again, so the cached
                        // content already shown stays, along with the mTotal it set.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response.toString());
                        }
                    } else {
                        // Later pages are shown but never cached.
                        showContent(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // A failed first page replaces the list with a tap-to-retry screen, chosen as
                // ERROR or NETWORK_ERROR by connectivity.
                if (mPage == 1) {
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
                } else {
                    // Example: if loading page 3 fails, mPage drops back to 2, so the next
                    // load-more asks for page 3 again.
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // With no network and no cached copy, page 1 shows the retry screen and later
                // pages only toast.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    if (page == 1) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else
                        ToastUtil.show(getActivity(), R.string.net_cannot_use_please_check);
                } else {
                    // An ERROR state set by onError is kept; otherwise the adapter's row count
                    // picks CONTENT or EMPTY.
                    if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each row's swipe menu holds a single reject item, 70 dp wide, with a white title on an
     * orange background.
     */
    public void setListMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu1(menu);

            }

            private void createMenu1(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(ctx);
                item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x72,
                        0x00)));
                item1.setWidth(dp2px(70));
                item1.setTitle("拒绝");
                item1.setTitleSize(15);
                item1.setTitleColor(ctx.getResources().getColor(
                        R.color.white_btn_color));
                menu.addMenuItem(item1);
            }
        };
        mSwMenuListView.setMenuCreator(creator);
        mSwMenuListView
                .setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {
                        // getChildAt counts only visible rows, so the first visible position is
                        // subtracted; v is null when the row is off screen.
                        View v = mSwMenuListView.getChildAt(position
                                - mSwMenuListView.getFirstVisiblePosition());
                        if (v != null) {
                            LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
                            if (lyt != null) {
                                // The row stays highlighted while its menu is open and turns white
                                // again in onMenuClose.
                                lyt.setBackgroundColor(ctx.getResources().getColor(
                                        R.color.list_item_selected));
                            }
                        }
                    }

                    @Override
                    public void onMenuClose(int position) {
                        View v = mSwMenuListView.getChildAt(position
                                - mSwMenuListView.getFirstVisiblePosition());
                        if (v != null) {
                            LinearLayout lyt = (LinearLayout) v.findViewById(R.id.item_bg);
                            if (lyt != null) {
                                lyt.setBackgroundColor(ctx.getResources().getColor(
                                        R.color.white));
                            }
                        }
                    }
                });

        // set MenuItemClickListener
        mSwMenuListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // Type "2" means reject; returning false lets the swipe menu close after
                        // the tap.
                        approval(mDataList.get(position).getSender().getUser_id(), "2", mDataList.get(position).getContent().getId(), position);
                        return false;
                    }
                });
    }

    /**
     * Sends the agree ("1") or reject ("2") decision for one notice and, on a true status, drops
     * that entry from the list.
     */
    private void approval(String friend_id, final String type, String message_id, final int position) {
        // The entry is read before the request, so an out-of-range position throws here, before
        // any dialog is shown.
        final NoticeFriendRet row = mDataList.get(position);
        // The dialog stays up for the whole request and is dismissed in onAfter.
        final LoadingDialog dialog = new LoadingDialog(getActivity(), "");
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("friend_id", friend_id);
        params.put("type", type);
        params.put("message_id", message_id);

        API.doPost(getActivity(), ApiUrl.DODO_APPLY_FRIEND, params, new MyStringCallback(getActivity()) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, getActivity())) {
                    if (HttpUtil.checkMsg(response, ctx)) {

                        ResultRet ret;
                        try {
                            ret = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                            }.getType());
                        } catch (Exception e) {
                            ToastUtil.show(ctx, R.string.error_data_api);
                            return;
                        }

                        if (ret != null && ret.getData() != null) {
                            // The server's message is shown whether or not the status is true.
                            ToastUtil.show(ctx, ret.getData().getMessage());
                            // Only a true status changes the list; a false one leaves the row in
                            // place.
                            if (ret.getData().isStatus()) {
                                if (type.equals("1")) {
                                    // Only agreeing posts RefreshFriendshipEvent, since a
                                    // rejection adds no friend.
                                    EventBus.getDefault().post(new RefreshFriendshipEvent());
                                }
                                // row is the entry captured when the request was made.
                                mDataList.remove(row);
                                // Example: with 25 pending, one approval leaves 24, which goes to
                                // NoticeActivity.refreshFriend and into the next load-more check.
                                mTotal = mTotal - 1;
                                if (activity != null) {
                                    activity.refreshFriend(mTotal);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        ToastUtil.PostDataError(ctx);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout BGARefreshLayout) {
        // Only the page is reset here; no request is made.
        mPage = 1;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage is raised before the check, so the test asks whether the new page's first entry
        // lies within mTotal.
        mPage++;
        boolean hasMore = false;
        // With mTotal 25: page 3 loads because 25 > 20, and page 4 stops because 25 is not above
        // 30.
        if (mTotal > (mPage - 1) * PAGE_SIZE) {
            hasMore = true;
            getData();
        } else {
            // The no_data toast appears only when more than one page existed, so a list that fits
            // on a single page ends silently.
            if (mTotal > PAGE_SIZE)
                ToastUtil.show(getActivity(), R.string.no_data);
            refreshLayout.endLoadingMore();
        }
        // The return value tells the refresh layout whether a load-more request is under way.
        return hasMore;
    }
}
