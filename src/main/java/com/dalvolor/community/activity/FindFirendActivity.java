/*
 * Friend finder screen that lists users either by nickname search or by one of three categories:
 * same constellation, same birthday, or recommended. initData builds the list and adapter and then
 * calls check(1), so the screen opens on the constellation category. check records the chosen
 * type, updates the category tabs and calls getData. getData builds the request from mFirendType
 * and mPage and may show a cached copy first; it then posts the request and hands each usable
 * response to showFirend, which fills mDataList. Loading more advances mPage and calls getData
 * again until mTotal is reached. mPage, mFirendType, mTotal and mDataList are shared by all of
 * these methods, so they must be set before getData runs.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.FirendListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 找好友界面
 */
public class FindFirendActivity extends DoDoBaseActivity implements  BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * 头部
     */

    @Bind(R.id.headerLayout)
    @Nullable
    HeaderLayout mHeaderLayout;
    /**
     * 同星座
     */
    @Bind(R.id.tv_txz)
    TextView mTvTxz;
    /**
     * 同生日
     */
    @Bind(R.id.tv_tsr)
    TextView mTvTsr;
    /**
     * 推荐
     */
    @Bind(R.id.tv_tj)
    TextView mTvTj;
    /**
     * 列表
     */
    @Bind(R.id.listview)
    ListView mListView;
    /**
     * 昵称
     */
    @Bind(R.id.et_search)
    EditText mEtSearch;

    @Bind(R.id.tv_search)
    TextView mTvSearch;

    @Bind(R.id.ll_select_type)
    LinearLayout mLlSelectType;
    /**
     * 上下拉刷新
     */
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * 适配器
     */
    private FirendListAdapter mAdapter;

    /**
     * 保存数组
     */
    private ArrayList<UserInfoForIdRet> mDataList;

    /**
     * 好友类型 0 昵称 1 同星座 2 同生日 3 推荐
     */
    private int mFirendType;

    /**
     * The last non-search category chosen (1 to 3); clearing the search box reloads it.
     */
    private int mLastFirendType;

    /**
     * 当前页
     */
    private int mPage = 0;

    /**
     * 每页条数
     */
    private static final int PAGE_SIZE = 5;

    /**
     * 总条数
     */
    private int mTotal = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_firend);
        ButterKnife.bind(this);
        initHead();
        mRefreshLayout.setDelegate(this);
        // Only load-more is used; pull-down refresh is turned off here.
        mRefreshLayout.setPullDownRefreshEnable(false);
        initRefresh(savedInstanceState, mRefreshLayout);
        // Must run after binding, because initData uses the list view and starts the first request
        // through check(1).
        initData();
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.circle_find_firend);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or on an Enter key event; the event can be
                // null for IME actions, hence the null test.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if(mEtSearch.getText().toString().length() > 0){
                        // Type 0 is nickname search. check(0) clears the list itself before
                        // fetching.
                        check(0);
                    }else {
                        ToastUtil.show(mContext, R.string.please_input_keyword);
                    }
                }
                // Returning false lets the editor carry on with its default handling of the
                // action.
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
                // Emptying the box resets to page 0 and reloads the last category, bringing back
                // the category view after a search.
                if(mEtSearch.getText().length() == 0){
                    mPage = 0;
                    check(mLastFirendType);
                }else{
                    // Typing alone does not trigger a search; it only hides mTvSearch, and the
                    // request waits for the search key.
                    mTvSearch.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent,View view, int position, long id){
        Bundle bd = new Bundle();
        // The adapter was built on mDataList, so a row position indexes that list directly.
        bd.putString("user_id",mDataList.get(position).getUser_id());
        AppTools.toIntent(mContext,bd,UserSpaceActivity.class);
    }

    @OnClick({R.id.lyt_txz,R.id.lyt_tsr,R.id.lyt_tj})
    public void onClick(View v){
        // Switching category always starts again from the first page.
        mPage = 0;
        switch (v.getId()){
            case R.id.lyt_txz:
                check(1);
                break;
            case R.id.lyt_tsr:
                check(2);
                break;
            case R.id.lyt_tj:
                check(3);
                break;
        }

    }

    public void check(int type){
        mFirendType = type;
        // Search mode hides the category bar and empties the list at once, so old category results
        // are not shown while the search runs.
        if(mFirendType == 0){
            mLlSelectType.setVisibility(View.GONE);
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }else {
            // Every category tab is reset to white first, so afterwards only the selected one
            // carries the highlight drawable.
            mLastFirendType = type;
            mLlSelectType.setVisibility(View.VISIBLE);
            mTvTxz.setBackgroundResource(R.color.white);
            mTvTsr.setBackgroundResource(R.color.white);
            mTvTj.setBackgroundResource(R.color.white);
        }
        // For type 0 no case matches, so no tab is highlighted.
        switch (type){
            case 1:
                mTvTxz.setBackgroundDrawable(getResources().getDrawable(R.drawable.firend_type_bg));
                break;
            case 2:
                mTvTsr.setBackgroundDrawable(getResources().getDrawable(R.drawable.firend_type_bg));
                break;
            case 3:
                mTvTj.setBackgroundDrawable(getResources().getDrawable(R.drawable.firend_type_bg));
                break;
        }
        getData();
    }

    /**
     * 初始化控件
     */
    private void initData() {
        mDataList = new ArrayList<>();
        mAdapter = new FirendListAdapter(FindFirendActivity.this,mDataList);
        mListView.setAdapter(mAdapter);
        check(1);
    }

    /**
     * 拿数据
     */
    private void getData() {
        final LoadingDialog dialog = new LoadingDialog(mContext,"");
        dialog.show();
        ApiUrl mApiUrl = ApiUrl.DODO_RECOMMEND_FRIEND;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        // Types 0–2 use the search endpoint and type 3 the recommendation endpoint. Any text in
        // the search box is also sent as the keyword for types 1 and 2.
        switch (mFirendType){
            case 0:
                mApiUrl = ApiUrl.DODO_SEARCH_FRIEND;
                params.put("keyword", mEtSearch.getText().toString());
                // Search results arrive in one request (start 0, up to 10000 rows), which is why
                // load-more is refused for type 0.
                params.put("start", "0");
                params.put("count", "10000");
                break;
            case 1:
                mApiUrl = ApiUrl.DODO_SEARCH_FRIEND;
                params.put("keyword", mEtSearch.getText().toString());
                params.put("birthday", "0");
                params.put("constellatory", "1");
                // Example: mPage 1 asks for rows starting at 6, five at a time.
                params.put("start", String.valueOf(mPage * PAGE_SIZE + 1));
                params.put("count", String.valueOf(PAGE_SIZE));
                break;
            case 2:
                mApiUrl = ApiUrl.DODO_SEARCH_FRIEND;
                params.put("keyword", mEtSearch.getText().toString());
                params.put("birthday", "1");
                params.put("constellatory", "0");
                params.put("start", String.valueOf(mPage * PAGE_SIZE + 1));
                params.put("count", String.valueOf(PAGE_SIZE));
                break;
            case 3:
                mApiUrl = ApiUrl.DODO_RECOMMEND_FRIEND;
                // Recommendations use a fixed limit and no paging, matching the load-more refusal
                // for type 3.
                params.put("limit", "10");
                break;
        }
        // The friend type is appended to the name derived from the URL and parameters, so the
        // cache name also depends on the category.
        final String mCacheFile = AppTools.getCacheFileName(mApiUrl, params)+mFirendType;
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached copy is shown immediately, before the network reply, only on the first page and
        // only for types 0–2.
        if (mPage == 0 && mFirendType < 3) {
            if (res != null) {
                showFirend(res);
            }
        }
        API.doPost(this, mApiUrl, params,new MyStringCallback(this) {
                    // Per-request flag. It tells onAfter that an error state was already set, so
                    // that state is not replaced by content or empty.
                    boolean failed;
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            if (mPage == 0) {
                                // On the first page, a response equal to the cached copy is
                                // not stored again. Later pages are appended
                                // without caching.
                                if (!response.equals(res)) {
                                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                                }
                                showFirend(response);
                            } else {
                                showFirend(response);
                            }
                        } else {
                            failed = true;
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // While connected, a failure shows the generic error view. Offline, the
                        // network error view is shown instead and failed stays false. Either view
                        // retries getData with the current type and page when tapped.
                        if (DdApp.getInstance().isNetConnect()) {
                            failed = true;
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
                    }
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        dialog.dismiss();
                        // Offline with nothing cached: the first page gets the network error view,
                        // while later pages keep their rows and only show a toast.
                        if(!DdApp.getInstance().isNetConnect() && res == null){
                            if (mPage == 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getData();
                                    }
                                });
                            }else {
                                ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                            }
                        }else if (!failed){
                            if (mAdapter.getCount() > 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }

                    }
                }

        );
    }

    /**
     * 展示好友列表
     * @param res
     */
    private void showFirend(String res) {
        BaseRet<List<UserInfoForIdRet>> ret;
        try {
            // A parse failure shows a toast and returns, leaving the list and mTotal unchanged.
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<UserInfoForIdRet>>>() {}.getType());
        }catch (Exception e){
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }

        if (ret != null && ret.getData() != null) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            // On page 0 the list is cleared before adding. A cached copy and then the network
            // reply can both arrive for the same page, and the clear keeps rows from being
            // duplicated.
            if (mPage == 0) {
                mDataList.clear();
            }
            mTotal = ret.getTotal();
            mDataList.addAll(ret.getData());
            mAdapter.notifyDataSetChanged();

            if (mAdapter.getCount() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down is disabled in onCreate; this only resets the page index and fetches nothing.
        mPage = 0;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Search and recommendation results are not paged, so loading more is refused for them.
        if (mFirendType == 0 || mFirendType == 3) {
            refreshLayout.endLoadingMore();
            return false;
        }
        mPage++;
        // Example with mTotal 12: page 1 (12 > 5) and page 2 (12 > 10) are fetched. Page 3 fails
        // the test (12 > 15 is false) and ends loading, leaving mPage at 3.
        if (mTotal > mPage * PAGE_SIZE){
            getData();
            return true;
        }
        else {
            // The no-more-data toast appears only when more than 10 rows exist in total; shorter
            // lists end silently.
            if (mTotal > 10){
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }

}
