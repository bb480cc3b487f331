/*
 * Shows one discussion thread: its detail (author, like count, time, title, tags and HTML body), a
 * paged list of replies, and an input bar for commenting with an emoji panel. The detail and reply
 * requests both draw any cached response first, then post to the server and redraw only when the
 * fresh response differs, storing it back into the cache. mPage and mTotal drive paging through
 * the refresh layout callbacks, and isFavorite tracks the like state that addFavorite toggles. A
 * list tap sets the reply target fields and addComment reads them, while the layout-change
 * listener and the emoji toggle share control of the input bar, the emoji panel and the soft
 * keyboard.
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
 * 话题详情
 */
public class ForumDetailActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        View.OnLayoutChangeListener {
    /**
     * Used both as each request's count and as the multiplier for its start offset, so page 2
     * starts at row 20.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Root view watched for layout changes from onResume; it is the same lyt_main view as
     * mLytContent.
     */
    private View activityRootView;
    private int screenHeight = 0;
    /**
     * Minimum change in the root's bottom edge, in pixels, that onLayoutChange treats as the
     * keyboard opening or closing; on a 1920-pixel screen it is 640.
     */
    private int keyHeight = 0;
    /**
     * Dots under the emoji pager, filled by initEmotionPager with exactly three views; page
     * selection highlights the dot at the selected index.
     */
    protected List<ImageView> indicators = new ArrayList<ImageView>();

    @Bind(R.id.tv_discuss_title)
    TextView tvDiscussTitle;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.img_icon)
    ImageView mImgIcon;

    @Nullable
    @Bind(R.id.tv_name)
    TextView tvName;
    @Nullable
    @Bind(R.id.tv_favorite_count)
    TextView tvFavoriteCount;
    @Nullable
    @Bind(R.id.iv_like)
    ThumbUpView ivLike;
    @Nullable
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Nullable
    @Bind(R.id.web_content)
    WebView mWebContent;
    @Nullable
    @Bind(R.id.iv_favorite)
    ImageView ivfavorite;

    @Nullable
    @Bind(R.id.tv_publish_time)
    TextView tvPublishTime;

    @Nullable
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Nullable
    @Bind(R.id.tv_comment_list)
    TextView tvCommentList;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    @Nullable
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    @Bind(R.id.lyt_main)
    FrameLayout mLytContent;

    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Bind(R.id.rl_emoji)
    RelativeLayout mRlEmoji;
    @Bind(R.id.et_text)
    KeyBackObservableEditText mEtText;
    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;
    @Bind(R.id.lyt_input)
    LinearLayout mLytInput;

    /**
     * Starts as an empty object until showDiscuss replaces it, so sharing before the detail
     * arrives reads its content from this empty instance.
     */
    private DiscussDetailRet mDiscussDetail = new DiscussDetailRet();
    /**
     * Read from the deliver_id extra; it stays null when the intent has no extras, and getDetail
     * is then never called.
     */
    private String mDiscussId;

    /**
     * Zero-based reply page; page 0 is the only page that uses the cache and the only one that
     * clears the list before adding rows.
     */
    private int mPage = 0;
    /**
     * Reply total reported by the server, updated only when a page arrives with items.
     */
    private int mTotal = 0;
    /**
     * True when the current user has liked this thread; it chooses between the add and delete
     * requests in addFavorite.
     */
    private boolean isFavorite = false;

    private ArrayList<String> mMoreList = new ArrayList<String>();
    /**
     * Shared with mAdapter, which getReply builds around this same list, so adding to it and
     * calling notifyDataSetChanged is how the rows change.
     */
    private ArrayList<DeliverReplyListRet> mDataList;
    private ForumListAdapter mAdapter;

    private SharePopupWindow mSharePopupWindow;

    /**
     * Name of the reply being answered, shown in the hint and sent as fangle_content; null for a
     * plain comment.
     */
    private String mCommentContent;
    private String mCommentReplyId;
    private BottomPopupWindow mMoreClickPopupWindow;

    /**
     * Order matters here. Binding must come before any field is used, initData starts the detail
     * request once it has read mDiscussId, and getReply must create mAdapter before getReplyList
     * reads its count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        ButterKnife.bind(this);
        AppTools.initWebView(mWebContent);

        initHead();
        initData();
        getReply();
        initRefresh(savedInstanceState, mRefreshLayout);
        //自动打开键盘
        InputMethodUtils.show(this, mEtText);
        activityRootView = findViewById(R.id.lyt_main);
        //获取屏幕的高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(10,10);
            }
        },50);

    }

    /**
     * Sets the like view's unlike style, reads the thread id and requests the detail, builds the
     * emoji pager, then attaches the input bar's back, send and emoji-toggle listeners.
     */
    private void initData() {


        ivLike.setUnLikeType(ThumbUpView.LikeType.broken);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDiscussId = bundle.getString("deliver_id");
            getDetail();
        }

        initEmotionPager();
        mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                // With the emoji box checked, back hides the whole input bar, collapses the panel
                // to zero height and unchecks the box so the next toggle starts from the keyboard.
                // Otherwise back only closes the keyboard. Both paths return true.
                if (mInputBarBtnMotion.isChecked()) {
                    mLytInput.setVisibility(View.GONE);

                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    layoutParams.height = 0;
                    mRlEmoji.setLayoutParams(layoutParams);

                    mInputBarBtnMotion.setChecked(false);

                } else {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                }

                return true;
            }
        });
        //监听键盘发送事件
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Empty text shows a toast for any editor action and sends nothing. With text,
                // only the send action posts the comment; any other action returns false, leaving
                // the editor's default handling in place.
                String info = mEtText.getText().toString();
                if (info.length() < 1) {
                    ToastUtil.show(ForumDetailActivity.this, R.string.please_write_reply_info);
                } else {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {

                        addComment(info);
                        KeybordUtils.closeKeybord(mEtText, mContext);
                        handled = true;
                    }
                }

                return handled;
            }
        });

        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already flipped its state when onClick runs. Checked means
                // emoji input: closing the keyboard lets onLayoutChange see the bottom edge grow
                // and open the panel. Unchecked collapses the panel and brings the keyboard back.
                if (mInputBarBtnMotion.isChecked()) {
                    //输入emotion表情
                    KeybordUtils.closeKeybord(mEtText, mContext);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    layoutParams.height = 0;
                    mRlEmoji.setLayoutParams(layoutParams);

                    SoftInputUtils.showSoftInput(mContext, mEtText);
                    KeybordUtils.openKeybord(mEtText, mContext);
                }

                // Posted on the default EventBus in both cases, for any subscriber that handles
                // scrolling to the bottom.
                EventBus.getDefault().post(new ScrollToBottomEvent());

            }
        });

    }

    private void initHead() {
        mHeaderLayout.showTitle("论坛详情");
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }


    /**
     * Creates the reply list and its adapter, attaches them to the list view and loads the current
     * page; it must run before anything else calls getReplyList.
     */
    private void getReply() {
        mDataList = new ArrayList<>();

        mAdapter = new ForumListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        getReplyList();
    }

    //点击回复列表的item
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup offers a single option, so only position 0 in onItemMoreClick1 does anything.
        mMoreList.clear();
        mMoreList.add("回复");

        mMoreClickPopupWindow = new BottomPopupWindow(ForumDetailActivity.this, mMoreList, onItemMoreClick1, R.color.title_text_color);
        mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The reply target's name and id are kept for addComment. Nothing here clears them; the
        // comment button does, so only replies opened from an item carry them.
        mCommentContent = mDataList.get(position).getReply_rname();
        mCommentReplyId = mDataList.get(position).getReply_id();
    }

    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed before the chosen option is acted on.
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0:
                    //回复评论
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    // Clears the text and shows the stored reply name in the hint; the target id
                    // stays in mCommentReplyId for addComment.
                    mEtText.setHint(getResources().getString(R.string.please_reply, mCommentContent));
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    break;
                default:
                    break;
            }
        }


    };

    @OnClick({R.id.lyt_comment_list, R.id.lyt_recommendation, R.id.lyt_comment, R.id.lyt_like, R.id.iv_favorite})
    public void onClick(View v) {
        // Shared by all click bindings from the ViewBinder; each branch keys on the tapped view's
        // id.
        Bundle bd;

        switch (v.getId()) {
            case R.id.lyt_comment_list:
                //评论列表点击
                bd = new Bundle();
                bd.putString("deliver_id", mDiscussId);
                AppTools.toIntent(ForumDetailActivity.this, bd, ReplyListActivity.class);
                break;
            case R.id.lyt_recommendation: {
                //分享
                String url = "https://www.sample-edu.example/";
                String title = getString(R.string.app_name);
                ShareDataBean mshareData = new ShareDataBean();

                String text = mDiscussDetail.getContent();
                String path = "";
                // The share data takes the current user's token and id, so getCurrentUser must
                // return a user here; the share text is set only when the detail has content.
                mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                mshareData.setDodo_post_share_url(url);
                mshareData.setId(mDiscussId);

                mshareData.setShare_title_url(url);
                mshareData.setShare_url(url);
                mshareData.setType("discuss");
                mshareData.setShare_title(title);
                if (text != null) {
                    mshareData.setShare_text(text);
                }
                mshareData.setShare_img_path(path);

                mSharePopupWindow = new SharePopupWindow(mContext, mshareData, "0");
                // 显示窗口
                mSharePopupWindow.showAtLocation(mLytContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.lyt_comment:
                //评论
                mCommentContent = null;
                mCommentReplyId = null;
                mLytInput.setVisibility(View.VISIBLE);
                mRlEmoji.setVisibility(View.GONE);

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            // Passes the current like state, so true sends the delete request and false sends the
            // add request.
            case R.id.lyt_like:
                //点赞
                addFavorite(isFavorite);
                break;
            case R.id.iv_favorite:
                //点赞列表点击
                bd = new Bundle();
                // Opens the list of users who liked this thread, keyed by the same id with
                // like_type deliver.
                bd.putString("like_id", mDiscussId);
                bd.putString("like_type", "deliver");
                AppTools.toIntent(mContext, bd, LikeListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 显示回复列表
     *
     * @param res 回复列表数据
     */
    @SuppressLint("StringFormatMatches")
    public void showReplyList(String res) {

        // Parses the reply page with Gson, and a parse failure only shows a toast and leaves the
        // list as it was. A page with items replaces the list when mPage is 0 and is appended
        // otherwise. An empty page adds nothing, yet the reply-count text is still set from the
        // returned total.
        if (res != null && res.length() > 0) {
            if (res != null && res.length() > 0) {
                //解析数据
                BaseRet<List<DeliverReplyListRet>> ret;
                try {
                    ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<DeliverReplyListRet>>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.error_data_api);
                    return;
                }
                if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                    if (mPage == 0)
                        mDataList.clear();
                    mTotal = ret.getTotal();
                    mDataList.addAll(ret.getData());
                    mAdapter.notifyDataSetChanged();
                }

                tvCommentList.setText(getResources().getString(R.string.all_reply_num,ret.getTotal()));


            }
        }
    }

    /**
     * 获取回复列表
     */
    private void getReplyList() {
        // Existing rows stay visible while loading; the loading view appears only when the list is
        // empty.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        // 创建一个Map
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        //添加请求参数
        params.put("discuss_id", mDiscussId);
        // Offset paging: page 0 asks for rows 0 to 9 and page 1 for rows 10 to 19.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", PAGE_SIZE + "");

        // The cache key is derived from the URL and every param, start included, so each page has
        // its own key; only page 0 reads and writes it below.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_DELIVER_REPLY_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // On page 0 the cached copy is drawn at once, before the request returns.
        if (mPage == 0) {
            if (res != null) {
                showReplyList(res);
            }
        }

        API.doPost(this,
                ApiUrl.DODO_DELIVER_REPLY_LIST,
                params, new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            if (mPage == 0) {
                                // A response identical to the cached copy is not drawn again,
                                // because that copy is already on screen; a different response is
                                // stored and drawn.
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
                        // The error view shown depends on connectivity; tapping either view
                        // retries with the same mPage.
                        if (DdApp.getInstance().isNetConnect()) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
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

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Both refresh indicators are ended, whichever gesture started the
                        // request.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // The loading state ends as CONTENT unless the device is offline and
                        // nothing was cached, or the error view is showing. Offline, page 0 shows
                        // a retry view and later pages only show a toast.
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
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                    }
                });


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // This rewinds paging and reloads the first page.
        mPage = 0;
        getReplyList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage advances before the check. With mTotal 25, page 1 loads from row 10 and page 2
        // from row 20. Page 3 fails because 25 is not above 30, shows no_data because 25 exceeds
        // 10, and returns false. mPage stays at 3, so the next attempt tests page 4.
        mPage = mPage + 1;
        if (mTotal > mPage * PAGE_SIZE) {

            getReplyList();
            return true;
        } else {
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    public void showDiscuss(String res2) {
        // Runs the response check first, then parses. On success it switches to content and fills
        // in the author, like count, like state, time, title, body and tags. A parse failure only
        // shows a toast and leaves the previous detail in place.
        if (HttpUtil.checkMsg(res2, mContext)) {

            //解析获取论坛缓存数据
            if (res2 != null) {
                BaseRet<DiscussDetailRet> ret;
                try {
                    ret = new Gson().fromJson(res2, new TypeToken<BaseRet<DiscussDetailRet>>() {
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
                        int mDiscussTotal = 0;
                        // A zero or negative favorite total is shown as 0.
                        if (ret.getData().getFavorite().getFavorite_total() <= 0) {
                            mDiscussTotal = 0;
                        } else {
                            mDiscussTotal = ret.getData().getFavorite().getFavorite_total();
                        }
                        tvFavoriteCount.setText("" + mDiscussTotal);
                        // Only my_favorite equal to 1 counts as liked; with no favorite block,
                        // isFavorite stays false.
                        if (ret.getData().getFavorite().getMy_favorite() == 1) {
                            isFavorite = true;
                        }
                    }
                    // With isInit true, the icon and count are restyled without changing the
                    // number, since the server total is already shown.
                    setUserLikeState(isFavorite, true);

                    if (isFavorite) {
                        ivLike.setLike();
                    } else {
                        ivLike.setUnlike();
                    }


                    if (ret.getData().getTime() == null || ret.getData().getTime().equals("")) {
                        tvPublishTime.setVisibility(View.GONE);
                    } else {
                        //今年内显示月-日,否则显示年-月-日
                        String mCurrentTime = AppTools.getTimeOfDate(ret.getData().getTime(), "-");
                        // The formatted time must start with a four-digit year. Earlier years show
                        // the full string; the current year (or a later one) drops the first five
                        // characters, so yyyy-MM-dd becomes MM-dd.
                        int year = Integer.parseInt(mCurrentTime.substring(0, 4));
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        if (year < currentYear) {
                            tvPublishTime.setText(AppTools.getTimeOfDate(ret.getData().getTime(), "-"));
                        } else {
                            tvPublishTime.setText(AppTools.getTimeOfDate(ret.getData().getTime(), "-").substring(5));
                        }

                    }


                    // The title is the content type name in brackets, a space, then the thread
                    // title.
                    tvDiscussTitle.setText("[" + ret.getData().getDiscuss_content_type_name() + "] " + ret.getData().getTitle());

                    String result = AppTools.delHTMLTagStyle(ret.getData().getContent());
                    // Style tags are removed from the content before it is loaded into the WebView
                    // as HTML.
                    mWebContent.loadData(result, "text/html; charset=UTF-8", null);

                    if (ret.getData().getTags() != null && ret.getData().getTags().size() > 0) {
                        mTvTag.setVisibility(View.VISIBLE);

                        String tags = "";
                        for (String tag : ret.getData().getTags()) {
                            // Each tag is followed by a space, so tags a and b show as "a b ".
                            tags = tags + tag + " ";
                        }
                        mTvTag.setText(tags);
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
     * type is the like state at tap time: true sends the delete request and false the add request.
     * Only a true status flips isFavorite, plays the like view and moves the count by one through
     * setUserLikeState(!type, false). A false status, a failed check, a parse error or a network
     * error only shows a toast. The loading dialog is dismissed in onAfter in every case.
     */
    private void addFavorite(final boolean type) {


        LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mDiscussId);
        params.put("type", "deliver");

        ApiUrl url;
        if (type) {
            //取消点赞
            url = ApiUrl.DODO_DEL_FAVORITE;
        } else {
            //添加点赞
            url = ApiUrl.DODO_ADD_FAVORITE;
        }

        API.doPost(this,
                url,
                params, new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            //解析数据
                            SampleResultRet ret;
                            try {
                                ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                                }.getType());
                            } catch (Exception e) {
                                ToastUtil.show(mContext, R.string.error_data_api);
                                return;
                            }
                            if (ret != null && ret.getData() != null) {

                                if (ret.getData().isStatus()) {
                                    isFavorite = !isFavorite;
                                    if (isFavorite) {
                                        ivLike.Like();
                                    } else {
                                        ivLike.UnLike();
                                    }
                                    setUserLikeState(!type, false);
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
     * isInit true only restyles the icon and the count; false also moves the displayed number by
     * one. Liking turns 5 into 6 and an empty count into 1, and unliking turns 6 into 5.
     */
    private void setUserLikeState(boolean isLike, Boolean isInit) {
        if (isLike) {
            ivfavorite.setBackgroundResource(R.drawable.unsub_on);
            tvFavoriteCount.setBackgroundColor(0x00ffffff);
            tvFavoriteCount.setTextColor(0xffFF4742);
            if (!isInit) {
                if (tvFavoriteCount.getText().toString().equals("")) {
                    tvFavoriteCount.setText("1");
                } else {
                    tvFavoriteCount.setText("" + (Integer.parseInt(tvFavoriteCount.getText().toString()) + 1));
                }
            }
        } else {
            ivfavorite.setBackgroundResource(R.drawable.unsub);
            tvFavoriteCount.setBackgroundColor(Color.WHITE);
            tvFavoriteCount.setTextColor(0xff999999);
            if (!isInit) {
                tvFavoriteCount.setText("" + (Integer.parseInt(tvFavoriteCount.getText().toString()) - 1));
            }
        }
    }


    /**
     * Uses the same cache-first pattern as getReplyList for a single detail: a cached response is
     * drawn at once, and the network response is stored and drawn only if it differs. showDiscuss
     * or onAfter replaces the loading state set here.
     */
    private void getDetail() {

        multiStateView.setViewState(MultiStateView.ViewState.LOADING);

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("id", mDiscussId);


        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_DISCUSS_DETAIL, params);
        final String res2 = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        if (res2 != null) {
            showDiscuss(res2);
        }

        API.doPost(this,
                ApiUrl.DODO_GET_DISCUSS_DETAIL,
                params, new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            if (!response.equals(res2)) {
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                showDiscuss(response.toString());
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Retrying from either error view runs the whole detail request again,
                        // cache lookup included.
                        if (DdApp.getInstance().isNetConnect()) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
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
                        // The view ends in CONTENT unless the device is offline and nothing was
                        // cached, or the error view is showing.
                        if (!DdApp.getInstance().isNetConnect() && res2 == null) {
                            multiStateView.setViewState(MultiStateView.ViewState.NETWORK_ERROR);
                            multiStateView.getView(MultiStateView.ViewState.NETWORK_ERROR)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getDetail();
                                        }
                                    });
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                    }
                });


    }


    @Override
    protected void onResume() {
        super.onResume();

        activityRootView.addOnLayoutChangeListener(this);

        // On a first start this runs after onCreate's own getReplyList, so page 0 is requested
        // twice when online; offline, the list stays as it was.
        if (DdApp.getInstance().isNetConnect()) {
            // Reloads from page 0, so a resume after paging replaces the list with the first page.
            mPage = 0;
            getReplyList();
        }
    }

    private void initEmotionPager() {
        List<View> views = new ArrayList<View>();
        // One grid page per emoji group, in group order.
        for (int i = 0, size = EmotionHelper.emojiGroups.size(); i < size; i++) {
            views.add(getEmotionGridView(i));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one alive, so their grids are not
        // rebuilt.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);

        // Exactly three indicator views are looked up, and the first starts selected.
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

            @Override
            public void onPageSelected(int position) {
                // Since only three dots exist, selecting a page at index 3 or beyond leaves the
                // previous dot highlighted.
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

    private View getEmotionGridView(int pos) {
        // Inflated without a parent; the pager receives the grid inside it, not the inflated root.
        View emotionView = LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridview = (GridView) emotionView.findViewById(R.id.gridview);
        ChatEmotionGridAdapter adapter = new ChatEmotionGridAdapter(mContext);
        List<String> data = EmotionHelper.emojiGroups.get(pos);
        adapter.setDatas(data);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The emoji's text replaces the current selection, or goes in at the caret when
                // nothing is selected. The whole text is then re-rendered through
                // EmotionHelper.replace with a size of 1.2 times the text size, so a 40-pixel text
                // size passes 48.
                String emotionText = (String) parent.getAdapter().getItem(position);
                // 获取 EditText 光标当前位置
                int iCursorStart = mEtText.getSelectionStart();
                // 获取存放原 EditText 的内容
                StringBuffer oleContent = new StringBuffer(mEtText.getText());
                // 插入选中的表情到要插入的位置
                oleContent.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                // 将组合后的字符重新赋给 EditText
                mEtText.setText(EmotionHelper.replace(mContext, oleContent.toString(), (int) (mEtText.getTextSize() * 1.2)));
                // 设置新的光标所在位置
                CharSequence info = mEtText.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    // The caret is placed again just after the inserted text: a start of 3 with a
                    // four-character emoji text puts it at 7.
                    Selection.setSelection(spanText, iCursorStart + emotionText.length());
                }
            }
        });
        return gridview;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A zero bottom on either side, as on the first layout, is ignored. With keyHeight 640, a
        // bottom moving from 1800 to 1000 shrinks by 800 and counts as the keyboard opening: the
        // emoji panel collapses and the input bar shows.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            //软键盘弹起
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
            layoutParams.height = 0;
            mRlEmoji.setLayoutParams(layoutParams);

            SoftInputUtils.showSoftInput(mContext, mEtText);

            mLytInput.setVisibility(View.VISIBLE);
            mRlEmoji.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            //软键盘收起
            if (!mInputBarBtnMotion.isChecked()) {
                // The keyboard closed while the emoji box is unchecked, so the input bar is
                // hidden.
                mLytInput.setVisibility(View.GONE);
            } else {
                // The keyboard closed because emoji input was chosen, so the panel opens at 200 dp
                // while the bar stays visible and the keyboard stays closed.
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(mContext, 200);
                mRlEmoji.setLayoutParams(layoutParams);
                SoftInputUtils.showSoftInput(mContext, mEtText);
                KeybordUtils.closeKeybord(mEtText, mContext);
            }
        }
    }

    /**
     * Posts the text as a comment on the thread. With a reply name set, fangle_content carries it,
     * and reply_id goes out only when an id is also set; without a name neither is sent, even if
     * an id remains.
     */
    private void addComment(String content) {
        LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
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
        API.doPost(this,
                ApiUrl.DODO_ADD_COMMENT,
                params, new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            //解析数据
                            BaseRet<AddCommentRet.ResultData> ret;
                            try {
                                ret = new Gson().fromJson(response, new TypeToken<BaseRet<AddCommentRet.ResultData>>() {
                                }.getType());
                            } catch (Exception e) {
                                ToastUtil.show(mContext, R.string.error_data_api);
                                return;
                            }
                            if (ret != null && ret.getData() != null) {

                                // On success the reply list reloads from the first page and the
                                // input bar hides. A false status shows nothing.
                                if (ret.getData().isStatus()) {
                                    mPage = 0;
                                    getReplyList();
                                    KeybordUtils.closeKeybord(mEtText, mContext);
                                    mLytInput.setVisibility(View.GONE);

                                    ToastUtil.show(mContext, "发布成功");
                                }
                            } else {
                                // A missing data block, a failed response check and a network
                                // error each show an error toast; onAfter dismisses the dialog in
                                // every case.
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
