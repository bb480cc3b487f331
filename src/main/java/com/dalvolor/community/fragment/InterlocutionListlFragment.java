/*
 * Shows one of three paged lists in a ListView (all questions, the user's questions, or the user's
 * answers), picked by the type id "0", "1" or "2". getData builds a fresh list and adapter for
 * that type, resets to page 0 and calls the matching fetch method, which shows any cached page 0
 * at once and then posts a request whose reply is parsed by the matching show method. The page
 * index and the server total are shared by every path: load-more raises the page, failed later
 * pages lower it, and the show methods clear rows only on page 0. EventBus events and taps on the
 * error views rerun getData or a fetch method to reload.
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
import com.dalvolor.api.model.dodocommunity.MyAnswerListRet;
import com.dalvolor.api.model.dodocommunity.MyQuestionListRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.AnswerDetailActivity;
import com.dalvolor.community.activity.QuestionDetailActivity;
import com.dalvolor.community.adapter.InterlocutionListAdapter;
import com.dalvolor.community.adapter.MyAnswerListAdapter;
import com.dalvolor.community.event.RefreshAnswerListEvent;
import com.dalvolor.community.event.RefreshQuestionListEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDoBGANormalRefreshViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * With pull-down refresh switched off in onCreateView, the load-more callback of this delegate is
 * what drives paging.
 */
public final class InterlocutionListlFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Rows per request; the start parameter is mPage * PAGE_SIZE, so page 2 asks for 10 rows from
     * start 20.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Filled by the generated view binder in onCreateView, which also routes item clicks on this
     * list to onItemClick.
     */
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    /**
     * Taken from newInstance, or from the hosting activity in onCreate when the fragment was
     * rebuilt without it.
     */
    private Context mContext;
    /**
     * Only the list and adapter for the current type id are created by getData; the other two
     * pairs stay null.
     */
    private ArrayList<MyQuestionListRet> mMyQuestionDataList;
    private ArrayList<MyQuestionListRet> mAllQuestionDataList;
    private ArrayList<MyAnswerListRet> mMyAnswerDataList;
    private InterlocutionListAdapter mAllQuestionAdapter;
    private InterlocutionListAdapter mMyQuestionAdapter;
    private MyAnswerListAdapter mMyAnswerAdapter;
    private String mTypeName;
    private String mTypeId;
    /**
     * Zero-based page index shared by all three fetch paths; 0 means a fresh load that uses the
     * cache and replaces rows.
     */
    private int mPage = 0;
    /**
     * Total row count from the last parsed response; load-more stops once mPage * PAGE_SIZE
     * reaches it.
     */
    private int mTotal = 0;

    /**
     * The type values go into the arguments Bundle as well as into fields, because arguments
     * survive a system re-creation of the fragment while plain fields do not.
     */
    public static InterlocutionListlFragment newInstance(Context mContext, String mTypeName, String mTypeId) {
        InterlocutionListlFragment fragment = new InterlocutionListlFragment();
        fragment.mTypeName = mTypeName;
        fragment.mTypeId = mTypeId;
        fragment.mContext = mContext;
        Bundle args = new Bundle();
        args.putString("type_name", mTypeName);
        args.putString("type_id", mTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeName = getArguments().getString("type_name");
            mTypeId = getArguments().getString("type_id");
        }
        // The context is not stored in the arguments, so after re-creation the hosting activity is
        // used in its place.
        if (mContext == null) {
            mContext = getActivity();
        }

        // Registered here and unregistered in onDestroy, so both onEventMainThread methods receive
        // refresh events between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interlocution_list, container, false);
        // Binding must come before getData, which sets the adapter on mListView and changes the
        // multiStateView state.
        ButterKnife.bind(this, view);
        getData();
        // Only bottom load-more is offered; fresh top-of-list data comes from getData through
        // events or error-view taps.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This empty header takes list position 0, which is why onItemClick reads row position -
        // 1.
        View v = new View(getActivity());
        mListView.addHeaderView(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call drops the previous rows by building a new list and adapter, so the fetch method
     * sees a count of 0 and starts in LOADING unless cached page 0 is then shown. An unknown type
     * id does nothing.
     */
    public void getData() {
        if (mTypeId.equals("0")) {
            mAllQuestionDataList = new ArrayList<>();
            mAllQuestionAdapter = new InterlocutionListAdapter(getActivity(), mAllQuestionDataList);
            mListView.setAdapter(mAllQuestionAdapter);
            mPage = 0;
            getAllQuestionList();  //获取所有问题列表
        } else if (mTypeId.equals("1")) {
            mMyQuestionDataList = new ArrayList<>();
            mMyQuestionAdapter = new InterlocutionListAdapter(getActivity(), mMyQuestionDataList);
            mListView.setAdapter(mMyQuestionAdapter);
            mPage = 0;
            getMyQuestionList();   //获取我的问题列表
        } else if (mTypeId.equals("2")) {
            mMyAnswerDataList = new ArrayList<>();
            mMyAnswerAdapter = new MyAnswerListAdapter(getActivity(), mMyAnswerDataList);
            mListView.setAdapter(mMyAnswerAdapter);
            mPage = 0;
            getAnswerList();  //获取我的回答
        }
    }

    /**
     * Positions include the header view, so position 1 maps to row 0 of the current type's list.
     * Questions open QuestionDetailActivity with the question id; answers open
     * AnswerDetailActivity with the answer id turned into a String.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mTypeId.equals("0")) {
            Bundle question_bd = new Bundle();
            question_bd.putString("question_id", mAllQuestionDataList.get(position - 1).getId());
            AppTools.toIntent(getActivity(), question_bd, QuestionDetailActivity.class);
        } else if (mTypeId.equals("1")) {
            Bundle question_bd = new Bundle();
            question_bd.putString("question_id", mMyQuestionDataList.get(position - 1).getId());
            AppTools.toIntent(getActivity(), question_bd, QuestionDetailActivity.class);
        } else if (mTypeId.equals("2")) {
            Bundle answer_bd = new Bundle();
            answer_bd.putString("answer_id", "" + mMyAnswerDataList.get(position - 1).getAnswer_id());
            AppTools.toIntent(getActivity(), answer_bd, AnswerDetailActivity.class);
        }
    }

    /**
     * 显示已回答问题列表
     */
    public void showAnswer(String res) {
        // Parses the reply with Gson into a BaseRet holding a list; a null reply, null result or
        // empty data leaves rows, total and view state untouched. On page 0 rows are replaced, so
        // network data overwrites the cached page shown earlier; later pages are appended.
        if (res != null) {
            Type type = new TypeToken<BaseRet<List<MyAnswerListRet>>>() {
            }.getType();
            BaseRet<List<MyAnswerListRet>> ret = new Gson().fromJson(res.toString(), type);
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0) {
                    mMyAnswerDataList.clear();
                }
                mMyAnswerDataList.addAll(ret.getData());
                mMyAnswerAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }

    /**
     * 已回答问题列表
     */
    private void getAnswerList() {
        // Rows already on screen keep the content view, and only an empty list gets the loading
        // view; getData must have created the adapter first.
        if (mMyAnswerAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("sort", "0");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", PAGE_SIZE + "");
        // Only the answer request sends all=1; the two question requests leave it out.
        params.put("all", "1");
        // The cache entry name is derived from the URL together with these params, start included.
        String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_ANSWER_LIST, params);
        //读取缓存
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // The cache is read only for page 0, so the first page can appear before the request
        // returns.
        if (mPage == 0 && res != null)
            showAnswer(res);

        // The callbacks read mPage when the reply arrives, not the value it had when the request
        // was sent.
        API.doPost(mContext, ApiUrl.DODO_MY_ANSWER_LIST, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // Replies rejected by HttpUtil.checkMsg are neither cached nor shown.
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0) {
                        // A page-0 reply identical to the cached text was already displayed from
                        // the cache, so nothing is written or redrawn.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showAnswer(response.toString());
                        }
                    } else {
                        showAnswer(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed first page swaps to a full-screen error whose tap calls getData to
                // start over; NETWORK_ERROR is chosen when the app reports no connection, ERROR
                // otherwise.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()){
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }else{
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData();
                            }
                        });
                    }
                } else {
                    // A failed later page rolls mPage back so the next load-more asks for the same
                    // page again, while rows already shown stay.
                    mPage--;
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both indicators are ended because this callback serves refreshes and load-more
                // alike.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Being offline with nothing cached and no rows loaded shows the network error
                // view; otherwise the content view is shown unless onError has just shown the
                // error view.
                if (!DdApp.getInstance().isNetConnect() && res == null && mMyAnswerAdapter.getCount() == 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }

    /**
     * 所有问题列表
     */
    public void showAllQuestion(String res) {
        // Same parse and merge rules as showAnswer, applied to the all-questions list and adapter.
        if (res != null) {
            Type type = new TypeToken<BaseRet<List<MyQuestionListRet>>>() {
            }.getType();
            BaseRet<List<MyQuestionListRet>> ret = new Gson().fromJson(res.toString(), type);
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0) {
                    mAllQuestionDataList.clear();
                }
                mAllQuestionDataList.addAll(ret.getData());
                mAllQuestionAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }

    /**
     * 获取所有问题列表
     */
    private void getAllQuestionList() {
        // Same loading, cache and reply handling as getAnswerList, without the all parameter;
        // error taps retry this method instead of getData.
        if (mAllQuestionAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("sort", "0");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", PAGE_SIZE + "");

        String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_QUESTION_LIST, params);
        //读取缓存
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null)
            showAllQuestion(res);

        API.doPost(mContext, ApiUrl.DODO_GET_QUESTION_LIST, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showAllQuestion(response.toString());
                        }
                    } else {
                        showAllQuestion(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Unlike the other two lists, this path shows ERROR whatever the connection state,
                // and a failed later page only rolls mPage back.
                if (mPage == 0) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getAllQuestionList();
                        }
                    });
                } else {
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Clears the loading view after each request unless onError has just shown ERROR,
                // so an empty result ends on the content view with no rows.
                if (mAllQuestionAdapter != null && multiStateView.getViewState() != MultiStateView.ViewState.ERROR)
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
    }

    /**
     * 显示我的问题列表
     */
    public void showMyQuestion(String res) {
        // Same parse and merge rules as showAnswer, applied to the my-questions list and adapter.
        if (res != null) {
            Type type = new TypeToken<BaseRet<List<MyQuestionListRet>>>() {
            }.getType();
            BaseRet<List<MyQuestionListRet>> ret = new Gson().fromJson(res.toString(), type);
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (mPage == 0) {
                    mMyQuestionDataList.clear();
                }
                mMyQuestionDataList.addAll(ret.getData());
                mMyQuestionAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();
            }
        }
    }

    /**
     * 获取我的问题列表
     */
    private void getMyQuestionList() {
        // Same flow as getAnswerList; error taps retry this method, reusing the existing adapter.
        if (mMyQuestionAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("sort", "0");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", PAGE_SIZE + "");

        String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_MY_QUESTION_LIST, params);
        //读取缓存
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null)
            showMyQuestion(res);

        API.doPost(mContext, ApiUrl.DODO_MY_QUESTION_LIST, params, new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showMyQuestion(response.toString());
                        }
                    } else {
                        showMyQuestion(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed first page gets the same connection-based split between NETWORK_ERROR
                // and ERROR as getAnswerList, with taps retrying this method.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()){
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getMyQuestionList();
                            }
                        });
                    }else{
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getMyQuestionList();
                            }
                        });
                    }
                } else {
                    mPage--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

                // Offline with nothing cached: an empty list gets the full-screen network error,
                // while loaded rows are kept and only a toast shows.
                if (!DdApp.getInstance().isNetConnect() && res == null){
                    if (mMyQuestionAdapter.getCount() == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getMyQuestionList();
                            }
                        });
                    } else {
                        ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                    }
                } else if (mMyQuestionAdapter != null){
                    if (mMyQuestionAdapter.getCount() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }


    /**
     * Installs the project's refresh view holder on the layout, passing it this class's name.
     */
    protected void initRefresh(@Nullable Bundle savedInstanceState, BGARefreshLayout mRefreshLayout) {
        mRefreshLayout.setRefreshViewHolder(new DoDoBGANormalRefreshViewHolder(getActivity(), true, this.getClass().getName()));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts from page 0 on the existing list and adapter, so the page-0 reply replaces the
        // rows.
        mPage = 0;
        if (mTypeId.equals("0")) {
            getAllQuestionList();  //获取所有问题列表
        } else if (mTypeId.equals("1")) {
            getMyQuestionList();   //获取我的问题列表
        } else if (mTypeId.equals("2")) {
            getAnswerList();  //获取我的回答
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage is raised before the test, which therefore asks whether the next page's start
        // offset is below the total. With mTotal 25, pages 1 (start 10) and 2 (start 20) load, and
        // at mPage 3 the value 30 is not below 25, so loading stops.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            if (mTypeId.equals("0")) {
                getAllQuestionList();  //获取所有问题列表
            } else if (mTypeId.equals("1")) {
                getMyQuestionList();   //获取我的问题列表
            } else if (mTypeId.equals("2")) {
                getAnswerList();  //获取我的回答
            }
            // Returning true tells the layout that loading has begun; the request's onAfter ends
            // it.
            return true;
        } else {
            // The no-more-data toast appears only when the list spanned more than one page; a
            // total of 10 or fewer ends silently.
            if (mTotal > PAGE_SIZE)
                ToastUtil.show(mContext, R.string.no_data);
            refreshLayout.endLoadingMore();
            // mPage keeps its raised value here until getData or a refresh sets it back to 0.
            return false;
        }
    }

    /**
     * Question changes reload the all-questions and my-questions lists; the my-answers list
     * ignores them. The list is rebuilt through getData and restarts from page 0.
     */
    public void onEventMainThread(RefreshQuestionListEvent event) {
        // EventBus delivers this on the main thread because of the onEventMainThread name, so
        // getData may update views here.
        if (mTypeId.equals("0")) {
            getData();
        } else if (mTypeId.equals("1")) {
            getData();
        }
    }

    /**
     * Answer changes reload the all-questions and my-answers lists from page 0; the my-questions
     * list ignores them.
     */
    public void onEventMainThread(RefreshAnswerListEvent event) {
        if (mTypeId.equals("0")) {
            getData();
        } else if (mTypeId.equals("2")) {
            getData();
        }
    }
}
