/*
 * Shows one community question with its paged answers, reading the question id and an optional
 * MessageOptionEvent from the launching intent. onResume reloads both the question and page zero
 * of the answers each time the screen comes to the front. Each load first renders any cached
 * response and then posts the request, so showQuestion and showContent can each run twice per
 * load, once with cached data and once with fresh data. Pulling up raises mPage and fetches the
 * next PAGE_SIZE answers; mTotal from the last response decides whether more remain, and
 * mPageFailed keeps a failed page's number so the same page is retried. Tapping the collect row
 * toggles the favorite through a post, and tapping an answer or a photo opens its detail or
 * preview screen.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AnswerListRet;
import com.dalvolor.api.model.dodocommunity.QuestionDetailRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.AnswerListAdapter;
import com.dalvolor.community.adapter.QuestionPhotoAdapter;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.DoDo_ListView;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.InterlocutionHeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.NoScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 问题回答列表
 */
public class QuestionDetailActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Page size for the answer list. Start offsets are multiples of it, and it is also sent as the
     * "count" request parameter.
     */
    private static final int PAGE_SIZE = 10;
    @Nullable
    @Bind(R.id.qheaderLayout)
    InterlocutionHeaderLayout mQuestionHeaderLayout;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Nullable
    @Bind(R.id.photo_gridview)
    NoScrollGridView mImgGridView;
    /**
     * The binder still requires this view, because onItemClick is bound to it.
     */
    @Nullable
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Bind(R.id.iv_name)
    TextView ivName;
    @Bind(R.id.tv_content)
    TextView ivDesc;
    /**
     * Holds the collect count as text, and setUserLikeState parses it as an integer, so it must
     * contain a plain number by the time that method runs.
     */
    @Bind(R.id.favorite_count)
    TextView favoriteCount;
    @Bind(R.id.iv_collect)
    ImageView mIvCollect;
    @Bind(R.id.iv_title)
    TextView ivTitle;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.sv_main)
    ScrollView mScrollView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.tv_tag)
    TextView mTvTag;

    /**
     * Holds image URLs taken from the question description. mPhotoAdapter and the preview click
     * handler share this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<String> mImgList = new ArrayList<>();
    /**
     * Backs mAnswerAdapter and is indexed by list position in onItemClick. A page-zero response
     * replaces its contents, while later pages append to it.
     */
    private List<AnswerListRet> mAnswerList = new ArrayList<>();
    private String mQuestionId;
    private AnswerListAdapter mAnswerAdapter;
    private QuestionPhotoAdapter mPhotoAdapter;
    /**
     * Tells whether the current user has collected the question. It is set from my_collect in
     * showQuestion and flipped after each successful collect post.
     */
    private boolean isFavorite = false;
    /**
     * Comes from the caller under the key "event". When present, every shown question posts a new
     * event that carries this event's position and option source together with the current comment
     * count.
     */
    private MessageOptionEvent messageOptionEvent;
    private String mQuestionTitle;
    /**
     * Total answer count from the last answer-list response; it drives the header title and the
     * load-more check.
     */
    private int mTotal = 0;
    /**
     * Zero-based page index that sets the request offset, for example page 2 sends start "20".
     */
    private int mPage = 0;
    /**
     * Set only when a page after the first fails; the next load-more then requests the same page
     * again instead of advancing.
     */
    private boolean mPageFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initHead and initData, because both use the bound views
        // directly.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        initHead();
        initData();
        //刷新控件初始化相关设置
        mRefreshLayout.setDelegate(this);
        // Pull-down stays off until showContent sees more than PAGE_SIZE answers.
        mRefreshLayout.setPullDownRefreshEnable(false);
        //上拉刷新样式设置
        initRefresh(savedInstanceState, mRefreshLayout);
    }

    /**
     * 初始化界面
     */
    private void initData() {
        // The adapter wraps mImgList before any detail arrives, so getImageInfo only has to refill
        // the list and notify the adapter.
        mPhotoAdapter = new QuestionPhotoAdapter(mContext, mImgList);
        mImgGridView.setAdapter(mPhotoAdapter);
        Bundle bundle = getIntent().getExtras();
        // Without extras, mQuestionId stays null and no detail is requested here, but onResume
        // still issues its requests with that id.
        if (bundle != null) {
            mQuestionId = bundle.getString("question_id");
            messageOptionEvent = (MessageOptionEvent) bundle.getSerializable("event");
            //获取问题详情
            getQuestionDetail();
        }
        // Built after the extras are read, so the adapter receives the question id rather than
        // null when extras exist.
        mAnswerAdapter = new AnswerListAdapter(mContext, mAnswerList, mQuestionId);
        mListView.setAdapter(mAnswerAdapter);
        //点击图片放大预览
        mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each URL is wrapped in a PhotoData with an empty first argument, and the whole
                // list goes along with the tapped position, so the viewer opens on the tapped
                // image and can page through the rest.
                ArrayList<PhotoData> mShowImgs = new ArrayList<>();
                for (int i = 0; i < mImgList.size(); i++) {
                    mShowImgs.add(new PhotoData("", mImgList.get(i)));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("show_imgs", mShowImgs);
                bundle.putInt("curr_img", position);
                AppTools.toIntent(mContext, bundle, DodoPhotoViewActivity.class);
            }
        });
        //描述可以复制
        ivDesc.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Making the text selectable lets users copy the description; the transformation set just
        // before shows carriage returns as zero-width characters.
        ivDesc.setTextIsSelectable(true);
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        // The title shows zero answers until showContent replaces it with mTotal.
        mQuestionHeaderLayout.showTitle(getResources().getString(R.string.num_of_answer, "0"));
        mQuestionHeaderLayout.showLeftButton(R.string.back, null);
        mQuestionHeaderLayout.showBackButton();
        // mQuestionTitle is null until showQuestion has run, so an early tap passes a null
        // question content.
        mQuestionHeaderLayout.showRightButton(R.string.title_answer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_id", mQuestionId);
                bundle.putString("question_content", mQuestionTitle);
                AppTools.toIntent(mContext, bundle, AnswerActivity.class);
            }
        });
    }

    /**
     * 回答详情
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped position indexes mAnswerList directly, and the answer id travels together
        // with the question id.
        bundle.putString("answer_id", mAnswerList.get(position).getId());
        bundle.putString("question_id", mQuestionId);
        AppTools.toIntent(mContext, bundle, AnswerDetailActivity.class);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.lyt_collect})
    public void onClick(View v) {
        // Only lyt_collect is bound to this handler; any other id does nothing.
        switch (v.getId()) {
            case R.id.lyt_collect:
                addCollection();
                break;
            default:
                break;
        }
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // The dialog stays up from before the post until onAfter dismisses it below.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mQuestionId);
        params.put("type", "question");
        API.doPost(this, ApiUrl.DODO_ADD_COLLECT, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret = new Gson().fromJson(response,
                            new TypeToken<SampleResultRet>() {
                            }.getType());
                    // A null body or null data leaves the state unchanged and shows no message.
                    if (ret != null) {
                        if (ret.getData() != null) {
                            if (ret.getData().isStatus()) {
                                // A true status flips the local flag, and setUserLikeState then
                                // moves the star and the shown count by one in the new direction.
                                isFavorite = !isFavorite;
                                setUserLikeState(isFavorite);
                            } else {
                                ToastUtil.show(mContext, "操作失败");
                            }
                        }
                    }
                } else {
                    // This covers a response that fails checkMsg, as opposed to a transport error,
                    // which onError handles.
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    /**
     * 更新收藏状态及收藏数
     */
    public void setUserLikeState(boolean isFavorite) {
        // Adjusts rather than sets the count, for example "5" becomes "6" on true and "4" on
        // false. Integer.parseInt throws NumberFormatException when the shown text is not a plain
        // integer.
        if (isFavorite) {
            mIvCollect.setImageResource(R.drawable.collect_star_f);
            favoriteCount.setText("" + (Integer.parseInt(favoriteCount.getText
                    ().toString()) + 1));
        } else {
            mIvCollect.setImageResource(R.drawable.collect_star);
            favoriteCount.setText("" + (Integer.parseInt(favoriteCount.getText
                    ().toString()) - 1));
        }
    }

    /**
     * 获取问题详情
     */
    private void getQuestionDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mQuestionId);
        // The cache key is derived from the URL and the params, so each question id has its own
        // cache entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl
                .DODO_GET_QUESTION_DETAIL, params);
        String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        // The cached copy is shown at once. The fresh response is shown again and overwrites the
        // cache only when checkMsg accepts it.
        if (res != null) {
            showQuestion(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_QUESTION_DETAIL, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, QuestionDetailActivity.this)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showQuestion(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure nothing beyond the superclass runs, so any cached question already on
                // screen stays.
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 显示问题
     */
    public void showQuestion(String res) {
        BaseRet<QuestionDetailRet> ret;
        // A parse failure shows an error toast and returns before any view is touched.
        try {
            ret = new Gson().fromJson(res,
                    new TypeToken<BaseRet<QuestionDetailRet>>() {
                    }.getType());

        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        if (ret != null) {
            if (ret.getData() != null) {
                // /是否收藏
                isFavorite = ret.getData().getMy_collect().equals("1");
                setUserLikeState(isFavorite);
                String tag = "";
                // Tags are joined with the ideographic comma from the code, for example tags a, b
                // and c become "a、b、c". An empty tag list leaves the string empty, which hides
                // mTvTag.
                for (int m = 0; m < ret.getData().getTag().size(); m++) {
                    if (m == 0) {/// 处理标签
                        tag += ret.getData().getTag().get(m);
                    } else {
                        tag += "、" + ret.getData().getTag().get(m);
                    }
                }
                if (tag.equals("")) {
                    mTvTag.setVisibility(View.GONE);
                } else {
                    mTvTag.setVisibility(View.VISIBLE);
                    mTvTag.setText(getResources().getString(R.string.all_tag, tag));
                }

                mQuestionTitle = ret.getData().getTitle();
                ivTitle.setText(mQuestionTitle);
                ivName.setText(ret.getData().getUser_info().getReal_name());
                if (ret.getData().getUser_info().getIcon() != null)
                    AppTools.loadCircleImg(mContext, ret.getData().getUser_info().getIcon(), mImgIcon);

                if (messageOptionEvent != null) {
                    // Posted through the default EventBus with MSG_ADD and MSG_OPTION_COMMENT and
                    // the parsed comment_count. Because showQuestion can run for both cached and
                    // fresh data, one load can post this event twice.
                    EventBus.getDefault().post(new MessageOptionEvent(
                            new MessageOptionEventData(messageOptionEvent
                                    .getData().getPostion(),
                                    MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent
                                    .getData().getOption_from(), Integer.parseInt(ret.getData().getComment_count()))));
                }
                favoriteCount.setText(ret.getData().getCollect_count());
                // The emotion images are sized at 1.2 times the text size and then cast down, for
                // example a 14.5 px text size gives 17 px.
                ivDesc.setText(EmotionHelper.replace(mContext, AppTools.splitAndFilterString(ret.getData().getDesc(), 100), (int) (ivDesc.getTextSize() * 1.2)));
                // The description is hidden when it is blank after trimming, and nothing in this
                // class makes it visible again.
                if (ivDesc.getText().toString().trim().length() < 1) {
                    ivDesc.setVisibility(View.GONE);
                }
                // Images are read from the raw description, not from the filtered text shown
                // above.
                getImageInfo(ret.getData().getDesc());
            }
        }
    }

    /**
     * 获取问题里的图片信息
     */
    public void getImageInfo(String res) {
        mImgList.clear();
        String[] tempString = res.split("<img src=\"");
        for (int i = 0; i < tempString.length; i++) {
            if (tempString[i].contains("http://")) {
                if (tempString[i].contains("\" ")) {
                    mImgList.add(tempString[i].split("\" ")[0]);
                } else {
                    mImgList.add(tempString[i]);
                }
            }
        }
        mPhotoAdapter.notifyDataSetChanged();
        // Once hidden, the grid is not shown again by this method.
        if (mImgList.size() == 0) {
            mImgGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据
     */
    public void showContent(String res) {
        // A null response is ignored entirely, including the CONTENT state change at the end.
        if (res != null) {
            BaseRet<List<AnswerListRet>> ret;
            try {
                ret = new Gson().fromJson(res,
                        new TypeToken<BaseRet<List<AnswerListRet>>>() {
                        }.getType());

            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null) {
                if (ret.getData() != null) {
                    // Page zero replaces the list, while later pages append to it.
                    if (mPage == 0) {
                        mAnswerList.clear();
                    }
                    mAnswerList.addAll(ret.getData());
                    mTotal = ret.getTotal();
                    mQuestionHeaderLayout.showTitle(getResources().getString(R.string.num_of_answer, "" + mTotal));
                    mAnswerAdapter.notifyDataSetChanged();
                    // Enables pull-down only once more than one page exists, for example when the
                    // total is 25.
                    if (mTotal > PAGE_SIZE) {
                        mRefreshLayout.setPullDownRefreshEnable(true);
                    }
                }
            }
            // Switches to CONTENT after any parse that does not throw, even when the data is null.
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * 获取回答列表
     */
    private void getAnswerList() {
        // The full LOADING state is shown only for the first page; later pages keep the content
        // visible while the footer loads.
        if (mPage == 0) {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mQuestionId);
        params.put("sort", "0");
        // Cleared at the start of every request, so only a failure of this request can set it
        // again in onError.
        mPageFailed = false;
        // For example, mPage 2 sends start "20" with count "10".
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        // Start is part of the key, and only page-zero responses are stored, so later pages
        // normally find no cached entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl
                .DODO_GET_ANSWER_LIST_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showContent(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_ANSWER_LIST_DETAIL,
                params, new MyStringCallback(this) {
                    // Set once ERROR is displayed, so onAfter does not switch the view back to
                    // CONTENT over it.
                    private boolean errorShown = false;

                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, QuestionDetailActivity.this)) {
                            if (mPage == 0) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                            }
                            showContent(response.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Only pages after the first are marked failed; a failed first page is
                        // retried by tapping the error view instead.
                        mPageFailed = mPage > 0;
                        if (DdApp.getInstance().isNetConnect()) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            errorShown = true;
                            multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry reruns the same mPage, because the value has not
                                    // changed since the failed request.
                                    getAnswerList();
                                }
                            });
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getAnswerList();
                                }
                            });
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Both end calls run whichever gesture started the request, so neither the
                        // refresh nor the load-more indicator is left spinning.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // When offline with no cache, the first page shows NETWORK_ERROR with a
                        // retry and later pages show a toast. Otherwise CONTENT is restored unless
                        // ERROR is showing. Offline with a cached copy, this branch replaces the
                        // NETWORK_ERROR set in onError, because errorShown is set only on the
                        // ERROR path.
                        if (!DdApp.getInstance().isNetConnect() && res == null) {
                            if (mPage == 0) {
                                multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                                multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getAnswerList();
                                    }
                                });
                            } else {
                                ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                            }
                        } else if (!errorShown) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page zero makes every return to the screen reload from the first page, and
        // the response then clears the old list.
        mPage = 0;
        getQuestionDetail();
        getAnswerList();
        // The Handler is created on the main thread here, so the scroll runs there 100 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //延迟后将mScrollView滚动到(10, 10)位置
                mScrollView.scrollTo(10, 10);
            }
        }, 100);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down restarts from page zero, so showContent replaces the list instead of
        // appending.
        mPage = 0;
        getAnswerList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With mTotal 25, each pull raises mPage from 0 to 1 (25 > 10, load), then to 2 (25 > 20,
        // load), then to 3 (25 > 30 fails). The third pull ends loading and shows the no-data
        // toast, because more than one page existed. Returning true keeps the footer in its
        // loading state until onAfter ends it.
        boolean result = false;
        if (!mPageFailed) {
            mPage++;
        }
        if (mTotal > mPage * PAGE_SIZE) {
            getAnswerList();
            result = true;
        } else {
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            result = false;
        }
        return result;
    }
}
