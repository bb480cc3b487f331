/*
 * Shows a paged list of homework for one class id, with pull-to-refresh and load-more driven by
 * the BGARefreshLayout delegate callbacks. onResume and pull-to-refresh set mPage to 0 and call
 * getHomeworkList, which builds start/count parameters and shows any cached first page at once. It
 * then posts the request and shows the response only if the page has not changed meanwhile.
 * showClassHomework parses the JSON into mDataList, the list the adapter reads, and records
 * mTotal, which load-more uses to decide whether another page exists. multiStateView shows
 * loading, content, empty and error states, and onAfter settles the final state from the adapter's
 * item count.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.HomeworkListRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.HomeWorkDetailActivity;
import com.dalvolor.community.adapter.HomeWorkListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDoBGANormalRefreshViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public final class HomeWorkFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The class id is kept in the fragment arguments, and the context is taken from the host
     * activity. Every request this fragment makes uses that class id.
     */
    public static HomeWorkFragment newInstance(Context context, String class_id) {
        HomeWorkFragment homeWorkFragment = new HomeWorkFragment();
        Bundle args = new Bundle();
        args.putString("class_id", class_id);
        homeWorkFragment.setArguments(args);
        // The Bundle copy is what onCreate reads back, so it survives the framework re-creating
        // the fragment; these two fields are reassigned there.
        homeWorkFragment.mClassId = class_id;
        homeWorkFragment.mContext = context;
        return homeWorkFragment;
    }

    /**
     * Used both as the count and as the stride of the start offset: page 2 requests start 20,
     * count 10.
     */
    private static final int PAGE_SIZE = 10;

    private Context mContext;
    private String mClassId;
    @Bind(R.id.listview)
    ListView mListView;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    private HomeWorkListAdapter mAdapter;
    /**
     * The adapter holds this same list object, so showClassHomework changes it in place and calls
     * notifyDataSetChanged; onItemClick indexes it by position.
     */
    private List<HomeworkListRet> mDataList;

    /**
     * Total item count reported by the last parsed response; it stays 0 until data arrives, so
     * load-more stops.
     */
    private int mTotal = 0;
    /**
     * Zero-based page index. Page 0 means a full refresh: it clears the list, uses the cache and
     * switches the whole view between loading and error.
     */
    private int mPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Without arguments, mClassId keeps any value set by newInstance.
        if (getArguments() != null) {
            mClassId = getArguments().getString("class_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homework_list, container, false);
        ButterKnife.bind(this, rootView);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, before onResume sends the first request, so responses find
        // an adapter and list to fill.
        getData();
    }

    public void getData() {
        // Each call replaces the list and adapter, dropping items already loaded.
        mDataList = new ArrayList<HomeworkListRet>();
        mAdapter = new HomeWorkListAdapter(getActivity(), mDataList);
        mListView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("homework_id", mDataList.get(position).getId());
        AppTools.toIntent(getActivity(), bundle, HomeWorkDetailActivity.class);
    }

    private void getHomeworkList(final String classId) {
        // A first-page load shows the loading view. Later pages keep the current content visible
        // while more items load.
        if (mPage == 0) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", classId);
        params.put("type", "0");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // The cache key comes from the URL and all parameters, including the token and start, so
        // each page and user gets its own entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_ASSIGN_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null) {
            showClassHomework(res);
        }

        // Captures the page this request is for. Example: a refresh sets mPage to 0 while page 2
        // is loading, so page 2's late response is dropped.
        final int page = mPage;
        API.doPost(mContext, ApiUrl.DODO_MY_ASSIGN_LIST, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(final String response) {
                if (page != mPage) {
                    return;
                }
                // Responses rejected by HttpUtil.checkMsg are neither cached nor shown.
                if (HttpUtil.checkMsg(response, HomeWorkFragment.this.mContext)) {
                    if (mPage == 0) {
                        // If nothing was cached, res is null, equals returns false, and the
                        // response is stored and shown.
                        if (!response.equals(res)) { //缓存数据不相同，显示新的内容
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showClassHomework(response.toString());
                        }
                    } else {
                        showClassHomework(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed first page replaces the list with a full error view whose tap retries
                // the same class id. Connectivity decides between the ERROR and NETWORK_ERROR
                // views.
                if (page == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHomeworkList(classId);
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHomeworkList(classId);
                            }
                        });
                    }
                } else if (page == mPage) {
                    // Rolls back a failed later page so the next load-more asks for it again. This
                    // only happens if no other request has moved mPage since.
                    mPage--;
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both indicators are ended whichever gesture started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // Offline with no cached copy of this request: the first page gets a retryable
                // network-error view, while later pages only show a toast.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    if (page == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getHomeworkList(classId);
                            }
                        });
                    } else {
                        ToastUtil.show(HomeWorkFragment.this.mContext, R.string.net_cannot_use_please_check);
                    }
                } else {
                    // Unless an error view is shown, the final state follows the adapter, so an
                    // empty result shows EMPTY even though showClassHomework set CONTENT.
                    if (mAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                        if(mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }
        });
    }

    private void showClassHomework(String res) {
        if (res != null) {
            // The TypeToken keeps the generic list type, so Gson builds HomeworkListRet items
            // instead of untyped maps.
            BaseRet<List<HomeworkListRet>> ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<HomeworkListRet>>>() {
            }.getType());
            if (ret != null && ret.getData() != null) {
                // The first page replaces the list, and later pages append to it.
                if (mPage == 0) {
                    mDataList.clear();
                }
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
            // CONTENT is set even when parsing yields no data; onAfter may change it to EMPTY
            // afterwards.
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    protected void initRefresh(Bundle savedInstanceState, BGARefreshLayout mRefreshLayout) {
        mRefreshLayout.setRefreshViewHolder(new DoDoBGANormalRefreshViewHolder(getActivity(), true, this.getClass().getName()));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from the first page.
        mPage = 0;
        getHomeworkList(mClassId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage advances before the check. With mTotal 25, pages 1 and 2 fetch (25 > 10, 25 > 20),
        // and page 3 stops (25 > 30 is false) and steps back.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getHomeworkList(mClassId);
            return true;
        } else {
            // The page is rolled back. The "no data" toast appears only when the total spans more
            // than one page, so a list of ten or fewer ends silently.
            mPage--;
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(mContext, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            // Returning false tells the refresh layout that no load-more started.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, for example on returning from the detail activity, and
        // shows the cached copy first.
        mPage = 0;
        getHomeworkList(mClassId);
    }
}
