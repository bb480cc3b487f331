/*
 * Shows one blog post with its comments and lets the user like it, share it, comment, reply and
 * delete their own comments. onCreate binds the views, then initData reads the blog id from the
 * intent extras and starts getDetail, while onResume resets paging and starts getCommentList. Both
 * requests render any cached body first and re-render only when the network body differs from it.
 * Comment paging lives in mPage and mTotal, which the refresh-layout callbacks, showComment and
 * the error handlers share. The input bar, emoji panel and soft keyboard are coordinated through
 * onLayoutChange, which infers keyboard show and hide from changes in the root view's height.
 */
package com.dalvolor.community.activity;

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
import com.dalvolor.api.model.dodocommunity.BlogDetailRet;
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommentListAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the refresh layout's delegate for pull-to-refresh and load-more of comments, and as the
 * layout-change listener that watches the root view for resizes caused by the keyboard.
 */
public class BlogDetailActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnLayoutChangeListener {
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.web_content)
    WebView mWebContent;
    @Bind(R.id.lyt_main)
    FrameLayout mLytContent;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Nullable
    @Bind(R.id.iv_like)
    ThumbUpView ivLike;
    @Nullable
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Nullable
    @Bind(R.id.tv_blog_title)
    TextView mTvTitle;
    @Nullable
    @Bind(R.id.tv_name)
    TextView tvName;
    @Nullable
    @Bind(R.id.iv_favorite)
    ImageView ivfavorite;
    @Nullable
    @Bind(R.id.tv_favorite_count)
    TextView tvFavoriteCount;
    @Nullable
    @Bind(R.id.tv_comment_list)
    TextView tvCommentList;
    @Nullable
    @Bind(R.id.tv_publish_time)
    TextView tvPublishTime;
    @Nullable
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Nullable
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.lyt_comment_list)
    LinearLayout mLytCommentList;
    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;
    @Bind(R.id.rl_emoji)
    RelativeLayout mRlEmoji;
    @Bind(R.id.et_text)
    KeyBackObservableEditText mEtText;
    @Bind(R.id.lyt_input)
    LinearLayout mLytInput;
    @Bind(R.id.multiStateView)
    com.kennyc.view.MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Root view watched for resizes; it is found in onCreate and registered as a listener in
     * onResume.
     */
    private View activityRootView;
    /**
     * Display height in pixels, read once in onCreate; a third of it becomes keyHeight.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;// 软件盘弹起后所占高度阀值
    /**
     * The three page dots under the emoji pager, added in order by initEmotionPager.
     */
    protected List<ImageView> indicators = new ArrayList<>();
    /**
     * Whether the current user has liked this blog; set from my_favorite in showBlog and flipped
     * after each successful like or unlike request.
     */
    private boolean isFavorite = false;
    /**
     * Formats publish times as year-month-day; showBlog drops the year when the post is from the
     * current year.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Event passed in by the opening screen through the extras; when it is null, no like or
     * comment changes are posted back over EventBus.
     */
    private MessageOptionEvent messageOptionEvent;
    private String mBlogId;

    private String imageUrl = "";
    private BottomPopupWindow mMoreClickPopupWindow;
    private SharePopupWindow mSharePopupWindow;
    /**
     * Labels for the popup shown when a comment is tapped; cleared and refilled on each tap.
     */
    private ArrayList<String> mMoreList = new ArrayList<>();
    /**
     * Backing list of mAdapter; showComment changes it and then notifies the adapter.
     */
    private ArrayList<CommentListRet> mDataList;
    private CommentListAdapter mAdapter;
    /**
     * Comments per page; a request starts at mPage * PAGE_SIZE, so page 2 starts at item 20.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based index of the last comment page requested; reset to 0 on resume, on refresh and
     * after adding or deleting a comment.
     */
    private int mPage = 0;
    /**
     * Total comment count reported by the server, which load-more uses to decide whether another
     * page exists.
     */
    private int mTotal = 0;
    /**
     * Name of the commenter being replied to; when non-empty, addComment sends it as
     * fangle_content, and the reply popups put it in the input hint.
     */
    private String mCommentContent;
    /**
     * Comment id sent as reply_id with a reply; it is cleared together with mCommentContent when a
     * top-level comment is started.
     */
    private String mCommentReplyId;
    /**
     * Id of the user's own comment tapped last, which the popup's delete item passes to
     * delComment.
     */
    private String mOperationId = "";
    /**
     * Starts as an empty object rather than null, so the share code can call its getters before
     * showBlog has replaced it.
     */
    private BlogDetailRet mBlogDetail = new BlogDetailRet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        // Must run before any bound field is used; everything below, including initHead and
        // initData, reads those fields directly.
        ButterKnife.bind(this);
        // Routes pull-to-refresh and load-more callbacks to this activity's delegate methods.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        InputMethodUtils.show(BlogDetailActivity.this, mEtText);
        AppTools.initWebView(mWebContent);
        initHead();
        // initData needs both the bound views and the intent extras, and it starts the detail
        // request only when extras are present.
        initData();
        activityRootView = findViewById(R.id.lyt_main);
        // keyHeight is a third of this height. For example, a 1920-pixel display gives 640, so the
        // root view must shrink by more than 640 pixels to count as the keyboard opening.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        // Runs 50 ms later on the main thread, after onCreate has returned and the content view
        // set above has had a chance to lay out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(10, 10);
            }
        }, 50);
    }

    /**
     * Sets up the empty comment list and adapter, reads blog_id, image and event from the extras,
     * builds the emoji pager and installs the input listeners on the edit text and the emoji
     * toggle.
     */
    private void initData() {
        // Chooses which animation ThumbUpView plays when the like is removed.
        ivLike.setUnLikeType(ThumbUpView.LikeType.broken);
        mDataList = new ArrayList<>();
        mAdapter = new CommentListAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        // Without extras, mBlogId stays null and no detail request is made, but onResume still
        // loads comments.
        if (bundle != null) {
            mBlogId = bundle.getString("blog_id");
            imageUrl = bundle.getString("image");
            messageOptionEvent = (MessageOptionEvent) bundle.getSerializable("event");
            getDetail();
        }
        initEmotionPager();
        // Back while the emoji toggle is checked closes the whole input area instead of leaving
        // the screen: the bar and panel are hidden, mRlEmoji is collapsed to height 0 and the
        // toggle is unchecked. Otherwise only the keyboard is closed. Returning true consumes the
        // back press in both cases.
        mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                if (mInputBarBtnMotion.isChecked()) {
                    mLytInput.setVisibility(View.GONE);
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji
                            .getLayoutParams();
                    params.height = 0;
                    mRlEmoji.setLayoutParams(params);
                    mInputBarBtnMotion.setChecked(false);
                } else {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                }
                return true;
            }
        });
        // Empty input only shows a reminder toast and returns false. Non-empty input is sent only
        // on the IME send action, which returns true so the editor does not handle the action
        // again.
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                String info = mEtText.getText().toString();
                if (info.length() < 1) {
                    ToastUtil.show(mContext, R.string.please_write_reply_info);
                } else {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        addComment(info);
                        // 隐藏软键盘
                        KeybordUtils.closeKeybord(mEtText, mContext);
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Checking the toggle only closes the keyboard; onLayoutChange later opens the emoji panel
        // when it sees the root view grow by more than keyHeight with the toggle checked.
        // Unchecking collapses the panel and reopens the keyboard. Either way, a
        // ScrollToBottomEvent is posted on EventBus.
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputBarBtnMotion.isChecked()) {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji
                            .getLayoutParams();
                    params.height = 0;
                    mRlEmoji.setLayoutParams(params);
                    SoftInputUtils.showSoftInput(mContext, mEtText);
                    KeybordUtils.openKeybord(mEtText, mContext);
                }
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
    }

    /**
     * mHeaderLayout is bound as optional, so this needs the layout to contain headerLayout.
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_blog_detail);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }

    /**
     * A single handler for all the click bindings, which picks the action by view id.
     */
    @OnClick({R.id.lyt_recommendation, R.id.lyt_comment, R.id.lyt_like, R.id.iv_favorite, R.id.lyt_comment_list})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_recommendation:
                // The share link is built from the current user's id and mBlogId, and the same URL
                // fills the post, title and share link fields.
                String share_url = "https://www.community-site.example/" + DdApp.getInstance().getCurrentUser().getUser_id() + "/Blog/view/" + mBlogId;
                ShareDataBean mshareData = new ShareDataBean();
                String share_title = mBlogDetail.getTitle();
                String share_content = mBlogDetail.getContent();
                mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                mshareData.setDodo_post_share_url(share_url);
                mshareData.setId(mBlogId);
                mshareData.setShare_title_url(share_url);
                mshareData.setShare_url(share_url);
                mshareData.setType("blog");
                mshareData.setShare_title(share_title);
                // Share text is set only when the blog content is non-null.
                if (share_content != null) {
                    mshareData.setShare_text(share_content);
                }
                mshareData.setShare_img_path("");
                mSharePopupWindow = new SharePopupWindow(mContext, mshareData, "0");
                mSharePopupWindow.showAtLocation(mLytContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.lyt_comment:
                // Clearing the reply target makes addComment post a top-level comment rather than
                // a reply.
                mCommentContent = null;
                mCommentReplyId = null;
                mLytInput.setVisibility(View.VISIBLE);
                mRlEmoji.setVisibility(View.GONE);
                // Empties the box before the next call forces the soft keyboard open with
                // SHOW_FORCED, because the edit text was not tapped.
                mEtText.setText("");
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.lyt_like:
                // Passes the current state so addFavorite can choose between the add and delete
                // endpoints.
                addFavorite(isFavorite);
                break;
            case R.id.iv_favorite:
                // Opens the list of users who liked this blog, keyed by the blog id and the type
                // "blog".
                bundle.putString("like_id", mBlogId);
                bundle.putString("like_type", "blog");
                AppTools.toIntent(mContext, bundle, LikeListActivity.class);
                break;
        }
    }

    /**
     * type is the like state before the request: true posts to the delete endpoint and false to
     * the add endpoint. A loading dialog covers the request, and onAfter dismisses it whatever the
     * outcome.
     */
    private void addFavorite(final boolean type) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mBlogId);
        params.put("type", "blog");
        ApiUrl url;
        if (type) {
            url = ApiUrl.DODO_DEL_FAVORITE;
        } else {
            url = ApiUrl.DODO_ADD_FAVORITE;
        }
        API.doPost(this, url, params, new MyStringCallback(BlogDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                // checkMsg decides whether the body is a success; a failing body gets a generic
                // post-error toast instead.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A null result or missing data is ignored without a message, leaving
                    // isFavorite and the UI unchanged.
                    if (ret == null || ret.getData() == null) {
                        return;
                    }
                    if (ret.getData().isStatus()) {
                        // The local state flips only after the server reports success, so a failed
                        // call leaves the icon as it was.
                        isFavorite = isFavorite ? false : true;
                        if (isFavorite) {
                            ivLike.Like();
                            // Tells the list that opened this screen to add one like at the item's
                            // position. Items from USER_MSG also carry a group position, so that
                            // branch uses the constructor that takes it.
                            if (messageOptionEvent != null) {
                                if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                } else {
                                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                }
                            }
                        } else {
                            ivLike.UnLike();
                            // The same notification, with MSG_SUBTRACT, after the like has been
                            // removed.
                            if (messageOptionEvent != null) {
                                if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_SUBTRACT, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                } else {
                                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_SUBTRACT, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                }
                            }
                        }
                        // Passes !type, the new state, with isInit false so the displayed count
                        // moves by one.
                        setUserLikeState(!type, false);//type=true,删除；type=false,添加
                    } else {
                        ToastUtil.show(mContext, R.string.operate_fail);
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
     * Styles the like icon and count for isLike. With isInit false it also steps the displayed
     * count, which must hold an integer string: liking while it shows 3 shows 4, and unliking from
     * 1 shows 0 and hides it. With isInit true, as when called from showBlog, only the styling
     * changes, because the count was already set from the server.
     */
    private void setUserLikeState(boolean isLike, Boolean isInit) {
        if (isLike) {
            ivfavorite.setBackgroundResource(R.drawable.unsub_on);
            // Transparent background, with the count in red while the blog is liked.
            tvFavoriteCount.setBackgroundColor(0x00FFFFFF);
            tvFavoriteCount.setTextColor(0xFFFF4742);
            if (!isInit) {
                tvFavoriteCount.setVisibility(View.VISIBLE);
                tvFavoriteCount.setText("" + (Integer.parseInt(tvFavoriteCount.getText().toString())+1));
            }
        } else {
            ivfavorite.setBackgroundResource(R.drawable.unsub);
            tvFavoriteCount.setBackgroundColor(Color.WHITE);
            tvFavoriteCount.setTextColor(0xFF999999);
            if (!isInit){
                tvFavoriteCount.setText("" + (Integer.parseInt(tvFavoriteCount.getText().toString())-1));
                if (Integer.parseInt(tvFavoriteCount.getText().toString())>0){
                    tvFavoriteCount.setVisibility(View.VISIBLE);
                }else{
                    tvFavoriteCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cache-then-network load of the blog detail. The cache key is built from the endpoint and
     * these params. A cached body is rendered at once, and the network body is cached and rendered
     * only when it differs from the cached one.
     */
    private void getDetail() {
        // Loading is shown first; showBlog switches to CONTENT as soon as it parses a body,
        // whether cached or fresh.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("blog_id",mBlogId);
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_BLOG_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showBlog(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_BLOG_DETAIL, params, new MyStringCallback(BlogDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    // 与缓存相同时无需刷新
                    if (!response.equals(res)) {
                        // The cache is overwritten before rendering, so the next visit starts from
                        // this newer body.
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showBlog(response.toString());
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDetail();
                        }
                    });
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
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
                // onAfter sets the final state. Offline with nothing cached, it shows the network
                // error view. Otherwise it shows CONTENT when something was cached, or when
                // onError has not already switched to ERROR, so an error view stands only when
                // there was nothing to show.
                if (!DdApp.getInstance().isNetConnect() && res == null) {
                    multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                    multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDetail();
                        }
                    });
                } else if (res != null || multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        });
    }

    /**
     * Parses a BaseRet<BlogDetailRet> body and fills the header, like state, content, tags and
     * comment count; the same path handles cached and network bodies. A parse failure shows an
     * API-data toast and leaves the screen as it was.
     */
    public void showBlog(String res) {
        if (HttpUtil.checkMsg(res, mContext)) {
            BaseRet<BlogDetailRet> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<BlogDetailRet>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null && ret.getData() != null) {
                // Kept for the share action, which reads the title and content from it.
                mBlogDetail = ret.getData();
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                AppTools.loadCircleImg(mContext, ret.getData().getIcon(), mImgIcon);
                // favorite_count arrives as a string and is parsed as an int, so it must be
                // numeric; a count of zero or less hides the label.
                tvFavoriteCount.setText(ret.getData().getFavorite_count());
                if (Integer.parseInt(ret.getData().getFavorite_count())>0){
                    tvFavoriteCount.setVisibility(View.VISIBLE);
                }else{
                    tvFavoriteCount.setVisibility(View.GONE);
                }
                // Timestamps are seconds since the epoch, hence the multiplication by 1000. A date
                // from an earlier year is shown in full as yyyy-MM-dd, while one from the current
                // year drops the first five characters, the year and its dash, leaving MM-dd.
                if (ret.getData().getTimestamp() != null && !ret.getData().getTimestamp().equals("")) {
                    Long time = new Long(ret.getData().getTimestamp());
                    if (Integer.parseInt(sdf.format(time * 1000).substring(0,4)) < Calendar.getInstance().get(Calendar.YEAR)){
                        tvPublishTime.setText(sdf.format(time * 1000));
                    }else {
                        tvPublishTime.setText(sdf.format(time * 1000).substring(5));
                    }
                } else {
                    tvPublishTime.setVisibility(View.GONE);
                }
                // Only the value "1" means the current user has liked the blog; any other string
                // counts as not liked.
                isFavorite = ret.getData().getMy_favorite().equals("1");
                setUserLikeState(isFavorite, true);
                if (isFavorite) {
                    // setLike and setUnlike set the initial state here, while addFavorite uses
                    // Like and UnLike for later changes.
                    ivLike.setLike();
                } else {
                    ivLike.setUnlike();
                }
                mTvTitle.setText(ret.getData().getTitle());
                tvName.setText(ret.getData().getReal_name());
                // Style tags are stripped and face codes replaced, with 24 as the size argument,
                // before loading. The asset base URL lets relative references in the HTML resolve
                // against the app's assets folder.
                String result = AppTools.repFaceString(AppTools.delHTMLTagStyle(ret.getData().getContent()), 24);
                mWebContent.loadDataWithBaseURL("file:///android_asset/", result, "text/html", "UTF-8", "");
                if (ret.getData().getTags()!=null && !ret.getData().getTags().equals("")){
                    mTvTag.setVisibility(View.VISIBLE);
                    mTvTag.setText(getResources().getString(R.string.all_tag, ret.getData().getTags()));
                }
                else{
                    mTvTag.setVisibility(View.GONE);
                }
                // The response total fills the comment-count label, and the comment section is
                // hidden when the total is zero.
                if (ret.getTotal() >0){
                    tvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), ""+ret.getTotal()));
                    mLytCommentList.setVisibility(View.VISIBLE);
                }else{
                    mLytCommentList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Merges one comment page into mDataList. Page 0 always replaces the list, even when it has no
     * items, while an empty later page is ignored, so reaching the end keeps the current items and
     * totals. When the total is positive, the count is reported back over EventBus and shown in
     * the comment header.
     */
    public void showComment(String res) {
        if (res != null && res.length() > 0) {
            BaseRet<List<CommentListRet>> ret;
            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<CommentListRet>>>() {
                }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret == null || ret.getData() == null) {
                return;
            }
            // For example, load-more on page 3 that returns an empty array skips this whole block,
            // while an empty page 0 still clears the list.
            if (ret.getData().size() >0 || mPage == 0){
                if (mPage == 0) {
                    mDataList.clear();
                }
                // mTotal is what onBGARefreshLayoutBeginLoadingMore compares against to decide
                // whether another page exists.
                mTotal = ret.getTotal();
                mDataList.addAll(ret.getData());
                if (ret.getTotal()>0){
                    if (messageOptionEvent != null) {
                        // Carries ret.getTotal() so the opening list can show the current comment
                        // count.
                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent.getData().getOption_from(), ret.getTotal())));
                    }
                    tvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), ""+ret.getTotal()));
                    mLytCommentList.setVisibility(View.VISIBLE);
                }else{
                    mLytCommentList.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests comment page mPage with start = mPage * PAGE_SIZE and count = PAGE_SIZE, so page 1
     * asks for start 10, count 10. Like getDetail it renders a cached body first, but only page-0
     * responses are written back to the cache. The loading view appears only when the adapter is
     * empty, so a refresh keeps the existing list on screen.
     */
    private void getCommentList() {
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mBlogId);
        params.put("type", "blog");
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));

        // Same cache lookup as getDetail, keyed by the endpoint and these params.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_COMMENT_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showComment(res);
        }
        API.doPost(this, ApiUrl.DODO_COMMENT_LIST, params, new MyStringCallback(BlogDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, BlogDetailActivity.this)) {
                    // Nothing happens when the network body equals the cached one, since that body
                    // has already been rendered.
                    if (!response.equals(res)) {
                        if (mPage == 0) {
                            if (!response.equals(res)) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                showComment(response.toString());
                            }
                        } else {
                            // Later pages are rendered but not cached.
                            showComment(response.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed first page replaces the screen with an error view, and tapping it
                // retries the request.
                if (mPage == 0) {
                    if (DdApp.getInstance().isNetConnect()) {
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCommentList();
                            }
                        });
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                        multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCommentList();
                            }
                        });
                    }
                } else {
                    // A failed later page rolls mPage back by one while the device is online, so
                    // the next load-more asks for the same page again; offline, mPage is reset to
                    // 0. For example, failing online while loading page 2 leaves mPage at 1.
                    if (DdApp.getInstance().isNetConnect()) {
                        ToastUtil.show(mContext, R.string.net_abnormal);
                        mPage = mPage - 1;
                    } else {
                        ToastUtil.show(mContext, R.string.data_abnormal);
                        mPage = 0;
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both refresh indicators are stopped, whichever gesture started this request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (mAdapter != null) {
                    //判断当前adapter的数据
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
                        // Offline with nothing cached: the first page gets the retry view, and a
                        // later page gets only a toast.
                        if (mPage == 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCommentList();
                                }
                            });
                        } else {
                            ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                        }
                    } else if (res != null || multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                        // Outside an error view, the adapter's item count picks CONTENT or EMPTY.
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Registers the keyboard watcher and reloads comments from page 0 each time the screen
        // comes back to the front, so the list matches the server after returning from another
        // screen.
        super.onResume();
        activityRootView.addOnLayoutChangeListener(this);
        mPage = 0;
        getCommentList();
    }

    /**
     * Builds one grid page per emoji group in EmotionHelper and links the pager to the three
     * indicator dots in the layout; the first dot starts out selected.
     */
    private void initEmotionPager() {
        List<View> views = new ArrayList<>();
        for (int j = 0; j < EmotionHelper.emojiGroups.size(); j++) {
            views.add(getEmotionGridView(j));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one alive, so the grids are not
        // rebuilt while swiping.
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
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int postion) {
                // Pages past the third have no dot, so selecting them leaves the dots unchanged.
                if (postion < indicators.size()) {
                    for (int i = 0; i < indicators.size(); i++) {
                        indicators.get(i).setSelected(i == postion);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Inflates the grid for emoji group pos; tapping an item inserts that emotion's text into the
     * comment box at the cursor.
     */
    private View getEmotionGridView(int pos) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridview);
        ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridView.setAdapter(chatEmotionGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Replaces the current selection, or inserts at the cursor when nothing is
                // selected, then renders the whole text again through EmotionHelper.replace at 1.2
                // times the text size.
                String emotionText = (String) parent.getAdapter().getItem(i);
                // The start index is saved before setText replaces the content and its selection.
                // Afterwards the cursor is placed just after the inserted text, so a 4-character
                // code inserted at index 5 leaves it at 9.
                int index = mEtText.getSelectionStart();
                StringBuffer sb = new StringBuffer(mEtText.getText());
                sb.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                mEtText.setText(EmotionHelper.replace(mContext, sb.toString(), (int) (mEtText.getTextSize() * 1.2)));
                CharSequence info = mEtText.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, index + emotionText.length());
                }
            }
        });
        return gridView;
    }

    /**
     * Infers the keyboard state from the root view's bottom edge: shrinking by more than keyHeight
     * means the keyboard opened, and growing by more than keyHeight means it closed. Zero bottoms,
     * as on the first layout, are ignored. With keyHeight 640, a bottom going from 1920 to 1100 (a
     * shrink of 820) shows the input bar, and going back to 1920 closes it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // When the keyboard opens, the emoji panel is collapsed and the input bar made
            // visible, so the panel does not stay open under the keyboard.
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji
                    .getLayoutParams();
            params.height = 0;
            mRlEmoji.setLayoutParams(params);
            SoftInputUtils.showSoftInput(mContext, mEtText);
            mLytInput.setVisibility(View.VISIBLE);
            mRlEmoji.setVisibility(View.VISIBLE);
        }
        //Activity向下恢复的高度超过了1/3屏幕高，就认为软键盘收起
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // When the keyboard closes with the emoji toggle checked, the panel expands to 200 dp
            // in its place; otherwise the whole input bar is hidden.
            if (mInputBarBtnMotion.isChecked()) {
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji
                        .getLayoutParams();
                params.height = DensityUtil.dip2px(mContext, 200.0F);
                mRlEmoji.setLayoutParams(params);
                SoftInputUtils.showSoftInput(mContext, mEtText);
                KeybordUtils.closeKeybord(mEtText, mContext);
            } else {
                mLytInput.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the text as a comment on this blog. When a list tap has set a reply target, its name
     * goes as fangle_content and its comment id as reply_id. On success the list reloads from page
     * 0 and the input bar closes; onAfter dismisses the loading dialog in every case.
     */
    private void addComment(final String content) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mBlogId);
        params.put("type", "blog");
        params.put("content", content);
        if (mCommentContent != null && mCommentContent.length() > 0) {//回复评论
            params.put("fangle_content", mCommentContent);
            if (mCommentReplyId != null && mCommentReplyId.length() > 0) {
                params.put("reply_id", mCommentReplyId);
            }
        }
        API.doPost(this, ApiUrl.DODO_ADD_COMMENT, params, new MyStringCallback(BlogDetailActivity.this) {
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
                    // 验证加载数据是否为空
                    if (ret == null || ret.getData() == null) {
                        ToastUtil.PostDataError(mContext);
                        return;
                    }
                    // A status of false gets no toast and leaves the input bar open with its text.
                    if (ret.getData().isStatus()) {
                        mPage = 0;
                        getCommentList();
                        KeybordUtils.closeKeybord(mEtText, mContext);
                        mLytInput.setVisibility(View.GONE);
                        ToastUtil.show(mContext, "发布成功");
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from the first page.
        mPage = 0;
        getCommentList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean isLoadingMore;
        mPage = mPage + 1;
        if (mTotal > (mPage * PAGE_SIZE)) {
            getCommentList();
            isLoadingMore = true;
        } else {
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            isLoadingMore = false;
        }
        return isLoadingMore;
    }

    /**
     * Popup handler for the user's own comment: item 0 starts a reply with the commenter's name in
     * the hint, and item 1 deletes mOperationId.
     */
    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0:
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    mEtText.setHint(getResources().getString(R.string.please_comment_reply, mCommentContent));
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    break;
                case 1:
                    delComment(mOperationId);
                    break;
            }
        }
    };

    /**
     * Popup handler for another user's comment, which offers only the reply item.
     */
    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0:
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    mEtText.setHint(getResources().getString(R.string.please_comment_reply, mCommentContent));
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    break;
            }
        }
    };

    /**
     * Builds the popup for a tapped comment: reply and delete when the comment's user_id matches
     * the current user, reply only otherwise. The reply target is stored after the popup is shown,
     * and the popup handlers read it later, when an item is tapped.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (mDataList.get(position).getUser_id().equals(DdApp.getInstance().getCurrentUser().getUser_id())) {
            mMoreList.clear();
            mMoreList.add("回复");
            mMoreList.add("删除");
            mOperationId = mDataList.get(position).getComment_id();
            mMoreClickPopupWindow = new BottomPopupWindow(this, mMoreList, onItemMoreClick, R.color.title_text_color);
        } else {
            mMoreList.clear();
            mMoreList.add("回复");
            mMoreClickPopupWindow = new BottomPopupWindow(this, mMoreList, onItemMoreClick1, R.color.title_text_color);
        }
        mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mCommentContent = mDataList.get(position).getReal_name();
        mCommentReplyId = mDataList.get(position).getComment_id();
    }

    /**
     * Deletes the comment with the given id and, on success, reloads comments from page 0.
     * Failures get toasts, and onAfter dismisses the loading dialog in every case.
     */
    private void delComment(String id) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("comment_id", id);
        API.doPost(this, ApiUrl.DEL_COMMENT, params, new MyStringCallback(BlogDetailActivity.this) {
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
                    // 验证加载数据是否为空
                    if (ret == null || ret.getData() == null) {
                        ToastUtil.PostDataError(mContext);
                        return;
                    }
                    // As with adding, a status of false is passed over without a message and the
                    // list is not reloaded.
                    if (ret.getData().isStatus()) {
                        mPage = 0;
                        getCommentList();
                        ToastUtil.show(mContext, "删除成功");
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
