/*
 * Loads a class's message feed page by page from ApiUrl.DODO_GET_CLASS_MESSAGE into mDataList,
 * which MsgFlowFragmentAdapter shows. Each request starts at mPage * PAGE_SIZE. Page 0 first shows
 * any cached answer and replaces it only when the server's answer differs; later pages append.
 * After every request the host ClassSpaceInfoActivity is told to end both refreshing and loading
 * more, and the placeholder views are updated. EventBus events, received between onCreate and
 * onDestroy, keep like and comment counts in step and reload page 0.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.ClassSpaceInfoActivity;
import com.dalvolor.community.adapter.MsgFlowFragmentAdapter;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The 'dynamics' tab of a class space: the class's feed (its members' posts and its notices),
 * newest first, ten items a page. The host's refresh layout drives it through the two
 * BGARefreshLayout callbacks; the host's empty and network views show when the first page is
 * empty. A tap opens the item's content.
 */
public class ClassSpaceDynamicsFragment extends Fragment {
    private static final int PAGE_SIZE = 10;

    /**
     * Set in newInstance and again in onAttach, so the attached host replaces the context given at
     * creation.
     */
    private Context mContext;
    private String mClassId;
    private ListView mListView;
    private View mViewEmpty;
    private View mViewNetWork;
    private MsgFlowFragmentAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so clearing or adding here followed by
     * notifyDataSetChanged redraws the list.
     */
    private ArrayList<MessageFlowRet.MessageFlowData> mDataList = new ArrayList<>();
    /** Zero-based page: a request starts at mPage * PAGE_SIZE. */
    private int mPage = 0;
    /** The total of the last non-empty answer; loading more stops once mPage * PAGE_SIZE reaches it. */
    private int mTotal = 0;

    public static ClassSpaceDynamicsFragment newInstance(Context context, String classId) {
        ClassSpaceDynamicsFragment fragment = new ClassSpaceDynamicsFragment();
        fragment.mContext = context;
        fragment.mClassId = classId;
        Bundle args = new Bundle();
        // The class id also goes into the arguments because a fragment recreated by the system
        // loses its fields; onCreate reads it back from there.
        args.putString("class_id", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The empty and network views come from the host's layout. Under any other host they stay
        // null and showPlaceholder does nothing.
        if (context instanceof ClassSpaceInfoActivity) {
            mViewEmpty = ((ClassSpaceInfoActivity) context).findViewById(R.id.view_empty);
            mViewNetWork = ((ClassSpaceInfoActivity) context).findViewById(R.id.view_network);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mClassId = getArguments().getString("class_id");
        }
        // Registration here is paired with unregister in onDestroy, so events arrive even while
        // the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_space_dynamics, container, false);
        mListView = (ListView) view.findViewById(R.id.listview);
        // MsgOptionFrom.CLASS_MSG tags these rows so onEventMainThread can tell events meant for
        // this list from those of other lists.
        mAdapter = new MsgFlowFragmentAdapter(mContext, MsgOptionFrom.CLASS_MSG, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position goes along with CLASS_MSG; onEventMainThread later finds the
                // item by the position an event carries.
                MessageType.toMsgFlowContent(mContext, mDataList.get(position), 0, position, MsgOptionFrom.CLASS_MSG);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load after the view exists always starts from page 0.
        mPage = 0;
        getData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull to refresh restarts at the first page, which replaces the list once its answer
        // arrives.
        mPage = 0;
        getData();
    }

    /** Asks for the next page while the total holds more; otherwise ends the loading at once. */
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPage++;
        // For example, with 25 in total, page 1 (start 10) and page 2 (start 20) load. At page 3,
        // 25 > 30 fails, and mPage goes back to 2.
        if (mTotal > mPage * PAGE_SIZE) {
            getData();
            return true;
        }
        mPage--;
        // The toast appears only when the feed held more than one page; a feed that fit in one
        // page ends quietly.
        if (mTotal > PAGE_SIZE) {
            ToastUtil.show(mContext, R.string.no_data);
        }
        refreshLayout.endLoadingMore();
        // Ends the load-more state with no request sent, so the host's footer closes.
        return false;
    }

    /** Loads the current page: page 0 replaces the list, later pages add to it. */
    public void getData() {
        // Without a class id no request is made.
        if (mClassId == null || mClassId.equals("")) {
            return;
        }
        LoadingDialog dialog = null;
        // The blocking dialog shows only for the first page; loading more relies on the refresh
        // layout's own indicator.
        if (mPage == 0) {
            dialog = new LoadingDialog(mContext, "");
            dialog.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("class_id", mClassId);
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // The page is captured because mPage can change (a refresh, or another load) before the
        // answer comes; the callback works on the page it asked for.
        final int page = mPage;
        // The cache entry is keyed by the URL and these params, which include the start, so each
        // page and user maps to its own key; only page 0 reads the cache.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_MESSAGE, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Shows the cached first page at once, before the server answers.
        if (page == 0 && res != null) {
            showContent(res, page);
        }

        final LoadingDialog finalDialog = dialog;
        API.doPost(mContext, ApiUrl.DODO_GET_CLASS_MESSAGE, params, new MyStringCallback(mContext) {
            // Set only for an answer that passes HttpUtil.checkMsg; onAfter uses it to tell
            // success from failure.
            private boolean mLoaded;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    mLoaded = true;
                    if (page == 0) {
                        // An answer equal to the cache is already on screen, so neither the cache
                        // nor the list is touched.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response, page);
                        }
                    } else {
                        showContent(response, page);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
                // A failed later page undoes the mPage++ from loading more, so the next try asks
                // for the same start. The mPage == page check skips this when a refresh has
                // already reset mPage in the meantime.
                if (!mLoaded && page > 0 && mPage == page) {
                    mPage--;
                }
                // Runs after every answer, success or failure, so the host's refresh and load-more
                // indicators always stop.
                if (getActivity() instanceof ClassSpaceInfoActivity) {
                    ((ClassSpaceInfoActivity) getActivity()).endRefreshing();
                    ((ClassSpaceInfoActivity) getActivity()).endLoadingMore();
                }
                // Placeholders are checked after every request, including cache-only first loads
                // that then fail.
                showPlaceholder(page);
            }
        });
    }

    /** A parse failure shows a toast and keeps the list; an empty page changes nothing. */
    private void showContent(String res, int page) {
        BaseRet<List<MessageFlowRet.MessageFlowData>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<MessageFlowRet.MessageFlowData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // A null or empty data list changes neither the rows nor mTotal, so a refresh that returns
        // nothing keeps the old rows on screen.
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
            if (page == 0) {
                mDataList.clear();
            }
            mDataList.addAll(ret.getData());
            // mTotal comes from each non-empty answer and bounds how far loading more may go.
            mTotal = ret.getTotal();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /** An empty first page shows the host's empty view, or its network view when offline. */
    private void showPlaceholder(int page) {
        // Does nothing until the host views and the list all exist, such as under a host other
        // than ClassSpaceInfoActivity.
        if (mViewEmpty == null || mViewNetWork == null || mListView == null) {
            return;
        }
        if (mDataList.size() == 0 && page == 0) {
            mListView.setVisibility(View.GONE);
            // The network check picks which placeholder to show: the empty view when online, the
            // network view when offline.
            boolean online = AppTools.isNetworkAvailable(mContext);
            mViewEmpty.setVisibility(online ? View.VISIBLE : View.GONE);
            mViewNetWork.setVisibility(online ? View.GONE : View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mViewEmpty.setVisibility(View.GONE);
            mViewNetWork.setVisibility(View.GONE);
        }
    }

    /** Keeps an item's comment and like counts as a detail screen changed them. */
    public void onEventMainThread(MessageOptionEvent event) {
        // Skips events from other lists and positions past the end of the list, for instance after
        // a refresh shortened it.
        if (!event.getData().getOption_from().equals(MsgOptionFrom.CLASS_MSG)
                || event.getData().getPostion() >= mDataList.size()) {
            return;
        }
        MessageFlowRet.MessageFlowData data = mDataList.get(event.getData().getPostion());
        if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_COMMENT)) {
            // The comment count is replaced by the event's number, not adjusted by one.
            data.getAttr().getComment().setComment_total(event.getData().getComment_num());
        } else if (event.getData().getOption_name().equals(MsgOptionName.MSG_OPTION_LIKE)) {
            MessageFlowRet.Favorite favorite = data.getAttr().getFavorite();
            // A like adds one and marks it as the user's own; an unlike takes one off and clears
            // the mark. Any other action changes nothing.
            if (event.getData().getAction().equals(MsgOptionAction.MSG_ADD)) {
                favorite.setFavorite_total(favorite.getFavorite_total() + 1);
                favorite.setFavorite_mine_status(1);
            } else if (event.getData().getAction().equals(MsgOptionAction.MSG_SUBTRACT)) {
                favorite.setFavorite_total(favorite.getFavorite_total() - 1);
                favorite.setFavorite_mine_status(0);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Something new was published (such as a class notice): the first page loads again. */
    public void onEvent(RefreshMsgFlowEvent event) {
        // Resets to the first page so the reload replaces the list rather than appending.
        mPage = 0;
        getData();
    }
}
