/*
 * Shows a paged thread of comments or messages for one item, with a reply bar for posting to it.
 * onCreate binds views, reads launch extras (item id, type and an optional reply target), builds
 * the list adapter and emoji pager, and each onResume then reloads page 0. Pages come from a POST
 * request; page 0 is also cached and drawn from the cache before the network reply arrives, while
 * pull-to-refresh and load-more move mPage. The emoji panel and the soft keyboard share the bottom
 * area: the emotion checkbox, the edit text's back listener and root-layout size changes each
 * switch the panel's height between 0 and 200 dp. Sending from the keyboard posts a new comment.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.KeyBackObservableEditText;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Also serves as the refresh layout's delegate for pull-to-refresh and load-more, and as the root
 * view's layout-change listener that detects the keyboard opening and closing.
 */
public class CommentListActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        View.OnLayoutChangeListener {

    @Bind(R.id.et_text)
    KeyBackObservableEditText mEtText;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Checked means the emoji panel should be open; onLayoutChange and the back listener read this
     * to decide whether to reopen or close the panel.
     */
    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;
    /**
     * Container whose height is set to 0 to collapse the emoji area and to 200 dp to open it; the
     * inner emotion layout's visibility is switched along with it.
     */
    @Bind(R.id.rl_emoji)
    RelativeLayout mRlEmoji;
    private CommentListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. showContent appends each page here and clears it only for
     * page 0, and onItemClick reads rows from it by position.
     */
    private ArrayList<CommentListRet> mDataList;
    private View activityRootView;

    private int screenHeight = 0;// 屏幕高度
    /**
     * Pixel threshold, a third of the screen height. The root view's bottom edge must move by more
     * than this to count as the keyboard opening or closing.
     */
    private int keyHeight = 0;// 软件盘弹起后所占高度

    /**
     * Filled by initEmotionPager with three indicator images that mark the selected emoji page.
     */
    protected List<ImageView> indicators = new ArrayList<>();//图片的引用

    private static final int PAGE_SIZE = 10;//分页加载数量
    /**
     * Zero-based page index; getCommentList sends mPage * PAGE_SIZE as the start offset, so page 2
     * asks for 10 rows from offset 20.
     */
    private int mPage = 0;
    /**
     * Total reported by the last parsed page; load-more stops once mPage * PAGE_SIZE reaches it.
     */
    private int mTotal = 0;
    /**
     * Item type sent with both requests. "space" switches titles and hints to message wording, and
     * "fangle" adds the sender and news ids when posting.
     */
    private String mCommentType;
    /**
     * Comment id of the row last tapped; addComment sends it as reply_id only when mCommentContent
     * is also non-empty.
     */
    private String mCommentReplyId;
    /**
     * Text being replied to. It comes from the extras or is replaced by a tapped row's real name,
     * selects the reply hints in initHead and is sent as fangle_content.
     */
    private String mCommentContent;
    private String mCommentId;

    private String mFangleNewsId;
    private String mUserId;
    /**
     * Optional event from the launching screen; when it is set, each non-empty page load posts a
     * new event carrying its positions and the fresh total.
     */
    private MessageOptionEvent messageOptionEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Views must be bound before the init calls below, because each of them uses bound fields.
        ButterKnife.bind(this);
        initView();
        initHead();
        initData();
        // Routes pull-to-refresh and load-more to onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        // onResume attaches the layout-change listener to this root view for keyboard detection.
        activityRootView = findViewById(R.id.root_layout);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // On a 1920 px tall display keyHeight is 640, so the root's bottom must move by more than
        // 640 px between layouts to count.
        keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3

    }

    /**
     * Copies the launch extras into fields, then sets the title, back button and input hint from
     * them and wires the send action, back handling and emoji toggle. Without extras the ids stay
     * null and the comment wording is used.
     */
    private void initHead() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCommentId = bundle.getString("comment_id");
            mCommentType = bundle.getString("comment_type");
            mCommentContent = bundle.getString("comment_content");
            mFangleNewsId = bundle.getString("fangle_news_id");
            mUserId = bundle.getString("sender_id");
            // Deserialized from the extras and null when the caller sent none; showContent checks
            // for that before using it.
            messageOptionEvent = (MessageOptionEvent) bundle.getSerializable("event");
        }
        // "space" selects the message wording, any other type (or none) the comment wording.
        if ("space".equals(mCommentType)) {
            mHeaderLayout.showTitle(R.string.title_message_list);
        } else {
            mHeaderLayout.showTitle(R.string.title_comment_list);
        }
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        // Empty text shows a prompt and returns false. Non-empty text is posted only on the IME
        // send action, which also closes the keyboard and returns true; any other action returns
        // false.
        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String info = mEtText.getText().toString();
                if (info.length() < 1) {
                    ToastUtil.show(CommentListActivity.this, R.string.please_write_reply_info);
                    return false;
                } else {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        addComment(info);
                        KeybordUtils.closeKeybord(mEtText, mContext);
                        return true;
                    }
                }

                return false;
            }
        });

        initEmotionPager();

        // The keyboard's send action is the only path to addComment, so the right header button
        // stays disabled.
        mHeaderLayout.enableRightButton(false);

        mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {

                // With the emoji panel open, back collapses it (height 0, both layers gone) and
                // unchecks the toggle; otherwise back closes the keyboard. Both paths return true.
                if (mInputBarBtnMotion.isChecked()) {
                    mRlEmoji.setVisibility(View.GONE);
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
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click has already flipped the checkbox. Checked opens the panel at 200 dp
                // and hides the keyboard; unchecked collapses the panel and brings the keyboard
                // back.
                if (mInputBarBtnMotion.isChecked()) {
                    mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(mContext, 200);
                    mRlEmoji.setLayoutParams(layoutParams);

                    KeybordUtils.closeKeybord(mEtText, mContext);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    layoutParams.height = 0;
                    mRlEmoji.setLayoutParams(layoutParams);
                    SoftInputUtils.showSoftInput(CommentListActivity.this, mEtText);
                    KeybordUtils.openKeybord(mEtText, mContext);

                }

                // Posted after either branch so subscribers of ScrollToBottomEvent hear that the
                // bottom area changed size.
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
        // A reply target switches to the reply titles and puts its text into the formatted hint;
        // without one the hint just asks for a message or a comment, depending on the type.
        if (mCommentContent != null) {
            if ("space".equals(mCommentType)) {
                mHeaderLayout.showTitle(R.string.title_publish_reply_message);
                mEtText.setHint(getResources().getString(R.string.please_reply, mCommentContent));
            } else {
                mHeaderLayout.showTitle(R.string.title_publish_recomment);
                mEtText.setHint(getResources().getString(R.string.please_comment_reply, mCommentContent));
            }

        } else {
            if ("space".equals(mCommentType)) {
                mEtText.setHint(R.string.please_write_message_info);
            } else {
                mEtText.setHint(R.string.please_write_reply_info);
            }
        }

    }

    /**
     * Called first from onCreate; it runs initHead and then asks the input-method helper to show
     * the keyboard for the reply field.
     */
    public void initView() {
        initHead();
        InputMethodUtils.show(this, mEtText);
    }

    //初始化数据
    private void initData() {
        // The adapter wraps this same list, so rows added to mDataList appear after
        // notifyDataSetChanged.
        mDataList = new ArrayList<>();
        mAdapter = new CommentListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        // The emoji panel starts hidden at zero height until the toggle or a keyboard change opens
        // it.
        mInputBarLayoutEmotion.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
        layoutParams.height = 0;
        mRlEmoji.setLayoutParams(layoutParams);

        SoftInputUtils.showSoftInput(this, mEtText);
        KeybordUtils.closeKeybord(mEtText, mContext);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on resume so resizes caused by the keyboard adjust the emoji panel while this
        // screen is showing.
        activityRootView.addOnLayoutChangeListener(this);
        // Every resume reloads from the first page, so returning to the screen refreshes the
        // thread.
        mPage = 0;
        getCommentList();
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row makes it the reply target: its real name becomes mCommentContent and its
        // comment id becomes mCommentReplyId, and the next addComment sends both.
        mCommentContent = mDataList.get(position).getReal_name();
        mCommentReplyId = mDataList.get(position).getComment_id();

    }

    /**
     * Parses a JSON page of comments. Text that fails to parse shows a toast and returns without
     * changing the view state. Empty or missing data leaves the rows as they were, even on page 0,
     * so only a non-empty page replaces or extends the list.
     */
    public void showContent(String res) {
        if (res != null) {
            BaseRet<List<CommentListRet>> ret;
            try {
                ret = new Gson().fromJson(res, new
                        TypeToken<BaseRet<List<CommentListRet>>>() {
                        }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
                if (mPage == 0) {
                    mDataList.clear();
                }
                mDataList.addAll(ret.getData());
                mAdapter.notifyDataSetChanged();
                mTotal = ret.getTotal();


                // Reports the new total through EventBus with the positions from the launching
                // event. Events that came from user messages also carry a group position; others
                // carry only the item position.
                if (messageOptionEvent != null) {
                    if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent
                                .getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent
                                .getData().getOption_from(), ret.getTotal())));
                    } else {
                        EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent
                                .getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent
                                .getData().getOption_from(), ret.getTotal())));
                    }


                }


            }

        }

    }

    /**
     * Builds the request for page mPage, draws a cached page 0 at once when one exists, then posts
     * to the server. The cache entry is replaced and the list redrawn only when the network reply
     * differs from the cached text.
     */
    private void getCommentList() {

        // Rows already on screen stay visible during a reload; the loading view appears only when
        // the list is empty.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mCommentId);
        params.put("type", mCommentType);
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", "" + PAGE_SIZE);
        // The cache key is built from the URL and all params, so each item, type, offset and token
        // gets its own entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_COMMENT_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // Only page 0 is served from the cache; later pages wait for the network.
        if (mPage == 0 && res != null) {
            showContent(res);
        }


        API.doPost(this, ApiUrl.DODO_COMMENT_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // checkMsg gates both the cache write and the display. A rejected reply changes
                // neither, and onAfter then sets the view state.
                if (HttpUtil.checkMsg(response, CommentListActivity.this)) {
                    if (mPage == 0) {
                        // A reply identical to the cached text skips both the write and the
                        // redraw, because showContent has already drawn it.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showContent(response.toString());
                        }

                    } else {
                        showContent(response.toString());
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed first page gets a full-screen error view that retries on tap. Later
                // pages toast and step mPage back, so the failed page is requested again.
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
                    mPage--;
                    if (DdApp.getInstance().isNetConnect()) {
                        ToastUtil.show(mContext, R.string.net_abnormal);
                    } else {
                        ToastUtil.show(mContext, R.string.data_abnormal);
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both animations are ended whichever one started the request, including the plain
                // load from onResume.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (mAdapter != null) {
                    // Offline with no cached page 0 counts as a network error. In every other case
                    // the state follows whether the adapter holds rows, and an error view with no
                    // rows stays.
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

                    } else {
                        if (mAdapter.getCount() > 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else if (multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                    }
                }
            }
        });


    }

    /**
     * Pull-down restarts at page 0; showContent clears the old rows when the first non-empty page
     * arrives.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPage = 0;
        getCommentList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With mTotal 25, pages 1 and 2 load (25 > 10, 25 > 20). The next attempt has mPage 3 and
        // 25 > 30 fails, so the no_data toast shows and false is returned; mPage has already been
        // incremented at that point.
        mPage++;
        if (mTotal > mPage * PAGE_SIZE) {
            getCommentList();
            return true;
        } else {
            // The no-more toast appears only when the total spans more than one page; a total of
            // 10 or fewer ends loading silently.
            if (mTotal > PAGE_SIZE)
                ToastUtil.show(this, R.string.no_data);
            refreshLayout.endLoadingMore();
            return false;
        }
    }


    /**
     * 初始化显示表情的viewpager
     */
    private void initEmotionPager() {
        // One grid page is built for each emoji group in EmotionHelper, in group order.
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++)
            views.add(getEmotionGridView(i));

        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Up to three pages on each side of the current one are kept alive instead of being
        // rebuilt on swipe.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);

        indicators.clear();
        // Exactly three indicators are looked up by id, whatever the number of groups, and the
        // first starts selected.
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
                // Positions past the last indicator are ignored, so the previous highlight stays.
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
     * 初始化显示表情的GridView
     */
    private View getEmotionGridView(int pos) {

        // Inflates one grid for group pos; tapping a cell inserts that emoji's text into the input
        // at the cursor.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false);

        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        ChatEmotionGridAdapter adapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        adapter.setDatas(pageEmotions);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String emotionText = (String) parent.getAdapter().getItem(position);
                int start = mEtText.getSelectionStart();
                // The emoji text replaces the current selection in a copy of the text, or is
                // inserted at the caret when nothing is selected.
                StringBuffer sb = new StringBuffer(mEtText.getText());
                sb.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                // The whole text is re-rendered through EmotionHelper.replace with images sized
                // 1.2 times the font size, for example 48 for a 40 px font.
                mEtText.setText(EmotionHelper.replace(mContext, sb.toString(), (int)
                        (mEtText.getTextSize() * 1.2)));

                // setText loses the caret, so it is placed right after the inserted text: a caret
                // at 5 with a 4-character emoji code lands at 9.
                CharSequence info = mEtText.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, start + (emotionText).length());
                }
            }
        });

        // Returns the GridView itself rather than the inflated root view.
        return gridview;
    }

    /**
     * 当键盘弹出隐藏的时候会 调用此方法。
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        //监听底部软键盘高度
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//键盘弹出
            // Keyboard opened: the emoji panel collapses to zero height, and mRlEmoji is made
            // visible again because the back listener may have set it GONE.
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
            layoutParams.height = 0;
            mRlEmoji.setLayoutParams(layoutParams);
            SoftInputUtils.showSoftInput(this, mEtText);
            //弹起的状态
            mRlEmoji.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//键盘收起

            // Keyboard closed: with the toggle off the whole area is hidden; with it on, the emoji
            // panel reopens at 200 dp in the space the keyboard left.
            if (!mInputBarBtnMotion.isChecked()) {
                mRlEmoji.setVisibility(View.GONE);
            } else {
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(mContext, 200);
                mRlEmoji.setLayoutParams(layoutParams);
                SoftInputUtils.showSoftInput(this, mEtText);
                KeybordUtils.closeKeybord(mEtText, mContext);
            }
        }
    }

    /**
     * Posts content as a new comment under mCommentId. A loading dialog is shown, and onAfter
     * dismisses it whether the request succeeds or fails.
     */
    private void addComment(String content) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mCommentId);
        params.put("type", mCommentType);
        params.put("content", content);
        // Reply fields are added only when a reply target is set. reply_id also needs a tapped
        // row, so a target that came only from the extras sends fangle_content without reply_id.
        if (mCommentContent != null && mCommentContent.length() > 0) {
            params.put("fangle_content", mCommentContent);
            if (mCommentReplyId != null && mCommentReplyId.length() > 0) {
                params.put("reply_id", mCommentReplyId);
            }
        }
        // Sender and news ids are sent only for the "fangle" type, and only when the extras
        // supplied them.
        if ("fangle".equals(mCommentType)) {
            if (mUserId != null) {
                params.put("sender_id", mUserId);
            }
            if (mFangleNewsId != null) {
                params.put("fangle_news_id", mFangleNewsId);
            }
        }

        API.doPost(this, ApiUrl.DODO_ADD_COMMENT, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    BaseRet<AddCommentRet.ResultData> ret;
                    try {
                        ret = new Gson().fromJson(response, new
                                TypeToken<BaseRet<AddCommentRet.ResultData>>() {
                                }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // Parsed data with a true status shows the success toast, and a false status
                    // shows nothing. Missing data or a reply rejected by checkMsg shows the
                    // post-error toast.
                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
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
