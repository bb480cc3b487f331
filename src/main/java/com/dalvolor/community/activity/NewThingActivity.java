/*
 * Shows one post's detail and its paged comments, and lets the user like, comment, reply, delete
 * their own comments and share. onCreate binds views, builds the comment adapter and reads the
 * post id and an optional MessageOptionEvent from the intent. getNewThing then renders any cached
 * detail at once, posts a request, and re-renders only when the response differs. showNewThing
 * parses the detail into messageFlowData, fills the header views and calls getCommentList, which
 * cannot request anything until that content id exists. mPage and mTotal are shared by
 * pull-to-refresh, load-more and the comment callbacks. Like and comment changes are announced on
 * the default EventBus using the positions carried in the incoming event.
 */
package com.dalvolor.community.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommentListAdapter;
import com.dalvolor.community.adapter.MsgFlowImgGridViewAdapter;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.model.MsgFlowViewHolder;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.KeybordUtils;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.DoDo_GridView;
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
 * 描述：资讯详情
 */
public class NewThingActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnLayoutChangeListener {
    /**
     * Used for the start offset, for the count parameter sent in getCommentList and for the
     * load-more test.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The lyt_main view, watched by onLayoutChange. It is assigned at the end of onCreate, before
     * onResume registers the listener on it.
     */
    private View activityRootView;
    private int screenHeight = 0;
    /**
     * A third of the screen height. A change of the root's bottom edge larger than this is treated
     * as the soft keyboard opening or closing; for example, a 1920 px screen gives 640.
     */
    private int keyHeight = 0;

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Nullable
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Nullable
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Bind(R.id.lyt_main)
    FrameLayout mLytContent;
    @Nullable
    @Bind(R.id.tv_name)
    TextView tvName;
    @Nullable
    @Bind(R.id.tv_publish_time)
    TextView tvPublishTime;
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
    @Bind(R.id.gd_imgs)
    DoDo_GridView mImgGrid;
    @Nullable
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Nullable
    @Bind(R.id.tv_persion)
    TextView tvPersion;
    @Nullable
    @Bind(R.id.iv_like)
    ThumbUpView ivLike;

    @Nullable
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.lyt_comment_list)
    LinearLayout mLytCommentList;
    /**
     * Page dots under the emotion pager, filled in initEmotionPager. The index of each dot matches
     * the page position.
     */
    protected List<ImageView> indicators = new ArrayList<ImageView>();

    /**
     * The same list object is handed to mAdapter. showComment changes it in place and then
     * notifies the adapter.
     */
    private ArrayList<CommentListRet> mDataList = new ArrayList<>();
    /**
     * The current user's like state. It is set from the detail in showNewThing, flipped only after
     * a successful like call, and passed to addFavorite to choose between adding and deleting.
     */
    private boolean isFavorite = false;
    /**
     * Image addresses for the full-screen viewer opened from the image grid. showNewThing replaces
     * the list and strips empty entries.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private CommentListAdapter mAdapter;

    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;
    @Bind(R.id.et_text)
    KeyBackObservableEditText mEtText;
    @Bind(R.id.lyt_input)
    LinearLayout mLytInput;
    /**
     * The parsed post detail, null until showNewThing succeeds. getCommentList, addFavorite and
     * addComment return early while it or its content id is missing.
     */
    private MessageFlowRet.MessageFlowData messageFlowData;
    /**
     * Read from the intent's "event" extra and may be null. Its position and origin data are
     * copied into the events posted after like and comment changes.
     */
    private MessageOptionEvent messageOptionEvent;
    private String mFangleId;

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.rl_emoji)
    RelativeLayout mRlEmoji;
    private BottomPopupWindow mMoreClickPopupWindow;
    private ArrayList<String> mMoreList = new ArrayList<>();
    /**
     * Zero-based comment page, so the request offset is mPage * PAGE_SIZE. mTotal is the server's
     * total comment count from the last parsed page.
     */
    private int mPage = 0;
    private int mTotal = 0;
    /**
     * Reply target set by tapping a comment: the commenter's name and that comment's id. Both are
     * cleared by the lyt_comment button, so the next send is a top-level comment.
     */
    private String mCommentContent;
    private String mCommentReplyId;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Id of the comment the delete option acts on. It is set only when the tapped comment belongs
     * to the current user.
     */
    private String mOperationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setDelegate and initView use them. mAdapter must exist before
        // initData fetches the detail, because a cached detail renders at once and getCommentList
        // reads mAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newthing);
        ButterKnife.bind(this);
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        initView();
        initData();
        // Shows the soft input for the comment field as soon as the screen opens.
        InputMethodUtils.show(this, mEtText);
        activityRootView = findViewById(R.id.lyt_main);
        // keyHeight is derived here, so onLayoutChange compares against a third of the display
        // height.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
    }

    @Override
    protected void onResume() {
        // Every return to the foreground restarts comments from page 0. Before the detail has
        // loaded, this only sets the loading state.
        super.onResume();
        activityRootView.addOnLayoutChangeListener(this);
        mPage = 0;
        getCommentList();
    }

    private void initView() {
        mHeaderLayout.showTitle(R.string.title_publish_news);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // Sets the style the like view uses when it shows the unliked state.
        ivLike.setUnLikeType(ThumbUpView.LikeType.broken);

        // Posted to the main thread to run 50 ms later rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(10, 10);
            }
        }, 50);

        mImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the images list as showNewThing filtered it.
                AppTools.showImgs(mContext, images, position);
            }
        });
    }

    private void initData() {
        // The adapter shares mDataList, so later changes only need notifyDataSetChanged.
        mAdapter = new CommentListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        //获取详情列表
        Bundle bundle = getIntent().getExtras();
        // Without extras, no detail is requested and mFangleId stays null.
        if (bundle != null) {
            //获取Bundle中的数据，注意类型和key
            mFangleId = bundle
                    .getString("fangle_id");
            messageOptionEvent = (MessageOptionEvent) getIntent().getExtras().getSerializable("event");
            getNewThing();
        }
        initEmotionPager();
        // The back key is always consumed by returning true. With the emotion panel on, back
        // collapses the input bar and emotion panel and unchecks the toggle; otherwise it only
        // closes the keyboard.
        mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                if (mInputBarBtnMotion.isChecked()) {
                    mLytInput.setVisibility(View.GONE);
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams keyboardParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    keyboardParams.height = 0;
                    mRlEmoji.setLayoutParams(keyboardParams);
                    mInputBarBtnMotion.setChecked(false);
                } else {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                }
                return true;
            }
        });

        // Empty text triggers a toast for any editor action and returns false. Non-empty text is
        // sent only for IME_ACTION_SEND, which also closes the keyboard.
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String info = mEtText.getText().toString();
                if (info.length() < 1) {
                    ToastUtil.show(NewThingActivity.this, R.string.please_write_reply_info);
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    addComment(info);
                    KeybordUtils.closeKeybord(mEtText, mContext);
                    return true;
                }
                return false;
            }
        });

        // 表情按钮
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            // A CheckBox toggles before its click listener runs, so isChecked is the new state.
            // Checked closes the keyboard, and onLayoutChange then opens the emotion panel when
            // the root grows. Unchecked collapses the panel to zero height and reopens the
            // keyboard.
            @Override
            public void onClick(View v) {
                // 切换表情键盘
                if (mInputBarBtnMotion.isChecked()) {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams keyboardParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    keyboardParams.height = 0;
                    mRlEmoji.setLayoutParams(keyboardParams);

                    SoftInputUtils.showSoftInput(mContext, mEtText);
                    KeybordUtils.openKeybord(mEtText, mContext);
                }

                // Posted on the default bus whichever branch ran, for any subscriber to scroll to
                // the bottom.
                EventBus.getDefault().post(new ScrollToBottomEvent());

            }

        });
    }

    //获取详情
    public void getNewThing() {
        // Cache-then-network: the cached response is rendered first, then a fresh one is
        // requested.
        final HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("user_id", DdApp.getInstance().getCurrentUser().getUser_id());
        params.put("id", mFangleId);

        final ApiUrl url = ApiUrl.DODO_ADD_FANGLE_DETAIL;
        // The cache key is derived from the URL and all params, including the token and user id,
        // so each user and post has its own entry.
        final String mCacheFile = AppTools.getCacheFileName(url, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        if (res != null) {
            showNewThing(res);
        }


        API.doPost(this, url, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                if (!HttpUtil.checkMsg(response, mContext)) {
                    return;
                }
                // A response identical to the cached text is neither stored nor rendered again,
                // which avoids a second render of the same data.
                if (!response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showNewThing(response.toString());
                }
            }


        });
    }

    private void showNewThing(String res) {
        // Any exception while parsing or filling views ends in the same error toast. Views set
        // before the failure keep their new values.
        try {
            BaseRet<MessageFlowRet.MessageFlowData> ret = new Gson().fromJson(res, new TypeToken<BaseRet<MessageFlowRet.MessageFlowData>>() {
            }.getType());

            if (ret == null || ret.getData() == null) {
                ToastUtil.show(mContext, R.string.error_data_api);//数据解析异常
                return;

            } else {
                messageFlowData = ret.getData();
                // Called before the views are filled because the content id needed for the comment
                // request is now known.
                getCommentList();


                if (messageFlowData != null) {
                    // Both are hidden first and shown again only when elements_thing supplies
                    // values, so nothing from an earlier render stays visible.
                    tvLocation.setVisibility(View.GONE);
                    tvPersion.setVisibility(View.GONE);
                    // Keeps the time text before its first space. When the full text contains the
                    // current year, the first five characters of that part are dropped as well.
                    if (messageFlowData.getBase() != null) {
                        //判断是否为当年时间
                        if (messageFlowData.getBase().getTime().contains(Calendar.getInstance().get(Calendar.YEAR) + ""))
                            tvPublishTime.setText(messageFlowData.getBase().getTime().split(" ")[0].substring(5));
                        else
                            tvPublishTime.setText(messageFlowData.getBase().getTime().split(" ")[0]);
                    }
                    if (messageFlowData.getSender() != null) {
                        tvName.setText(messageFlowData.getSender().getSender_name());
                        AppTools.loadCircleImg(mContext, messageFlowData.getSender().getSender_icon(), mImgIcon);
                    }
                    if (messageFlowData.getContent() != null) {
                        // Empty strings are removed in place. After a removal i steps back, so the
                        // element that moved into slot i is checked too. For ["a","","","b"],
                        // index 1 is removed twice, leaving ["a","b"]. A list of exactly four then
                        // gets "-1" inserted at index 2.
                        images.clear();
                        images = messageFlowData.getContent().getContent_images();
                        int len = images.size();
                        for (int i = 0; i  < len; i++) {
                            if (images.get(i).equals("")) {
                                images.remove(i);
                                len--;
                                i--;
                            }
                        }
                        if (images.size() == 4) {
                            images.add(2, "-1");
                        }

                        //设置内容
                        mTvContent.setText(EmotionHelper.replace(mContext, messageFlowData.getContent().getContent_tags(), new MsgFlowViewHolder.Clickable(new View.OnClickListener() {
                            // A tag click always opens TopicDetailActivity with the id of the
                            // first content tag. The body is passed through splitAndFilterString
                            // with 200, and emotions are sized at 1.2 times the text size.
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", messageFlowData.getContent().getContent_tags().get(0).getId());
                                AppTools.toIntent(mContext, bundle, TopicDetailActivity.class);
                            }
                        }), AppTools.splitAndFilterString(messageFlowData.getContent().getContent_body(), 200), (int) (mTvContent.getTextSize() * 1.2)));
                        // LinkMovementMethod is what lets the clickable tag span receive taps in
                        // this TextView.
                        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

                        //设置图片
                        MsgFlowImgGridViewAdapter gdImgAdapter = new MsgFlowImgGridViewAdapter(mContext, messageFlowData.getContent().getContent_images());
                        mImgGrid.setAdapter(gdImgAdapter);
                        gdImgAdapter.notifyDataSetChanged();
                    }
                    if (messageFlowData.getAttr() != null) {
                        if (messageFlowData.getAttr().getComment() != null) {
                            // The "all comments" row appears only when the total is above zero.
                            // showComment updates it again once comments load.
                            if (messageFlowData.getAttr().getComment().getComment_total() > 0) {//评论
                                tvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), messageFlowData.getAttr().getComment().getComment_total() + ""));
                                mLytCommentList.setVisibility(View.VISIBLE);
                            } else {
                                mLytCommentList.setVisibility(View.GONE);
                            }
                        }
                        // A mine status of 0 shows the unliked state; any other value shows liked.
                        if (messageFlowData.getAttr().getFavorite().getFavorite_mine_status() == 0)
                            ivLike.setUnlike();
                        else
                            ivLike.Like();
                        if (messageFlowData.getAttr().getFavorite() != null) {
                            tvFavoriteCount.setText(messageFlowData.getAttr().getFavorite().getFavorite_total() + "");
                            // The count label is hidden when the total is 0.
                            if (messageFlowData.getAttr().getFavorite().getFavorite_total() > 0) {
                                tvFavoriteCount.setVisibility(View.VISIBLE);
                            } else {
                                tvFavoriteCount.setVisibility(View.GONE);
                            }
                        }
                    }
                    // isFavorite decides whether the next like tap adds or deletes. It is
                    // refreshed on every render that has attr, with or without elements_thing.
                    if (messageFlowData.getAttr() != null) {
                        isFavorite = false;
                        if (messageFlowData.getAttr().getFavorite() != null && messageFlowData.getAttr().getFavorite().getFavorite_mine_status() == 1) {
                            isFavorite = true;
                        }
                        // isInit true changes only the icon and colours, leaving the count text
                        // already set above.
                        setUserLikeState(isFavorite, true);
                    }
                    if (messageFlowData.getAttr() != null && messageFlowData.getAttr().getElements_thing() != null) {
                        // The location row appears only for a non-empty place name.
                        if (messageFlowData.getAttr().getElements_thing().getLocale() != null && messageFlowData.getAttr().getElements_thing().getLocale().getPlace() != null && messageFlowData.getAttr().getElements_thing().getLocale().getPlace().length() > 0) {
                            tvLocation.setVisibility(View.VISIBLE);
                            tvLocation.setText(messageFlowData.getAttr().getElements_thing().getLocale().getPlace());
                        }
                        // Character names are joined with a space after each one. Two characters
                        // whose toString values are A and B give "A B ".
                        if (messageFlowData.getAttr().getElements_thing().getCharacter() != null && messageFlowData.getAttr().getElements_thing().getCharacter() != null && messageFlowData.getAttr().getElements_thing().getCharacter().size() > 0) {
                            tvPersion.setVisibility(View.VISIBLE);
                            String persons = "";
                            for (MessageFlowRet.MessageCharacter character : messageFlowData.getAttr().getElements_thing().getCharacter()) {
                                persons = persons + character.toString() + " ";
                            }
                            tvPersion.setText(persons);
                        }
                    }

                }
            }
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
        }
    }

    /**
     * With isInit false the shown count is parsed and moved by one: liking "3" shows "4"; unliking
     * "1" shows "0" and hides the label. With isInit true only the icon and colours change.
     */
    private void setUserLikeState(boolean isLike, Boolean isInit) {
        if (isLike) {
            ivfavorite.setBackgroundResource(R.drawable.unsub_on);
            tvFavoriteCount.setBackgroundColor(0xffffff);
            tvFavoriteCount.setTextColor(0xffffb310);
            if (!isInit) {
                tvFavoriteCount.setVisibility(View.VISIBLE);
                tvFavoriteCount.setText((Integer.parseInt(tvFavoriteCount.getText().toString()) + 1) + "");
            }
        } else {
            ivfavorite.setBackgroundResource(R.drawable.unsub);
            tvFavoriteCount.setBackgroundColor(0xffffffff);
            tvFavoriteCount.setTextColor(0xff999999);
            if (!isInit) {
                tvFavoriteCount.setText((Integer.parseInt(tvFavoriteCount.getText().toString()) - 1) + "");
                if (Integer.parseInt(tvFavoriteCount.getText().toString()) > 0)
                    tvFavoriteCount.setVisibility(View.VISIBLE);
                else
                    tvFavoriteCount.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Ownership is decided by equal user ids. Only then is the delete option offered.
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
        mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL), 0, 0);
        // Set after the popup is shown. The option handlers read these values only later, when an
        // option is tapped.
        mCommentContent = mDataList.get(position).getReal_name();
        mCommentReplyId = mDataList.get(position).getComment_id();
    }

    @OnClick({R.id.lyt_recommendation, R.id.lyt_comment, R.id.lyt_like, R.id.iv_favorite, R.id.tv_location, R.id.lyt_comment_list})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Taps are told apart by view id. Ids bound in @OnClick without a case here do nothing.
        switch (v.getId()) {
            case R.id.lyt_recommendation: {//分享

                String title = getString(R.string.app_name);
                String url = AppConfig.DODO_SHARE_URL;
                ShareDataBean mshareData = new ShareDataBean();


                // The share text is the content body and is left unset when that body is null or
                // the detail has not loaded.
                String text = messageFlowData != null && messageFlowData.getContent() != null ? messageFlowData.getContent().getContent_body() : null;

                mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                mshareData.setDodo_post_share_url(url);

                mshareData.setId(mFangleId);
                mshareData.setShare_title_url(url);
                mshareData.setShare_url(url);
                mshareData.setType("fangle");
                mshareData.setShare_title(title);
                if (text != null)
                    mshareData.setShare_text(text);
                mshareData.setShare_img_path("");
                // The popup receives the filled share data and is shown at the bottom centre of
                // the content layout.
                mSharePopupWindow = new SharePopupWindow(mContext, mshareData, "0");

                mSharePopupWindow.showAtLocation(mLytContent, (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL), 0, 0);
            }
            break;
            case R.id.lyt_comment://评论
                // Clearing the reply target makes addComment send a top-level comment. The input
                // bar is shown with the emoji row hidden and the text cleared, and the soft input
                // is toggled.
                mCommentContent = null;
                mCommentReplyId = null;
                mLytInput.setVisibility(View.VISIBLE);
                mRlEmoji.setVisibility(View.GONE);
                mEtText.setText("");
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.lyt_like:
                // The current state decides the call: true (already liked) deletes the like, false
                // adds it.
                addFavorite(isFavorite);
                break;
            case R.id.iv_favorite://点赞列表
                if (messageFlowData != null) {
                    // Opens the list of users who liked this content, keyed by content id and
                    // type.
                    bundle.putString("like_id", messageFlowData.getContent().getContent_id());
                    bundle.putString("like_type", messageFlowData.getContent().getContent_type());
                    AppTools.toIntent(mContext, bundle, LikeListActivity.class);
                }
                break;
            case R.id.tv_location:
                if (messageFlowData != null && messageFlowData.getAttr().getElements_thing() != null && messageFlowData.getAttr().getElements_thing().getLocale().getPlace() != null) {
                    bundle.putString("address", messageFlowData.getAttr().getElements_thing().getLocale().getPlace());
                    // The locale's lat and lng strings are parsed to doubles for the map screen.
                    bundle.putDouble("lat", Double.valueOf(messageFlowData.getAttr().getElements_thing().getLocale().getLat()));
                    bundle.putDouble("lng", Double.valueOf(messageFlowData.getAttr().getElements_thing().getLocale().getLng()));
                    AppTools.toIntent(mContext, bundle, LocationDetailActivity.class);
                }
                break;
        }
    }

    private SharePopupWindow mSharePopupWindow;

    /**
     * 添加/取消收藏
     */
    private void addFavorite(final boolean type) {
        // Returns with no dialog or request until the detail has a content id. Otherwise the
        // dialog is dismissed in onAfter, whatever the outcome.
        if (messageFlowData == null || messageFlowData.getContent() == null || messageFlowData.getContent().getContent_id() == null)
            return;
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        final ApiUrl url;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", messageFlowData.getContent().getContent_id());
        params.put("type", messageFlowData.getContent().getContent_type());//内容类型
        // type true chooses the delete endpoint, false the add endpoint.
        if (type) {
            url = ApiUrl.DODO_DEL_FAVORITE;
        } else
            url = ApiUrl.DODO_ADD_FAVORITE;
        API.doPost(this, url, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (!HttpUtil.checkMsg(response, mContext)) {
                    ToastUtil.PostDataError(mContext);
                    return;
                }
                SampleResultRet ret;
                try {
                    ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.error_data_api);
                    return;
                }
                if (ret == null || ret.getData() == null) {
                    return;
                }
                // Only a true status flips isFavorite and animates ivLike. A false status shows
                // the failure toast and changes nothing.
                if (ret.getData().isStatus()) {
                    isFavorite = !isFavorite;
                    if (isFavorite) {
                        ivLike.Like();
                        if (messageOptionEvent != null) {
                            // Events for USER_MSG origins carry both the group position and the
                            // position; other origins carry the position only. Each event reports
                            // MSG_ADD or MSG_SUBTRACT for the like.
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
                    // The new state is the opposite of type. isInit false moves the count label by
                    // one.
                    setUserLikeState(type ? false : true, false);
                } else {
                    ToastUtil.show(mContext, R.string.operate_fail);//操作失败!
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
     * Null input, unparsable input or an empty data list on a later page leave the list and the
     * header count unchanged. Page 0 replaces the list; later pages append to it.
     */
    public void showComment(String res) {
        if (res == null) {
            return;
        }
        BaseRet<List<CommentListRet>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<CommentListRet>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // Example: page 0 with an empty list clears the rows and shows the empty total. Page 2
        // with an empty list changes nothing, and mTotal keeps its previous value.
        if (ret != null && ret.getData() != null && (ret.getData().size() > 0 || mPage == 0)) {
            if (mPage == 0) {
                mDataList.clear();

            }
            mDataList.addAll(ret.getData());
            mAdapter.notifyDataSetChanged();
            mTotal = ret.getTotal();
            if (ret.getTotal() > 0) {
                // Announces the current comment total, using the position and origin from the
                // incoming event.
                if (messageOptionEvent != null) {
                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent.getData().getOption_from(), ret.getTotal())));
                }
                tvCommentList.setText(String.format(getResources().getString(R.string.all_comment_num), ret.getTotal() + ""));
                mLytCommentList.setVisibility(View.VISIBLE);
            } else {
                mLytCommentList.setVisibility(View.GONE);
            }
        }

    }

    private void getCommentList() {
        // The state view is set before the early return, so the loading view stays until the
        // detail arrives if there are no rows yet.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        if (messageFlowData == null || messageFlowData.getContent() == null || messageFlowData.getContent().getContent_id() == null)
            return;

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", messageFlowData.getContent().getContent_id());
        params.put("type", messageFlowData.getContent().getContent_type());
        // Example: mPage 2 sends start 20 and count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", String.valueOf(PAGE_SIZE));
        final ApiUrl url = ApiUrl.DODO_COMMENT_LIST;
        // Each page has its own cache entry because start is part of the key.
        final String mCacheFile = AppTools.getCacheFileName(url, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);
        if (res != null) {
            showComment(res);
        }
        API.doPost(this, url, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // A failed check or a response identical to the cache stops here. Only page 0
                // responses are written to the cache; later pages are shown but not stored.
                if (!HttpUtil.checkMsg(response, NewThingActivity.this) || response.equals(res)) {
                    return;
                }
                if (mPage == 0) {
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showComment(response.toString());
                    }
                } else {
                    showComment(response.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On page 0 a failure shows an error view whose tap retries. Later pages show a
                // toast, and one that failed online is asked for again by the next load-more.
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
                    if (DdApp.getInstance().isNetConnect()) {
                        ToastUtil.show(mContext, R.string.net_abnormal);
                        // Undoes the increment made by load-more, so the next load-more asks for
                        // the same page again.
                        mPage--;
                    } else {
                        ToastUtil.show(mContext, R.string.data_abnormal);
                        // While offline, paging restarts from the first page.
                        mPage = 0;
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both refresh and load-more indicators end after every request, whatever its
                // outcome.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (mAdapter != null) {
                    // Offline with no cached copy shows the network error view with a tap to retry
                    // on page 0, or a toast on later pages. Otherwise CONTENT or EMPTY is chosen
                    // from the row count, unless onError already set ERROR.
                    if (!DdApp.getInstance().isNetConnect() && res == null) {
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
                    } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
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

    private void initEmotionPager() {
        List<View> views = new ArrayList<View>();
        // One grid page per emoji group, built in group order.
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++) {
            views.add(getEmotionGridView(i));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one alive.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);

        indicators.add((ImageView) findViewById(R.id.indicator_1));
        indicators.add((ImageView) findViewById(R.id.indicator_2));
        indicators.add((ImageView) findViewById(R.id.indicator_3));
        // Exactly three dots exist and page 0 starts selected.
        indicators.get(0).setSelected(true);
        indicators.get(1).setSelected(false);
        indicators.get(2).setSelected(false);

        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only a position below the dot count updates the dots. A page beyond the third
                // leaves them as they were.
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
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) contentView.findViewById(R.id.gridview);
        final ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);

        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridView.setAdapter(chatEmotionGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped emotion text replaces the current selection, or is inserted at the
                // cursor when nothing is selected. The text is then re-rendered with emotion
                // images at 1.2 times the text size.
                String emotionText = (String) parent.getAdapter().getItem(position);
                // Captured before setText, which replaces the text and its selection. The cursor
                // is then put back after the insert: at 4 with a 5-character emotion text, it ends
                // at 9.
                int start = mEtText.getSelectionStart();

                StringBuffer sb = new StringBuffer(mEtText.getText());
                sb.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                mEtText.setText(EmotionHelper.replace(mContext, sb.toString(), (int) (mEtText.getTextSize() * 1.2)));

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
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //先判断不为零，防止应用多次调用时判断会出错
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // The bottom edge rose by more than keyHeight, which is read as the keyboard opening.
            // The emotion panel collapses to zero height, and the input bar and emoji row are
            // shown. Example with keyHeight 640: a bottom moving from 1800 to 1000 rises by 800.
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            LinearLayout.LayoutParams keyboardParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
            keyboardParams.height = 0;
            mRlEmoji.setLayoutParams(keyboardParams);
            SoftInputUtils.showSoftInput(mContext, mEtText);
            mLytInput.setVisibility(View.VISIBLE);
            mRlEmoji.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // The bottom edge fell by more than keyHeight, which is read as the keyboard closing.
            // With the emotion toggle off, the input bar hides. With it on, the emotion panel
            // takes the keyboard's place at 200 dp.
            if (!mInputBarBtnMotion.isChecked()) {
                mLytInput.setVisibility(View.GONE);
            } else {
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams keyboardParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                keyboardParams.height = DensityUtil.dip2px(mContext, 200);
                mRlEmoji.setLayoutParams(keyboardParams);
                SoftInputUtils.showSoftInput(mContext, mEtText);
                KeybordUtils.closeKeybord(mEtText, mContext);
            }
        }
    }

    /**
     * Before the detail has loaded there is no content id, so the send is ignored. sender_id and
     * fangle_news_id are sent only when the detail has them. Reply fields are sent only when
     * mCommentContent is non-empty.
     */
    private void addComment(String content) {
        if (messageFlowData == null || messageFlowData.getContent() == null || messageFlowData.getContent().getContent_id() == null)
            return;
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", messageFlowData.getContent().getContent_id());
        params.put("type", messageFlowData.getContent().getContent_type());
        params.put("content", content);
        // A non-empty mCommentContent makes this a reply. reply_id is added only when
        // mCommentReplyId is also non-empty.
        if (mCommentContent != null && mCommentContent.length() > 0) {
            params.put("fangle_content", mCommentContent);
            if (mCommentReplyId != null && mCommentReplyId.length() > 0) {
                params.put("reply_id", mCommentReplyId);
            }
        }
        if (messageFlowData.getSender() != null && messageFlowData.getSender().getSender_id() != null) {
            params.put("sender_id", messageFlowData.getSender().getSender_id());
        }
        if (messageFlowData.getBase() != null && messageFlowData.getBase().getId() != null) {
            params.put("fangle_news_id", messageFlowData.getBase().getId());
        }
        API.doPost(this, ApiUrl.DODO_ADD_COMMENT, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (!HttpUtil.checkMsg(response, mContext)) {
                    ToastUtil.PostDataError(mContext);
                    return;
                }
                BaseRet<AddCommentRet.ResultData> ret;
                try {
                    ret = new Gson().fromJson(response, new TypeToken<BaseRet<AddCommentRet.ResultData>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.error_data_api);
                    return;
                }

                if (ret == null || ret.getData() == null) {
                    ToastUtil.PostDataError(mContext);
                    return;
                } else {
                    if (ret.getData().isStatus()) {
                        // Comments reload from the first page. A false status gives no message.
                        mPage = 0;
                        // The reloaded first page includes the new comment. The keyboard closes
                        // and the input bar hides.
                        getCommentList();
                        KeybordUtils.closeKeybord(mEtText, mContext);
                        mLytInput.setVisibility(View.GONE);
                        ToastUtil.show(mContext, "发布成功");

                    }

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
        // Pull-to-refresh always restarts from the first page.
        mPage = 0;
        getCommentList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mPage is advanced only when the next page exists. Example with mTotal 25: page 1 (25 > 10)
        // and page 2 (25 > 20) load, and page 3 (25 > 30) stops.
        if (mTotal > (mPage + 1) * PAGE_SIZE) {
            mPage++;
            getCommentList();
            return true;
        } else {
            // The toast appears only when there was more than one page. With 10 or fewer comments,
            // load-more ends silently; returning false tells the refresh layout not to start
            // loading more.
            if (mTotal > PAGE_SIZE) {
                ToastUtil.show(this, R.string.no_data);
            }
            refreshLayout.endLoadingMore();
            return false;
        }
    }

    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The popup is dismissed before acting. Position 0 is reply and 1 is delete, matching
            // the order in which onItemClick added the options.
            if (mMoreClickPopupWindow != null)
                mMoreClickPopupWindow.dismiss();

            switch (position) {
                case 0://回复
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    // The hint names the commenter stored by onItemClick. mCommentReplyId is still
                    // set, so addComment sends the reply fields.
                    mEtText.setHint(getResources().getString(R.string.please_comment_reply, mCommentContent));
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 1://删除
                    // Deletes the comment recorded in mOperationId, which onItemClick sets only
                    // for the user's own comments.
                    delComment(mOperationId);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mMoreClickPopupWindow != null)
                mMoreClickPopupWindow.dismiss();

            // Offered for other users' comments, with reply as the only option. It matches case 0
            // of onItemMoreClick.
            switch (position) {
                case 0://回复
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    mEtText.setHint(getResources().getString(R.string.please_comment_reply, mCommentContent));
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    /**
     * On success the comments reload from the first page. A false status gives no message.
     */
    private void delComment(String id) {
        // The dialog is dismissed in onAfter, whatever the outcome.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("comment_id", id);
        API.doPost(this, ApiUrl.DEL_COMMENT, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (!HttpUtil.checkMsg(response, mContext)) {
                    ToastUtil.PostDataError(mContext);
                    return;
                }
                SampleResultRet ret;
                try {
                    ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.show(mContext, R.string.error_data_api);
                    return;
                }

                if (ret == null || ret.getData() == null) {
                    ToastUtil.PostDataError(mContext);
                    return;
                } else {
                    if (ret.getData().isStatus()) {
                        // Reload from the first page so the deleted comment and the new total are
                        // shown.
                        mPage = 0;
                        getCommentList();
                        ToastUtil.show(mContext, "删除成功");

                    }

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
