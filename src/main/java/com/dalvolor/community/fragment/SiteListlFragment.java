/*
 * Shows a paged list of sites of one type, ten per page, and opens a site's space when a row is
 * tapped. getSiteTypeList renders any cached page first, then posts the request; a differing reply
 * replaces that cached page and is cached in turn. showSiteList appends parsed rows to mDataList,
 * which the adapter displays, and records the server total that onBGARefreshLayoutBeginLoadingMore
 * uses to decide whether another page exists. Pull-down refresh is disabled, so paging runs
 * through the refresh layout's load-more callback.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.SiteSpaceActivity;
import com.dalvolor.community.adapter.SiteListAdapter;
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

public final class SiteListlFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Rows per request; also the step from page index to start offset.
     */
    private static final int PAGE_SIZE = 10;
    private List<SiteDetailRet> mDataList;
    private SiteListAdapter mAdapter;
    /**
     * Total rows reported by the server, set on each successful parse.
     */
    private int mTotal = 0;
    /**
     * Zero-based page index; the request start is mPage times PAGE_SIZE, so page 2 asks for rows
     * from 20.
     */
    private int mPage = 0;
    private int mTypeId;

    private Context mContext;

    /**
     * The type id is also kept in the arguments Bundle; the context falls back to the activity.
     */
    public static SiteListlFragment newInstance(Context context, int typeId) {
        SiteListlFragment fragment = new SiteListlFragment();
        fragment.mTypeId = typeId;
        fragment.mContext = context;
        Bundle args = new Bundle();
        args.putInt("type_id", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    public SiteListlFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTypeId = args.getInt("type_id", mTypeId);
        }
        // A context passed to newInstance is lost when the system re-creates the fragment, so the
        // activity is used instead.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_list, container, false);
        ButterKnife.bind(this, view);
        try {
            mRefreshLayout.setPullDownRefreshEnable(false);
            mRefreshLayout.setIsShowLoadingMoreView(true);
            // This fragment receives the layout's refresh and load-more callbacks.
            mRefreshLayout.setDelegate(this);
            initRefresh(savedInstanceState, mRefreshLayout);
        } catch (Exception ex) {

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A spacer header of padding_small height sits above the rows and shifts every item
        // position by one. It is added before initData sets the adapter, as ListView before API
        // level 19 requires.
        View v = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getActivity().getResources().getDimension(R.dimen.padding_small));
        v.setLayoutParams(params);
        v.setBackgroundResource(R.color.main_bg_color);
        mListView.addHeaderView(v);
        initData();
    }

    public void initData() {
        // showSiteList changes this list and then notifies the adapter, so both must refer to the
        // list created here.
        mDataList = new ArrayList<SiteDetailRet>();
        mPage = 0;
        mTotal = 0;
        mAdapter = new SiteListAdapter(getActivity(), mDataList);
        mListView.setAdapter(mAdapter);
        getSiteTypeList();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Maps the list position back to a data index. Position 3 gives index 2, and a tap on the
        // header at 0 is ignored.
        if (position < 1) {
            return;
        }
        int i = position - 1;
        bundle.putString("site_id", mDataList.get(i).getId());
        AppTools.toIntent(getActivity(), bundle, SiteSpaceActivity.class);
    }

    /**
     * A reply that does not parse is ignored and the view state is left as it was. Page 0 replaces
     * the rows; later pages append, so the caller must remove any rows it wants replaced before
     * calling.
     */
    public void showSiteList(String res) {
        if (res != null) {
            BaseRet<List<SiteDetailRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<SiteDetailRet>>>() {
                }.getType());
            } catch (Exception e) {
                return;
            }
            if (ret != null && ret.getData() != null) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0) {
                    mDataList.clear();
                }
                mTotal = ret.getTotal();
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 按类型分页获取站点列表
     */
    private void getSiteTypeList() {
        // Only the first page shows the full-screen loader; later pages keep the list visible
        // under the load-more view.
        if (mPage == 0) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
        HashMap<String, String> params = new HashMap();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("type", mTypeId + "");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", PAGE_SIZE + "");

        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_SITE_LIST_FOR_TYPE, params);
        // Row count before any cached page is appended, used to drop that page if the network
        // reply differs. Example: 20 rows, a cached page 2 adds 10 for 30; a new reply removes
        // rows 20 to 29 before appending.
        final int start = mDataList.size();
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showSiteList(res);
        }
        API.doPost(mContext, ApiUrl.DODO_GET_SITE_LIST_FOR_TYPE, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    // Page 0 needs no removal, since showSiteList clears the list itself.
                    if (mPage > 0 && res != null && mDataList.size() > start) {
                        mDataList.subList(start, mDataList.size()).clear();
                    }
                    showSiteList(response.toString());
                }
            }

            // Held per request, so a retry starts with no failure recorded.
            private boolean failed;

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                failed = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // The state is settled here only for the first page: offline with no cache shows
                // the network error, otherwise the adapter count picks CONTENT or EMPTY, and both
                // error and empty are tappable to retry.
                if (mPage == 0) {
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getSiteTypeList();
                            }
                        });
                    } else if (mAdapter != null) {
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getSiteTypeList();
                                }
                            });
                        }
                    }
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
                // A failed later page with nothing cached is given back, so the next load-more
                // asks for the same page. Example: page 1 fails, mPage returns to 0, and the next
                // load-more raises it to 1 again.
                if (failed && res == null && mPage > 0) {
                    mPage--;
                }
            }
        });
    }

    protected void initRefresh(Bundle savedInstanceState, BGARefreshLayout mRefreshLayout) {
        DoDoBGANormalRefreshViewHolder refreshViewHolder = new DoDoBGANormalRefreshViewHolder(getActivity(), true, getClass().getName());
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads from the first page; showSiteList clears the old rows once that page parses.
        mPage = 0;
        getSiteTypeList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the check. Example with a total of 25: page 1 (25 > 10) and
        // page 2 (25 > 20) load, page 3 (25 > 30 fails) does not. The no-data toast appears only
        // when the list spans more than one page, and returning false ends load-more.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getSiteTypeList();
            return true;
        } else {
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(mContext, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }
}
