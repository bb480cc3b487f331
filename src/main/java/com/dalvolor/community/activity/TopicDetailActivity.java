/*
 * Shows one topic: a header card with its image, name, two counts and description, and below it a
 * paged list of the topic's messages that can be switched between hot (type "1") and newest (type
 * "2"). onCreate reads the topic id from the "id" extra, then loads the detail and the first hot
 * page. Each loader first shows any cached response for the same request, then posts to the API
 * and caches and shows the reply if HttpUtil.checkMsg accepts it. Tab clicks, pull-to-refresh and
 * load-more share mPage, mTotal and mType. Each of them sets mPage before it calls
 * getTopicMessage, because mPage decides both the start offset and whether the list is replaced or
 * appended to.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.model.dodocommunity.TopicDetailData;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.MsgFlowFragmentAdapter;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout1;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 各话题信息
 *
 */
public class TopicDetailActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Nullable
    @Bind(R.id.headerLayout1)
    HeaderLayout1 mHeaderLayout1;
    //消息流
    @Bind(R.id.list_msgflow)
    ListView mListView;
    //下拉刷新，加载更多
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;

    @Bind(R.id.iv_image)
    ImageView mIvHeadImage;
    @Bind(R.id.tv_desc)
    TextView  mTvDesc;
    @Bind(R.id.tv_topic_num)
    TextView  mTvTopicNum;
    @Bind(R.id.tv_join_num)
    TextView  mTvJoinNum;
    @Bind(R.id.tv_guide)
    TextView  mTvGuide;
    @Bind(R.id.type_hot)
    TextView  mTypeHot;
    @Bind(R.id.type_new)
    TextView  mTypeNew;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Created in initAdapter and read by position in onItemClick.
     */
    private MsgFlowFragmentAdapter mAdapter;

    //数据
    private ArrayList<MessageFlowRet.MessageFlowData> mDataList = new ArrayList<>();
    /**
     * Sent as "count" and multiplied by mPage for "start": page 2 gives start 20.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based. Tab clicks and pull-to-refresh reset it to 0, load-more raises it, and a failed
     * later page lowers it again.
     */
    private int mPage = 0; //当前页
    /**
     * Overwritten by the "total" of each parsed message response. Only load-more reads it.
     */
    private int mTotal = 0; //总条数

    /**
     * Stays null when the intent has no extras, and is then sent as the "id" value.
     */
    private String mId;

    /**
     * Holds the last requested type, so refresh and load-more repeat the tab that is currently
     * shown.
     */
    private String mType = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // The status bar is tied to the top_view view. onDestroy releases it.
        ImmersionBar.with(this).statusBarView(R.id.top_view).init();

        // The header and adapter are set up before any data call, because a cached response can be
        // shown synchronously inside getData or getTopicMessage.
        initHead();
        initAdapter();

        // Registers this activity, so pulling down and loading more call the two BGARefreshLayout
        // callbacks at the end.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("id");
        }

        // mId has to be read before these two calls, since both put it in their request
        // parameters.
        getData();
        getTopicMessage("1");//热门话题
        // Scrolls the ScrollView to (10,10) after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(10,10);

            }
        }, 500L);




    }

    private void initAdapter() {
        mAdapter = new MsgFlowFragmentAdapter(mContext, MsgOptionFrom.MAIN_MSG, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * Both tabs swap the highlight colours and request again from page 0; only "type"
     * differs.
     */
    @OnClick({R.id.type_hot, R.id.type_new})
    public void onClick(View v) {
        // Reset first, so the request starts at offset 0 and showTopicMessage clears the old list.
        mPage = 0;
        switch (v.getId()) {
            case R.id.type_hot:
                mTypeHot.setTextColor(getResources().getColor(R.color.text_select_color));
                mTypeNew.setTextColor(getResources().getColor(R.color.text_nomal_color));
                getTopicMessage("1");//热门话题
                break;
            case R.id.type_new:
                mTypeHot.setTextColor(getResources().getColor(R.color.text_nomal_color));
                mTypeNew.setTextColor(getResources().getColor(R.color.text_select_color));
                getTopicMessage("2");//最新话题
                break;
        }
    }

    private void initHead() {
        mHeaderLayout1.showLeftButton(R.string.back, null);
        mHeaderLayout1.showBackButton();
        // The right image button opens PublishNewsActivity.
        mHeaderLayout1.showRightImgButton(R.drawable.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.toIntent(mContext, PublishNewsActivity.class);

            }
        });
    }

    @OnItemClick(R.id.list_msgflow)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at the clicked position and is passed on together with
        // that position and MsgOptionFrom.MAIN_MSG.
        MessageFlowRet.MessageFlowData data = (MessageFlowRet.MessageFlowData) mAdapter.getItem(position);
        MessageType.toMsgFlowContent(mContext, data, 0, position, MsgOptionFrom.MAIN_MSG);
    }


    /**
     * 获取话题消息
     * @param type//1精选话题（热门话题） 2最新话题
     */
    private void getTopicMessage(String type) {
        // A new dialog is created for each request. onAfter dismisses it.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        // Recorded before the request, so a later refresh or load-more repeats this type.
        mType = type;

        HashMap<String, String> params = new HashMap<>();
        // getCurrentUser() must return a user here, or this line throws.
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mId);//话题id
        params.put("count", PAGE_SIZE + "");//数据量
        params.put("start", mPage * PAGE_SIZE + "");//开始序列
        params.put("type", type);//1精选话题（热门话题） 2最新话题
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());//用户id

        //缓存key
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.MESSAGE_TOPIC, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // Any cached copy is shown at once. The network reply that follows is shown again through
        // the same method.
        if (res != null) {
            showTopicMessage(res);
        }

        API.doPost(this, ApiUrl.MESSAGE_TOPIC, params,
                new MyStringCallback(this) {

                    @Override
                    public void onResponse(String response) {

                        // Only replies accepted by checkMsg are cached and shown, so a rejected
                        // reply leaves the existing cache entry in place.
                        if (HttpUtil.checkMsg(response, TopicDetailActivity.this)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showTopicMessage(response.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // A failed later page is asked for again by the next load-more.
                        if (mPage > 0) {
                            mPage--;
                        }
                    }

                    @Override
                    public void onAfter() {
                        // Whatever started the request, onAfter dismisses the dialog and stops
                        // both the refresh indicator and the load-more indicator.
                        super.onAfter();
                        dialog.dismiss();
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }

    /**
     * Parses res as a BaseRet holding a list of messages. If parsing fails, a toast is shown and
     * the list is left unchanged.
     */
    public void showTopicMessage(String res) {
        BaseRet<List<MessageFlowRet.MessageFlowData>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<MessageFlowRet.MessageFlowData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }

        if (ret != null && ret.getData() != null) {
            // Page 0 replaces the list. Any later page is appended to it.
            if (mPage == 0) {
                mDataList.clear();
            }
            mDataList.addAll(ret.getData());
            mTotal = ret.getTotal();
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取话题详情
     */
    private void getData() {
        // The detail request sends only the token and the topic id, so its cache key depends on
        // those two values alone.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mId);//话题id

        //缓存key
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.GET_TOPIC_DETAIL, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showDetail(res);
        }

        API.doPost(this, ApiUrl.GET_TOPIC_DETAIL, params,
                new MyStringCallback(this) {

                    @Override
                    public void onResponse(String response) {

                        if (HttpUtil.checkMsg(response, TopicDetailActivity.this)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showDetail(response.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike getTopicMessage, a failure here changes no state.
                        super.onError(call, e);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Fills the header card from a parsed BaseRet<TopicDetailData>. A parse failure shows the same
     * toast as the message list does.
     */
    public void showDetail(String res) {
        BaseRet<TopicDetailData> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<TopicDetailData>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }

        if (ret != null && ret.getData() != null) {
            // While the image loads, and if it fails, icon_album_default is shown.
            Glide.with(mContext).load(ret.getData().getTag_image()).error(R.drawable.icon_album_default).
                    placeholder(R.drawable.icon_album_default).into(mIvHeadImage);
            mTvDesc.setText(ret.getData().getTag_name());
            // Appending "" turns each count into a String before it is passed to setText.
            mTvTopicNum.setText(ret.getData().getUser_count() + "");
            mTvJoinNum.setText(ret.getData().getFangle_count() + "");
            mTvGuide.setText(ret.getData().getTag_descript());
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging and reloads the topic detail and messages.
        mPage = 0;
        getData();
        getTopicMessage(mType);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage rises before the check. With mTotal 25: page 1 (10) and page 2 (20) go ahead, page
        // 3 (30) stops with a toast. When mTotal <= PAGE_SIZE nothing is requested and false is
        // returned.
        mPage++;
        if (mTotal > PAGE_SIZE) {
            if (mTotal <= mPage * PAGE_SIZE) {
                ToastUtil.show(mContext, R.string.no_data);
                refreshLayout.endLoadingMore();
                return false;
            } else {
                getTopicMessage(mType);
            }
        }
        // Returns true only when mTotal is above PAGE_SIZE. That covers both the case where a page
        // was requested and the case where the toast was shown.
        return mTotal > PAGE_SIZE;
    }


}
