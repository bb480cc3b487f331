/*
 * Shows one discussion post with its author, tags, HTML body and paged replies. From it the user
 * can like the post, share it, open the like and reply lists, and post comments or replies through
 * an input bar with an emoji panel. onCreate binds the views and reads the post id and type from
 * the intent. getDetail and getReplyList then each render any cached response, post to the API,
 * and re-cache and re-render only when the fresh response differs. mPage and mTotal drive reply
 * paging, which resume, pull-to-refresh, load-more and comment posting share. A root layout-change
 * listener treats large height changes as the keyboard opening or closing and swaps the keyboard
 * and the emoji panel.
 */
package com.dalvolor.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.leanchatlib.adapter.ChatEmotionGridAdapter;
import com.avoscloud.leanchatlib.adapter.ChatEmotionPagerAdapter;
import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.event.ScrollToBottomEvent;
import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AddCommentRet;
import com.dalvolor.api.model.dodocommunity.DeliverReplyListRet;
import com.dalvolor.api.model.dodocommunity.DiscussDetailRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ForumListAdapter;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.KeybordUtils;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.DoDo_ListView;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.KeyBackObservableEditText;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.ThumbUpView;
import com.bradatia.ShareDataBean;
import com.bradatia.SharePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own pull-to-refresh delegate and root layout-change listener; onCreate registers
 * both.
 */
public class DiscussDetailActivity extends DoDoBaseActivity
        implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnLayoutChangeListener {
    /**
     * Replies requested per page. The start offset sent is mPage * PAGE_SIZE, so page 2 asks for
     * items from 20 with count 10.
     */
    private static final int PAGE_SIZE = 10;
    private View activityRootView;// 键盘弹出根布局
    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Nullable
    @Bind(R.id.iv_like)
    ThumbUpView ivLike;
    @Nullable
    @Bind(R.id.iv_favorite)
    ImageView ivfavorite;
    private ForumListAdapter mAdapter;
    private String mCommentContent;
    private String mCommentReplyId;
    /**
     * Holds the replies shown by mAdapter. showReplyList clears and extends it in place, so the
     * adapter must keep referring to this same list.
     */
    private ArrayList<DeliverReplyListRet> mDataList;
    /**
     * Comes from the "deliver_id" intent extra. It is sent as the post id by every request on this
     * screen and passed on to the like and reply list screens.
     */
    private String mDiscussId;
    /**
     * Taken from the "deliver_type" extra, or "discuss" when that extra is absent. It is sent with
     * the detail and favorite requests and the like list.
     */
    private String mDiscussType;
    @Bind(R.id.et_text)
    KeyBackObservableEditText mEtText;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;
    @Nullable
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Bind(R.id.lyt_main)
    FrameLayout mLytContent;
    @Bind(R.id.lyt_input)
    LinearLayout mLytInput;
    private BottomPopupWindow mMoreClickPopupWindow;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.rl_emoji)
    RelativeLayout mRlEmoji;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    private SharePopupWindow mSharePopupWindow;
    @Nullable
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Nullable
    @Bind(R.id.web_content)
    WebView mWebContent;
    /**
     * Optional event passed in by the opening screen. After a successful like toggle it supplies
     * the list position that the new add or subtract event refers to.
     */
    private MessageOptionEvent messageOptionEvent;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Nullable
    @Bind(R.id.tv_comment_list)
    TextView tvCommentList;
    @Bind(R.id.tv_discuss_title)
    TextView tvDiscussTitle;
    @Nullable
    @Bind(R.id.tv_favorite_count)
    TextView tvFavoriteCount;
    @Nullable
    @Bind(R.id.tv_name)
    TextView tvName;
    @Nullable
    @Bind(R.id.tv_publish_time)
    TextView tvPublishTime;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set in onCreate to a third of the screen height. With a 1920 px screen it is 640, so the
     * root must shrink or grow by more than 640 px to count as the keyboard toggling.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    /**
     * One indicator per emoji page, filled from three fixed ids in initEmotionPager and kept in
     * step with the pager's selected page.
     */
    protected List<ImageView> indicators = new ArrayList<>();
    /**
     * Starts as an empty object and is replaced by each parsed detail. The share action reads the
     * title and content from it.
     */
    private DiscussDetailRet mDiscussDetail = new DiscussDetailRet();
    /**
     * Whether the current user likes the post. It is set from my_favorite in showDiscuss and
     * flipped after each confirmed toggle, and addFavorite uses it to pick the delete or the add
     * endpoint.
     */
    private boolean isFavorite = false;
    /**
     * Zero-based reply page. Zero means replace the list and use the page-0 cache; higher values
     * append.
     */
    private int mPage = 0;//列表显示第一页
    /**
     * Total reply count from the last non-empty page. Load-more compares it with mPage *
     * PAGE_SIZE.
     */
    private int mTotal = 0;
    private ArrayList<String> mMoreList = new ArrayList<>();
    /**
     * Handles the bottom popup opened from a reply row. Position 0 is its only entry: it opens the
     * input bar with a hint naming the reply target, which onItemClick stored in mCommentContent,
     * and toggles the soft keyboard.
     */
    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0://回复
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    mEtText.setHint(getResources().getString(R.string.please_reply, mCommentContent));
                    //切换软键盘显示
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    /**
     * Order matters: views must be bound before initHead, initData and getReply touch them, and
     * getReply must create the adapter before getReplyList reads its count.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        ButterKnife.bind(this);
        InputMethodUtils.show(this, mEtText);
        AppTools.initWebView(mWebContent);

        initHead();

        initData();

        getReply();

        activityRootView = findViewById(R.id.lyt_main);
        activityRootView.addOnLayoutChangeListener(this);
        // 获取屏幕高度
        screenHeight = DiscussDetailActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;

        // 下拉刷新
        initRefresh(savedInstanceState, mRefreshLayout);
        // Scrolls the scroll view to (10, 10) 50 ms after creation, after the first layout pass
        // has been queued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(10, 10);
            }
        }, 50L);

    }

    /**
     * Without intent extras the id stays null and no detail is requested, but the emoji pager and
     * the input listeners are still set up.
     */
    private void initData() {
        ivLike.setUnLikeType(ThumbUpView.LikeType.broken);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mDiscussId = bundle.getString("deliver_id");
            mDiscussType = bundle.getString("deliver_type") == null ? "discuss" : bundle.getString("deliver_type");
            messageOptionEvent = (MessageOptionEvent) bundle.getSerializable("event");
            getDetail();
        }
        initEmotionPager();
        // Back while the emoji toggle is checked hides the input bar, collapses the emoji panel to
        // zero height and unchecks the toggle; otherwise back only closes the keyboard. Returning
        // true consumes the back press either way.
        mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                if (mInputBarBtnMotion.isChecked()) {
                    mLytInput.setVisibility(View.GONE);
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    linearParams.height = 0;
                    mRlEmoji.setLayoutParams(linearParams);
                    mInputBarBtnMotion.setChecked(false);
                } else {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                }
                return true;
            }
        });
        // Empty text shows a prompt on any editor action. Only the IME send action posts the
        // comment, closes the keyboard and returns true to consume the event.
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean res = false;
                String info = mEtText.getText().toString();
                if (info.length() < 1) {
                    ToastUtil.show(DiscussDetailActivity.this, R.string.please_write_reply_info);
                } else if (actionId == EditorInfo.IME_ACTION_SEND) {// 发送键
                    addComment(info);
                    KeybordUtils.closeKeybord(mEtText, mContext);
                    res = true;
                }
                return res;
            }

        });
        // The CheckBox has already flipped when onClick runs. Checked means show emoji: the
        // keyboard is closed, and onLayoutChange opens the panel when the root grows. Unchecked
        // collapses the panel and reopens the keyboard.
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputBarBtnMotion.isChecked()) {// 要显示表情，隐藏软键盘
                    KeybordUtils.closeKeybord(mEtText, mContext);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    linearParams.height = 0;
                    mRlEmoji.setLayoutParams(linearParams);
                    SoftInputUtils.showSoftInput(mContext, mEtText);
                    KeybordUtils.openKeybord(mEtText, mContext);
                }
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
    }

    private void initHead() {
        mHeaderLayout.showTitle("讨论详情");
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    /**
     * Creates the list and the adapter that share it, then loads the first reply page.
     */
    private void getReply() {
        mDataList = new ArrayList<>();
        mAdapter = new ForumListAdapter(DiscussDetailActivity.this, mDataList);
        mListView.setAdapter(mAdapter);
        getReplyList();
    }

    /**
     * Records the tapped reply's name and id as the reply target for addComment. The position is
     * used directly as the index into mDataList.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mMoreList.clear();
        mMoreList.add("回复");
        mMoreClickPopupWindow = new BottomPopupWindow(this, mMoreList, onItemMoreClick1, R.color.title_text_color);
        mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCommentContent = mDataList.get(position).getReply_rname();
        mCommentReplyId = mDataList.get(position).getReply_id();
    }

    /**
     * Branches on the clicked view's id. Only the comment-list case uses the shared bundle bd.
     */
    @OnClick({R.id.lyt_recommendation, R.id.lyt_like, R.id.lyt_comment, R.id.lyt_comment_list, R.id.iv_favorite})
    public void onClick(View v) {
        Bundle bd = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_recommendation:
                //分享
                String url = "https://www.forum.example/SitePublic/";
                getString(R.string.app_name);
                // Builds the share payload: the user's token and id, this post's id, type "blog",
                // the title, and the body text only when it is non-null. The image path is empty.
                ShareDataBean mshareData = new ShareDataBean();
                String title = mDiscussDetail.getTitle();
                String text = mDiscussDetail.getContent();
                mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                mshareData.setDodo_post_share_url(url);
                mshareData.setId(this.mDiscussId);
                mshareData.setShare_title_url(url);
                mshareData.setShare_url(url);
                mshareData.setType("blog");
                mshareData.setShare_title(title);
                if (text != null) {
                    mshareData.setShare_text(text);
                }
                mshareData.setShare_img_path("");
                mSharePopupWindow = new SharePopupWindow(mContext, mshareData, "0");
                mSharePopupWindow.showAtLocation(mLytContent,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Passes the current like state, so an already liked post sends a delete request and
            // an unliked one sends an add.
            case R.id.lyt_like:
                addFavorite(isFavorite);
                break;
            // Tapping the favorite icon opens the list of users who liked the post; it does not
            // toggle the like.
            case R.id.iv_favorite:
                Bundle bundle = new Bundle();
                bundle.putString("like_id", this.mDiscussId);
                bundle.putString("like_type", mDiscussType);
                AppTools.toIntent(mContext, bundle, LikeListActivity.class);
                break;
            case R.id.lyt_comment_list:
                bd.putString("deliver_id", this.mDiscussId);
                AppTools.toIntent(DiscussDetailActivity.this, bd, ReplyListActivity.class);
                break;
            // Clears the reply target so the next addComment posts a top-level comment with no
            // fangle_content or reply_id, then opens the input bar and the keyboard.
            case R.id.lyt_comment:
                mCommentContent = null;
                mCommentReplyId = null;
                mLytInput.setVisibility(View.VISIBLE);
                mRlEmoji.setVisibility(View.GONE);
                //切换软键盘显示
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

        }
    }

    /**
     * Renders one reply page from JSON, whether cached or fresh. A parse failure shows an error
     * toast and stops. A non-empty page replaces the list on page 0 and is appended on later
     * pages; an empty page leaves the list as it is. The total label is always set from
     * ret.getTotal().
     */
    @SuppressLint("StringFormatMatches")
    public void showReplyList(String res) {
        if (res != null && res.length() > 0) {
            if (res != null && res.length() > 0) {
                BaseRet<List<DeliverReplyListRet>> ret;
                try {
                    ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<DeliverReplyListRet>>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.error_data_api);
                    return;
                }
                if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                    if (mPage == 0) {
                        mDataList.clear();
                    }
                    mTotal = ret.getTotal();
                    mDataList.addAll(ret.getData());
                    mAdapter.notifyDataSetChanged();
                }
                tvCommentList.setText(getResources().getString(R.string.all_reply_num, ret.getTotal()));
            }
        }
    }

    /**
     * Shows CONTENT if rows already exist, else LOADING, then requests page mPage. The cache key
     * includes the start offset, but a cached response is shown, and the cache written, only for
     * page 0. A fresh page-0 response is re-rendered only when it differs from the cached string.
     */
    private void getReplyList() {
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("discuss_id", mDiscussId);
        // With mPage 3 this sends start "30" and count "10".
        params.put("start", String.valueOf((mPage) * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_DELIVER_REPLY_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (mPage == 0 && res != null) {
            showReplyList(res);
        }
        API.doPost(this, ApiUrl.DODO_DELIVER_REPLY_LIST, params, new MyStringCallback(this) {
            // Set by onError so the later onAfter does not overwrite the ERROR view with CONTENT.
            private boolean mShowError = false;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (mPage == 0) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showReplyList(response.toString());
                        }
                    } else {
                        showReplyList(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Only a failure on the first page changes the state view, and each error view
                // gets a tap-to-retry that calls getReplyList again. Failures on later pages leave
                // the list as shown.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        mShowError = true;
                        multiStateView.getView(MultiStateView.ViewState.ERROR)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getReplyList();
                                    }
                                });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getReplyList();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                if (mAdapter != null) {
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        if (mPage == 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getReplyList();
                                        }
                                    });
                        } else {
                            ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                        }
                    } else if (!mShowError) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                }
            }
        });

    }

    /**
     * Same cache-then-network flow as getReplyList without paging. The cached detail is shown
     * whenever present, and a fresh response is cached and rendered only when it differs from the
     * cache.
     */
    private void getDetail() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String, String> params = new HashMap();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("id", mDiscussId);
        params.put("type", mDiscussType);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_DISCUSS_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showDiscuss(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_DISCUSS_DETAIL, params, new MyStringCallback(this) {
            // Keeps onAfter from replacing the ERROR view set by onError with CONTENT.
            private boolean mShowError = false;

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showDiscuss(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    mShowError = true;
                    multiStateView.getView(MultiStateView.ViewState.ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDetail();
                                }
                            });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDetail();
                                }
                            });
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getDetail();
                                }
                            });
                } else if (!mShowError) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });

    }

    /**
     * Parses the detail and fills the author, like state, time, title, body and tags; a parse
     * failure shows an error toast and stops. isFavorite is reset to false and set only when
     * my_favorite is 1, so a response without a favorite block counts as not liked.
     */
    public void showDiscuss(String res) {
        if (HttpUtil.checkMsg(res, mContext)) {
            if (res != null) {
                BaseRet<DiscussDetailRet> ret;
                try {
                    ret = new Gson().fromJson(res, new TypeToken<BaseRet<DiscussDetailRet>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.error_data_api);
                    return;
                }
                if (ret != null && ret.getData() != null) {
                    mDiscussDetail = ret.getData();
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    AppTools.loadCircleImg(mContext, ret.getData().getUser_info().getIcon(), mImgIcon);
                    tvName.setText(ret.getData().getUser_info().getReal_name());
                    isFavorite = false;
                    if (ret.getData().getFavorite() != null) {
                        String mDiscussTotal;
                        // A total of zero or less leaves the count label empty, which
                        // setUserLikeState later reads as zero.
                        if (ret.getData().getFavorite().getFavorite_total() <= 0) {
                            mDiscussTotal = "";
                        } else {
                            mDiscussTotal = "" + ret.getData().getFavorite().getFavorite_total();
                        }
                        tvFavoriteCount.setText(mDiscussTotal);
                        if (ret.getData().getFavorite().getMy_favorite() == 1) {
                            isFavorite = true;
                        }
                    }
                    // isInit true only applies colours and the icon; the count label set just
                    // above is left as is.
                    setUserLikeState(isFavorite, true);
                    if (isFavorite) {
                        ivLike.setLike();
                    } else {
                        ivLike.setUnlike();
                    }

                    // A null or empty time hides the label.
                    if (ret.getData().getTime() == null || ret.getData().getTime().equals("")) {
                        tvPublishTime.setVisibility(View.GONE);
                    } else {
                        // When the year in the first four characters of the formatted date is
                        // before the current year, the full dash-separated date is shown.
                        // Otherwise the first five characters are dropped, which removes the year
                        // and its dash from a year-first date.
                        if (Integer.parseInt(AppTools.getTimeOfDate(ret.getData().getTime()).substring(0, 4))
                                < Calendar.getInstance().get(Calendar.YEAR)) {
                            tvPublishTime.setText(AppTools.getTimeOfDate(ret.getData().getTime(), "-"));
                        } else {
                            tvPublishTime.setText(AppTools.getTimeOfDate(ret.getData().getTime(), "-").substring(5));
                        }
                    }
                    // Prefixes the title with its content-type name in square brackets.
                    tvDiscussTitle.setText("[" + ret.getData().getDiscuss_content_type_name() + "] " + ret.getData().getTitle());
                    // Strips style markup from the body, then replaces face codes at size 24 (20 ×
                    // 1.2) before loading it as HTML.
                    String result = AppTools.repFaceString(AppTools.delHTMLTagStyle(ret.getData().getContent()), (int) (20 * 1.2));
                    // The asset base URL lets relative references in the body resolve against the
                    // app's bundled assets.
                    mWebContent.loadDataWithBaseURL("file:///android_asset/", result, "text/html", "UTF-8", "");
                    if (ret.getData().getTags() != null && ret.getData().getTags().size() > 0) {
                        mTvTag.setVisibility(View.VISIBLE);
                        // Joins the tags with a space after each one, trailing space included,
                        // into the tag label.
                        String tags = "";
                        for (String a : ret.getData().getTags()) {
                            tags = tags + a + " ";
                        }
                        mTvTag.setText(getResources().getString(R.string.all_tag, tags));
                    } else {
                        mTvTag.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtil.PostDataError(mContext);
            }
        }
    }

    /**
     * type is the like state before the request: true posts to the delete endpoint and false to
     * the add endpoint. A loading dialog covers the request and is dismissed in onAfter whatever
     * the outcome.
     */
    private void addFavorite(final boolean type) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mDiscussId);
        params.put("type", mDiscussType);
        ApiUrl url;
        if (type) {
            url = ApiUrl.DODO_DEL_FAVORITE;
        } else {
            url = ApiUrl.DODO_ADD_FAVORITE;
        }
        API.doPost(this, url, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        // Local state flips only when the server reports status true; a false
                        // status shows an operation-failed toast and changes nothing.
                        if (ret.getData().isStatus()) {
                            isFavorite = !isFavorite;
                            if (isFavorite) {
                                ivLike.Like();
                                // When the screen was opened with an event, the new state is
                                // broadcast as an add or subtract like for the same item. USER_MSG
                                // origins also carry a group position.
                                if (messageOptionEvent != null) {
                                    if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                    } else {
                                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                    }
                                }
                            } else {
                                ivLike.UnLike();
                                if (messageOptionEvent != null) {
                                    if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_SUBTRACT, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                    } else {
                                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_SUBTRACT, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                    }
                                }
                            }
                            // Passes the new state, the inverse of type, with isInit false so the
                            // count label is incremented or decremented.
                            setUserLikeState(type ? false : true, false);
                        } else {
                            ToastUtil.show(mContext, R.string.operate_fail);
                        }
                    }
                } else {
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
     * With isInit false, liking adds 1 to the shown count, turning an empty label or "0" into "1".
     * Unliking subtracts 1 and blanks the label at zero or below, so "1" becomes "0" and then "".
     * With isInit true only the colours change.
     */
    private void setUserLikeState(boolean isLike, Boolean isInit) {
        if (isLike) {
            ivfavorite.setBackgroundResource(R.drawable.unsub_on);
            // A liked post gets a transparent count background and a highlight text colour; an
            // unliked one gets a white background and grey text.
            tvFavoriteCount.setBackgroundColor(0x00FFFFFF);
            tvFavoriteCount.setTextColor(0xFFFF4742);
            if (!isInit) {
                if (tvFavoriteCount.getText().toString().equals("")
                        || tvFavoriteCount.getText().toString().equals("0")) {
                    tvFavoriteCount.setText("1");
                } else {
                    tvFavoriteCount.setText("" + (Integer.parseInt(tvFavoriteCount.getText().toString()) + 1));
                }
            }
        } else {
            ivfavorite.setBackgroundResource(R.drawable.unsub_on);
            tvFavoriteCount.setBackgroundColor(Color.WHITE);
            tvFavoriteCount.setTextColor(0xFF999999);
            if (!isInit) {
                tvFavoriteCount.setText("" + (Integer.parseInt(tvFavoriteCount.getText().toString()) - 1));
                if (Integer.parseInt(tvFavoriteCount.getText().toString()) <= 0) {
                    tvFavoriteCount.setText("");
                }
            }
        }
    }

    /**
     * Reloads the first reply page each time the screen returns to the foreground, for example
     * after coming back from the reply list.
     */
    protected void onResume() {
        super.onResume();
        mPage = 0;
        getReplyList();
    }

    /**
     * Pull-to-refresh also restarts at page 0, so the first page replaces the list.
     */
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPage = 0;
        getReplyList();
    }

    /**
     * Advances mPage first, then fetches only if items remain beyond it. With mTotal 25: page 1
     * (25 > 10) fetches, page 2 (25 > 20) fetches, page 3 (25 > 30 is false) ends loading and
     * shows the no-data toast because 25 > 10. Returning false means no load is in progress.
     */
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPage += 1;
        if (mTotal > mPage * PAGE_SIZE) {
            getReplyList();
            return true;
        }
        if (mTotal > PAGE_SIZE) {
            ToastUtil.show(this, R.string.no_data);
        }
        refreshLayout.endLoadingMore();
        return false;
    }

    // 初始化表情控件
    private void initEmotionPager() {
        // Builds one grid page per emoji group. An offscreen limit of 3 keeps up to three pages on
        // each side of the current one alive.
        List<View> views = new ArrayList();
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++) {
            views.add(getEmotionGridView(i));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);

        indicators.add((ImageView) findViewById(R.id.indicator_1));
        indicators.add((ImageView) findViewById(R.id.indicator_2));
        indicators.add((ImageView) findViewById(R.id.indicator_3));
        indicators.get(0).setSelected(true);
        indicators.get(1).setSelected(false);
        indicators.get(2).setSelected(false);

        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Only three indicators exist, so a selected page beyond them leaves the indicators
            // unchanged; otherwise only the matching indicator is marked selected.
            @Override
            public void onPageSelected(int position) {
                if (position < indicators.size()) {
                    for (int i = 0; i < indicators.size(); i++) {
                        indicators.get(i).setSelected(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Inflates one grid of emoji for group pos. A tap replaces the current selection in mEtText
     * with the emoji text, renders the whole text again through EmotionHelper.replace at 1.2 × the
     * text size, and puts the cursor after the inserted emoji.
     */
    private View getEmotionGridView(int pos) {
        View allView = LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) allView.findViewById(R.id.gridview);
        ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridView.setAdapter(chatEmotionGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emotionText = (String) parent.getAdapter().getItem(position);
                // The start is read before setText because setting new text resets the selection.
                // With the cursor at 5 and emoji text of length 4, the cursor ends at 9.
                int start = mEtText.getSelectionStart();
                StringBuffer sb = new StringBuffer(mEtText.getText());
                sb.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                mEtText.setText(EmotionHelper.replace(mContext, sb.toString(), (int) (mEtText.getTextSize() * 1.2)));
                // 设置下次光标的位置
                CharSequence info = mEtText.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, start + emotionText.length());
                }

            }
        });
        return gridView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms, as on a first layout, are ignored. With keyHeight 640, a bottom falling
        // from 1800 to 1000 (800 > 640) counts as the keyboard opening: the emoji panel collapses
        // and the input bar shows.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
            linearParams.height = 0;
            mRlEmoji.setLayoutParams(linearParams);
            SoftInputUtils.showSoftInput(mContext, mEtText);
            mLytInput.setVisibility(View.VISIBLE);
            mRlEmoji.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            if (!mInputBarBtnMotion.isChecked()) {
                mLytInput.setVisibility(View.GONE);
            } else {
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                linearParams.height = DensityUtil.dip2px(mContext, 200f);
                mRlEmoji.setLayoutParams(linearParams);
                SoftInputUtils.showSoftInput(mContext, mEtText);
                KeybordUtils.closeKeybord(mEtText, mContext);
            }
        }
    }

    /**
     * Posts the text for the current post. fangle_content is added only when a reply target name
     * is set, and reply_id only together with it. On success the replies reload from page 0, the
     * keyboard closes and the input bar hides. A loading dialog covers the request and is
     * dismissed in onAfter.
     */
    private void addComment(String content) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mDiscussId);
        params.put("type", "discuss");
        params.put("content", content);
        if (mCommentContent != null && mCommentContent.length() > 0) {
            params.put("fangle_content", mCommentContent);
            if (mCommentReplyId != null && mCommentReplyId.length() > 0) {
                params.put("reply_id", mCommentReplyId);
            }
        }
        API.doPost(this, ApiUrl.DODO_ADD_COMMENT, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    BaseRet<AddCommentRet.ResultData> ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<BaseRet<AddCommentRet.ResultData>>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret != null && ret.getData() != null) {
                        // A response with status false shows no message and keeps the input bar
                        // open.
                        if (ret.getData().isStatus()) {
                            mPage = 0;
                            getReplyList();
                            KeybordUtils.closeKeybord(mEtText, mContext);
                            mLytInput.setVisibility(View.GONE);
                            ToastUtil.show(mContext, "发布成功");
                        }
                    } else {
                        ToastUtil.PostDataError(mContext);
                    }
                } else {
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
}
