/*
 * Lets the user type a keyword, search topics, and open the publish screen with the chosen topic.
 * Pressing Enter in the search box hides the keyboard and runs search, which rejects blank text
 * and calls searchTopic. searchTopic shows any cached response at once, then posts the query; when
 * the reply passes the check and differs from the cache, it stores and shows that reply.
 * showTopicList always replaces mDataList and sets a new adapter. The request callbacks choose the
 * loading, content, empty or network-error state from the adapter's item count and connectivity.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.TopicListData;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.TopicListAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.SearchEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SearchActivity extends DoDoBaseActivity
{
    @Bind(R.id.rv_topic)
    public RecyclerView mRvList;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.tv_cancel)
    TextView        mTvCancel;
    @Bind(R.id.query)
    SearchEditText  mSearchEditText;

    /**
     * Backing list shared with the adapter; on a click, item positions index straight into it.
     */
    private ArrayList<TopicListData> mDataList;
    private TopicListAdapter         mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initData();

        // Focus is requested so typing can start at once; onResume handles the keyboard.
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        mSearchEditText.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only key-down Enter runs a search, so the matching key-up does not run it a
                // second time. Returning false leaves the event to the text view's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mRvList.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                Bundle bundle = new Bundle();
                // The topic is put as a Serializable, and finish closes search so that going back
                // does not return to it.
                bundle.putSerializable("topic", mDataList.get(position));
                AppTools.toIntent(mContext, bundle, PublishNewsActivity.class);
                finish();
            }

            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position)
            {

            }
        });
    }

    private void initData()
    {
        initAdapter();
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // toggleSoftInput flips the keyboard rather than forcing it open, so whether it shows
        // after resume depends on whether it was showing before.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initAdapter()
    {
        // Starts with an empty list; showTopicList later swaps in a fresh adapter over this same
        // list.
        mDataList = new ArrayList<TopicListData>();
        mAdapter = new TopicListAdapter(mContext, mDataList, mSearchEditText.getText().toString(), Color.rgb(242, 149, 86));
        mRvList.setAdapter(mAdapter);
    }

    private void search()
    {
        String   searchTtext = mSearchEditText.getText().toString().trim();
        // Trimmed text that is empty, for example only spaces, shows a prompt toast and sends no
        // request.
        if (TextUtils.isEmpty(searchTtext))
        {
            ToastUtil.show(this, "请输入要搜索的关键字");
        }
        else
        {
            searchTopic(searchTtext);
        }
    }


    private void showTopicList(String res)
    {
        // The list is cleared before parsing. A response that fails to parse leaves it empty with
        // an error toast, and a null result or null data also leaves it empty.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        BaseRet<List<TopicListData>> ret;
        try
        {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<TopicListData>>>()
            {
            }.getType());
        } catch (Exception e)
        {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null && ret.getData() != null)
        {
            mDataList.addAll(ret.getData());
        }
        // The new adapter marks the searched word and is the one the list shows.
        mAdapter = new TopicListAdapter(mContext, mDataList, mSearchEditText.getText().toString().trim(), Color.rgb(242, 149, 86));
        mRvList.setAdapter(mAdapter);

    }

    public void searchTopic(final String keyword)
    {
        // LOADING is set first; onError and onAfter move the view out of it once the request ends.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("keyword", keyword);
        // The cache key is built from this URL constant and the params, which include the keyword.
        final  String mCacheFile = AppTools.getCacheFileName(ApiUrl.GET_TOPIC_RECOMMEND, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // A cached copy is shown before the request, so results can appear with no network.
        if (res != null)
        {
            showTopicList(res);
        }
        API.doPost(this, ApiUrl.GET_SEARCHER_TOPIC, params, new MyStringCallback(this)
        {

            @Override
            public void onResponse(String response)
            {
                if (HttpUtil.checkMsg(response, mContext))
                {
                    // A reply equal to the cached copy is neither stored nor redrawn, because that
                    // copy is already on screen.
                    if (!response.equals(res))
                    {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showTopicList(response.toString());
                    }
                }
                else
                {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e)
            {
                super.onError(call, e);
                // With no connection and no cached copy, the network-error view is shown, and a
                // click on it reruns the search with the same keyword. Otherwise the state follows
                // the list size.
                if (!DdApp.getInstance().isNetConnect() && res == null)
                {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            searchTopic(keyword);
                        }
                    });
                }
                else if (mAdapter != null)
                {
                    // An empty result, for example zero topics, shows the empty state rather than
                    // the content.
                    if (mAdapter.getItemCount() > 0)
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                    else
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }

            }

            @Override
            public void onAfter()
            {
                super.onAfter();

                // onAfter repeats onError's state choice, so the view also leaves LOADING after a
                // successful reply and shows content or empty based on the item count.
                if (!DdApp.getInstance().isNetConnect() && res == null)
                {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            searchTopic(keyword);
                        }
                    });
                }
                else if (mAdapter != null)
                {
                    if (mAdapter.getItemCount() > 0)
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                    else
                    {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
            }
        });
    }
}
