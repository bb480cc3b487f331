/*
 * Shows the logged-in user's message flow as a paged list with pull-to-refresh and load-more.
 * getData builds a request from mPage, shows a cached first page at once, then posts to the
 * message-flow API. showContent parses the reply and either replaces mDataList (page 0) or appends
 * to it, and the adapter is built over that list. mPage, mTotal and firstPageDataLoadComplete are
 * the shared paging state: a refresh or a RefreshMsgFlowEvent resets mPage to 0, load-more
 * advances it, and a failed later page steps it back. A MessageOptionEvent updates comment and
 * like counts in place for items opened from this list.
 */
package com.dalvolor.community.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.chat.fragment.BaseFragment;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.MsgFlowFragmentAdapter;
import com.dalvolor.community.config.MessageFlowScope;
import com.dalvolor.community.config.MessageFlowTarget;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.MsgFlowPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own BGARefreshLayout delegate, so pull-down and load-more both come back into
 * getData through the paging fields below.
 */
public class TabMsgFlowFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.list_msgflow)
    ListView mListView;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Built over mDataList in initAdapter, and each change this class makes to mDataList is
     * followed by notifyDataSetChanged.
     */
    private MsgFlowFragmentAdapter mAdapter;

    /**
     * Holds the items of all pages loaded so far, in request order. It is cleared only when a
     * non-empty reply arrives while mPage is 0.
     */
    private ArrayList<MessageFlowRet.MessageFlowData> mDataList = new ArrayList<MessageFlowRet.MessageFlowData>();

    /**
     * Sets the items per request. The start offset is mPage * PAGE_SIZE, so page 2 asks for start
     * 20 and count 10.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Holds the zero-based index of the page being requested. getData and the callbacks read it
     * when they run, not when the request was made.
     */
    private int mPage = 0;

    /**
     * Holds the total reported in the last non-empty reply. Load-more compares it with mPage *
     * PAGE_SIZE to decide whether more pages exist.
     */
    private int mTotal = 0;

    /**
     * Becomes true once a first page is shown, from the cache or the network. Load-more advances
     * mPage only after that.
     */
    private boolean firstPageDataLoadComplete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_flow_fragment, container, false);
        // Binding here sets the three view fields before onActivityCreated uses them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the adapter must exist before getData calls mAdapter.getCount(), and
        // the delegate is set before any refresh can call back.
        initHeader();
        initAdapter();
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        getData();
        mRefreshLayout.beginRefreshing();
        // EventBus rejects registering an object that is already registered, so the check guards
        // against a repeat onActivityCreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initHeader() {
        headerLayout.showTitle(R.string.msgflow_title);
        headerLayout.showRightImageButton(R.drawable.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown at the bottom centre of the activity's lyt_main view.
                MsgFlowPopupWindow popupWindow = new MsgFlowPopupWindow(getActivity(), null);
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.lyt_main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new MsgFlowFragmentAdapter(getActivity(), MsgOptionFrom.MAIN_MSG, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.list_msgflow)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem(position) reads from mDataList through the adapter, so position is also the
        // index into mDataList.
        MessageFlowRet.MessageFlowData mData = (MessageFlowRet.MessageFlowData) mAdapter.getItem(position);
        // The position and the MAIN_MSG origin passed on here are what onEvent(MessageOptionEvent)
        // later checks and uses as an index into mDataList.
        MessageType.toMsgFlowContent(getActivity(), mData, 0, position, MsgOptionFrom.MAIN_MSG);
    }

    public void showContent(String res) {
        BaseRet<List<MessageFlowRet.MessageFlowData>> ret = null;
        try {
            // Parses the reply as a BaseRet wrapping a list of items, which carries both the page
            // data and the total.
            ret = new Gson().fromJson(res,
                    new TypeToken<BaseRet<List<MessageFlowRet.MessageFlowData>>>() {
                    }.getType());
        } catch (Exception e1) {
            // If parsing fails, the method shows a toast and returns before touching mDataList or
            // mTotal.
            ToastUtil.show(ctx, R.string.error_data_api);
            return;
        }
        // A null or empty data list leaves the shown items and mTotal as they were, so a refresh
        // that returns nothing keeps the old items.
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
            // The cached page and the network page both arrive with mPage 0, so the second one
            // replaces the first instead of doubling the list.
            if (mPage == 0) {
                mDataList.clear();
            }
            mDataList.addAll(ret.getData());
            mTotal = ret.getTotal();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void getData() {
        // When no user is logged in, the method sends nothing and leaves the view state unchanged.
        if (DdApp.getInstance().checkUserLogin()) {

            // If items are already shown, they stay visible during a reload, and the full-screen
            // loading state appears only when the list is empty.
            if (mAdapter.getCount() > 0) {

                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            } else {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
            params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
            params.put("target", MessageFlowTarget.MSG_TARGET_ALL.getName());
            params.put("scope", MessageFlowScope.MSG_SCOPE_ALL.getName());
            // For example, mPage 3 gives start 30, the fourth block of ten.
            params.put("start", String.valueOf(mPage * PAGE_SIZE));
            params.put("count", String.valueOf(PAGE_SIZE));
            // The cache key is derived from the URL and the full parameter map, so each user,
            // token and page offset gets its own entry.
            final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_MESSAGE_FLOW,
                    params);
            final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
            // Only the first page is served from the cache. It is shown at once, and the network
            // request below still runs and replaces it.
            if (mPage == 0 && res != null) {
                firstPageDataLoadComplete = true;
                showContent(res);
            }
            API.doPost(ctx, ApiUrl.DODO_GET_MESSAGE_FLOW, params,
                    new MyStringCallback(ctx) {

                        @Override
                        public void onResponse(String response) {
                            // A reply that fails checkMsg skips the caching and showContent below,
                            // but onAfter still updates the view state.
                            if (HttpUtil.checkMsg(response, ctx)) {
                                if (mPage == 0) {
                                    firstPageDataLoadComplete = true;
                                }
                                // The cache is rewritten only for the first page, and only when
                                // the new reply differs from the cached string.
                                if (mPage == 0 && !response.equals(res)) {
                                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                                }

                                showContent(response);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            // The full-screen error state is used only for the first page. Tapping
                            // it calls getData again with mPage still 0.
                            if (mPage == 0) {
                                if (DdApp.getInstance().isNetConnect()) {
                                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                                    multiStateView.getView(MultiStateView.ViewState.ERROR)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getData();
                                                }
                                            });
                                } else {
                                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getData();
                                                }
                                            });
                                }
                            } else {
                                // This undoes the increment made in
                                // onBGARefreshLayoutBeginLoadingMore, so the next load-more asks
                                // for the same failed page again.
                                mPage--;
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            // Both indicators are ended because the callback does not know whether
                            // a pull-down or a load-more started the request.
                            mRefreshLayout.endRefreshing();
                            mRefreshLayout.endLoadingMore();
                            if (mAdapter != null) {
                                // The final state follows the item count: any item shows CONTENT,
                                // and none shows EMPTY with tap-to-retry.
                                if (mAdapter.getCount() > 0) {
                                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                } else {
                                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                    multiStateView.getView(MultiStateView.ViewState.EMPTY)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getData();
                                                }
                                            });
                                }
                            }
                        }

                    });
        }

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always restarts from page 0, and showContent then replaces the whole list.
        mPage = 0;
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // mPage advances only after a first page has been shown, so a load-more before that
        // re-requests page 0.
        if (firstPageDataLoadComplete) {
            mPage++;
        }
        // If mTotal is 10 or less, load-more stops at once. If mTotal is 25 and mPage becomes 3,
        // then 25 <= 30 shows "no data"; if mPage becomes 2, then 25 <= 20 fails and page 2 is
        // fetched.
        if (mTotal > PAGE_SIZE) {
            if (mTotal <= mPage * PAGE_SIZE) {
                ToastUtil.show(getActivity(), R.string.no_data);
                refreshLayout.endLoadingMore();
                return false;
            }
            getData();
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onActivityCreated, so no events reach
        // the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(MessageOptionEvent event) {
        // Only events from this list are handled, and getPostion must be a valid index into
        // mDataList.
        if (event.getData().getOption_from().equals(MsgOptionFrom.MAIN_MSG)) {
            if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_COMMENT)) {
                // The comment total is replaced with the count carried by the event rather than
                // being incremented.
                mDataList.get(event.getData().getPostion()).getAttr().getComment().setComment_total(event.getData().getComment_num());
            } else if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_LIKE)) {
                if (event.getData().getAction().equals(MsgOptionAction.MSG_ADD)) {
                    // A like adds 1 to the favourite total and sets the user's own status to 1.
                    // MSG_SUBTRACT below does the reverse: total minus 1, status 0.
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_total(mDataList.get(event.getData().getPostion()).getAttr().getFavorite().getFavorite_total() + 1);
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_mine_status(1);
                } else if (event.getData().getAction().equals(MsgOptionAction.MSG_SUBTRACT)) {
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_total(mDataList.get(event.getData().getPostion()).getAttr().getFavorite().getFavorite_total() - 1);
                    mDataList.get(event.getData().getPostion()).getAttr().getFavorite().setFavorite_mine_status(0);
                }
            }
            // One notify covers both the comment and the like updates. Any other option name still
            // triggers a redraw without changing the data.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEvent(RefreshMsgFlowEvent event) {
        // Restarts from the first page, like a pull-down.
        mPage = 0;
        getData();
    }
}
