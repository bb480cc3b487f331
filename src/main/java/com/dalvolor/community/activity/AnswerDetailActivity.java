/*
 * Shows one answer to a question, with its author, like and dislike counts and HTML body, and
 * below it a paged list of comments that the user can add to, reply to or delete. Every network
 * call follows the same pattern: build a parameter map with the current user's access token, post
 * it through API.doPost, parse the JSON with Gson, then update views in the callback. The answer
 * body and the first comment page are first drawn from a local cache keyed by URL and parameters,
 * then redrawn only when the server's response differs. Paging state (mPage, mTotal) is shared by
 * the pull-to-refresh delegate, the load-more delegate and every action that reloads the list. A
 * root-layout change listener treats a large height change as the soft keyboard opening or closing
 * and switches between the text input bar and the emoji panel.
 */
package com.dalvolor.community.activity;

import android.graphics.drawable.Drawable;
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
import com.dalvolor.api.model.dodocommunity.AnswerDetailRet;
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.CommentListAdapter;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.event.RefreshAnswerListEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.KeybordUtils;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.BottomPopupWindow;
import com.dalvolor.community.view.DoDo_ListView;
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
 * 问题回答详情
 */
public class AnswerDetailActivity extends DoDoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnLayoutChangeListener{

    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.tv_like)
    TextView tvZan;
    @Bind(R.id.lyt_comment_list)
    LinearLayout mLytCommentList;
    @Bind(R.id.tv_dislike)
    TextView tvZanCancel;
    @Bind(R.id.iv_name)
    TextView ivName;
    @Bind(R.id.iv_role)
    TextView ivRole;
    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;
    @Bind(R.id.left_btn)
    TextView leftBtn;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.listview)
    DoDo_ListView mListView;
    @Nullable
    @Bind(R.id.web_content)
    WebView mWebContent;
    private String mAnwserId; //回答id
    /**
     * Holds the server's "0" or "1" state for the current user, and stays null until the answer
     * detail has loaded; onClick ignores like and dislike taps while it is null.
     */
    private String myAgree;
    private String myAgainst;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;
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
    private View activityRootView;
    /**
     * Filled in onCreate from the default display height; keyHeight is one third of it and is the
     * minimum root-height change that onLayoutChange treats as the keyboard moving.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * mCommentContent and mCommentReplyId describe the comment being replied to; addComment sends
     * them only when they are non-empty, and tapping lyt_comment nulls both so the next comment is
     * top-level.
     */
    private String mQuesitionId, mCommentContent, mCommentReplyId;
    /**
     * Exactly three indicator images are added in initEmotionPager, one per emoji page they can
     * mark.
     */
    protected List<ImageView> indicators = new ArrayList<ImageView>();
    private CommentListAdapter mAdapter;
    /**
     * The same list object is handed to mAdapter, so showComment changes it in place with clear
     * and addAll and then calls notifyDataSetChanged.
     */
    private ArrayList<CommentListRet> mDataList;
    private ArrayList<String> mMoreList = new ArrayList<>(); //长按弹窗的list
    private BottomPopupWindow mMoreClickPopupWindow; //长按评论弹窗
    /**
     * Page size for comment requests; the server offset is mPage * PAGE_SIZE.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index; reset to 0 on resume, on pull-to-refresh and after a comment is added
     * or deleted, and raised by one for each load-more.
     */
    private int mPage = 0;
    /**
     * Server-reported total comment count, used by load-more to decide whether another page
     * exists.
     */
    private int mTotal = 0;
    /**
     * Id of the tapped comment for deletion, set only when the tapped comment belongs to the
     * current user.
     */
    private String mOperationId = "";
    /**
     * Index into mDataList of the last tapped comment; the reply entry reads its real name to
     * build the input hint.
     */
    private int mReplyPosition = 0;
    /**
     * Null when the intent carries no "event" extra, in which case showComment posts nothing.
     */
    private MessageOptionEvent messageOptionEvent;  //传递过来操作对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        // Must come after setContentView because the binder looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
        // The delegate is set before initRefresh so refresh and load-more gestures reach this
        // activity's callbacks.
        mRefreshLayout.setDelegate(this);
        initRefresh(savedInstanceState, mRefreshLayout);
        AppTools.initWebView(mWebContent);  //设置webView样式
        InputMethodUtils.show(this, mEtText);
        // initData needs mListView and mEtText already bound, and it sends the first answer-detail
        // request when the intent has extras.
        initData();
        // activityRootView gets its layout-change listener in onResume, which runs after this
        // assignment.
        activityRootView = findViewById(R.id.lyt_main);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取屏幕高度
        // Example: a 1920-pixel-high screen gives keyHeight 640, so the root must shrink or grow
        // by more than 640 pixels to count as a keyboard change.
        keyHeight = screenHeight / 3;
    }
    /**
     * Sets up the comment adapter, reads the ids from the intent, builds the emoji pager and wires
     * the input bar's back, send and emoji-toggle handlers.
     */
    private  void initData(){
        mDataList=new ArrayList<>();
        mAdapter = new CommentListAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        // Without extras mAnwserId stays null, no detail request is made, and later requests send
        // a null id.
        if (bundle != null) {
            mAnwserId = bundle.getString("answer_id");
            mQuesitionId = bundle.getString("question_id");
            messageOptionEvent= (MessageOptionEvent) bundle.getSerializable("event");
            getAnswerDetail();
        }
        initEmotionPager();
        //输入框back事件
        mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            // Back while the input has focus first collapses the emoji panel if it is showing;
            // only otherwise does it close the keyboard.
            @Override
            public boolean onBackPressed() {
                if (mInputBarBtnMotion.isChecked()) {  //显示表情面板
                    mLytInput.setVisibility(View.GONE);
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    //动态修改表情面板的高度
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    // The emoji container is collapsed by setting its height to 0 rather than
                    // hiding it, the same way onLayoutChange and the emoji button collapse it.
                    params.height = 0;
                    mRlEmoji.setLayoutParams(params);
                    mInputBarBtnMotion.setChecked(false);
                } else {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                }
                return true;
            }
        });
        //点击完成输入回调

        mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true only when the text is non-empty and the action is IME_ACTION_SEND;
            // empty text shows a toast and returns false, and other actions send nothing.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                String info = mEtText.getText().toString();
                if (info.length() < 1) {
                    ToastUtil.show(AnswerDetailActivity.this, R.string.please_write_reply_info);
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
        //点击emoji 按钮
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state has already flipped when onClick runs: checked means show
                // emojis, so only the keyboard is closed here and onLayoutChange then expands the
                // emoji panel once the root grows.
                if (mInputBarBtnMotion.isChecked()) {
                    KeybordUtils.closeKeybord(mEtText, mContext);
                } else {
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    params.height = 0;
                    mRlEmoji.setLayoutParams(params);
                    SoftInputUtils.showSoftInput(mContext, mEtText);
                    KeybordUtils.openKeybord(mEtText, mContext);

                }
                // Posted in both branches after the panel change.
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
    }

    /**
     * Handles the back button, like, dislike, opening the full comment list and starting a new
     * top-level comment.
     */
    @OnClick({R.id.left_btn, R.id.tv_like,R.id.tv_dislike,R.id.lyt_comment_list,R.id.lyt_comment})   public void onClick(View v) {
        // Built for every click but only the comment-list case fills and uses it.
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            // myAgree "0" sends review "1", any other value sends "3"; feeedbackQuestion then
            // flips myAgree and the count on success.
            case R.id.tv_like: //赞反馈
                if(myAgree == null)
                    break;
                if(myAgree.equals("0"))
                    feeedbackQuestion(true,"1");
                else
                    feeedbackQuestion(true,"3");
                break;
            // Same scheme as likes: myAgainst "0" sends review "2", otherwise "4".
            case R.id.tv_dislike: //踩反馈
                if(myAgainst == null)
                    break;
                if(myAgainst.equals("0"))
                    feeedbackQuestion(false,"2");
                else
                    feeedbackQuestion(false,"4");
                break;
            // Opens CommentListActivity for this answer with type "answer".
            case R.id.lyt_comment_list:
                mBundle.putString("comment_id",mAnwserId);
                mBundle.putString("comment_type","answer");
                AppTools.toIntent(this, mBundle, CommentListActivity.class);
                break;
            case R.id.lyt_comment:
                // Clearing the reply target here makes addComment post without fangle_content and
                // reply_id.
                mCommentContent = null;
                mCommentReplyId = null;
                mLytInput.setVisibility(View.VISIBLE);
                mRlEmoji.setVisibility(View.GONE);
                mMoreList.clear();
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //显示软键盘
                break;
        }
    }

    /**
     * Opens a bottom menu for the tapped comment and records it as the reply target before any
     * menu choice is made.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A comment whose user_id matches the current user gets reply and delete entries with
        // onItemMoreClick; anyone else's gets only reply with onItemMoreClick1.
        if(mDataList.get(position).getUser_id().equals(DdApp.getInstance().getCurrentUser().getUser_id())){
            mMoreList.clear();
            mMoreList.add("回复");
            mMoreList.add("删除");
            mOperationId =mDataList.get(position).getComment_id();
            mMoreClickPopupWindow = new BottomPopupWindow(this, mMoreList, onItemMoreClick, R.color.title_text_color);
        }else{
            mMoreList.clear();
            mMoreList.add("回复");
            mMoreClickPopupWindow = new BottomPopupWindow(this, mMoreList, onItemMoreClick1, R.color.title_text_color);
        }
        // The popup is anchored to the bottom centre of the lyt_main root view.
        mMoreClickPopupWindow.showAtLocation((View) findViewById(R.id.lyt_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // These three values are set whatever the user then picks, so a dismissed menu still
        // leaves this comment as the reply target until lyt_comment is tapped.
        mCommentContent =mDataList.get(position).getContent_real_name();
        mCommentReplyId=mDataList.get(position).getComment_id();
        mReplyPosition = position;
    }
    /**
     * Menu handler for the user's own comments; the position matches mMoreList order, 0 reply and
     * 1 delete.
     */
    AdapterView.OnItemClickListener onItemMoreClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            // Positions not covered by a case do nothing beyond dismissing the popup.
            switch (position) {
                case 0:  //回复
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    // The hint is formatted with the real name of the comment at mReplyPosition,
                    // the index saved in onItemClick.
                    mEtText.setHint (getResources().getString(R.string.please_comment_reply,mDataList.get(mReplyPosition).getReal_name()));
                    InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //显示软键盘
                    break;
                // Deletes the comment whose id onItemClick stored in mOperationId.
                case 1: //删除
                    delComment(mOperationId);
                    break;
            }
        }
    };
    /**
     * Menu handler for other users' comments; it has only the reply entry at position 0.
     */
    AdapterView.OnItemClickListener onItemMoreClick1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMoreClickPopupWindow != null) {
                mMoreClickPopupWindow.dismiss();
            }
            switch (position) {
                case 0:  //回复
                    mLytInput.setVisibility(View.VISIBLE);
                    mRlEmoji.setVisibility(View.GONE);
                    mEtText.setText("");
                    mEtText.setHint (getResources().getString(R.string.please_comment_reply,mDataList.get(mReplyPosition).getReal_name()));
                    InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //显示软键盘
                    break;
            }
        }
    };

    /**
     * Parses an answer-detail response (cached or fresh) and fills the header, counters, author
     * fields, icons and web body.
     */
    public void showAnswer(String res) {
        BaseRet<AnswerDetailRet> ret;
        try {
            // The anonymous TypeToken subclass keeps the generic type BaseRet<AnswerDetailRet> so
            // Gson can build the nested data object.
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<AnswerDetailRet>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // A response without data leaves every view as it was.
        if (ret != null && ret.getData() != null) {
            // Overwrites the question id from the intent with the server's value, which
            // feeedbackQuestion then sends.
            mQuesitionId=ret.getData().getQuestion_id(); //问题id
            // The icon is loaded only for a non-null, non-empty URL; otherwise mImgIcon keeps its
            // current image.
            if (ret.getData().getIcon() != null && !ret.getData().getIcon().equals("")) {
                AppTools.loadCircleImg(mContext, ret.getData().getIcon(), mImgIcon);
            }
            leftBtn.setText(ret.getData().getQuestion_title());
            tvZan.setText(ret.getData().getAgree());
            myAgree=ret.getData().getMy_agree();
            tvZanCancel.setText(ret.getData().getAgainst());
            myAgainst=ret.getData().getMy_against();
            ivName.setText(ret.getData().getReal_name());
            initZanState(ret);
            ivRole.setText(ret.getData().getSignature());
            String result = AppTools.repFaceString(AppTools.delHTMLTagStyle(ret.getData().getAnswer_content()), 24);
            //显示答案
            mWebContent.loadDataWithBaseURL("file:///android_asset/", result, "text/html", "UTF-8", "");
        }
    }

    /**
     * Picks each counter's left icon from the "0" or "1" state; any other value leaves that icon
     * unchanged.
     */
    private void initZanState(BaseRet<AnswerDetailRet> ret){
        // setBounds is needed because setCompoundDrawables draws nothing for a drawable with empty
        // bounds; the drawable's minimum size is used.
        if(ret.getData().getMy_agree().equals("0")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_ty);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvZan.setCompoundDrawables(drawable, null, null, null);
        }else if(ret.getData().getMy_agree().equals("1")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_woty);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvZan.setCompoundDrawables(drawable, null, null, null);
        }
        if(ret.getData().getMy_against().equals("0")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_fd);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvZanCancel.setCompoundDrawables(drawable, null, null, null);
        }else if(ret.getData().getMy_against().equals("1")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_wofd);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvZanCancel.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Loads the answer detail, drawing from cache first and then from the network.
     */
    private void getAnswerDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mAnwserId);
        // The cache key comes from the URL and the parameters, so a different user token or answer
        // id gives a different entry.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_ANSWER_DETAIL, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);  //若有缓存可以直接加载
        // A cache hit is drawn right away, before the request returns.
        if (res != null) {
            showAnswer(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_ANSWER_DETAIL, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, AnswerDetailActivity.this)) {
                    // An identical response is neither stored again nor redrawn; a changed one
                    // replaces the cache entry and the screen.
                    if (!response.equals(res)) {
                        DdApp.getInstance().getaCache().put(mCacheFile, response);
                        showAnswer(response.toString());

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Turns one comment page into list rows and updates the comment count, then reports the new
     * total through EventBus when an event came with the intent.
     */
    public void showComment(String res) {
        if (res != null) {
            BaseRet<List<CommentListRet>> ret;

            try {
                ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<CommentListRet>>>() {
                }.getType());
            } catch (Exception e) {
                // Unparseable input is dropped without a message, unlike showAnswer.
                return;
            }
            if (ret != null && ret.getData() != null) {
                // Page 0 replaces the list; later pages are appended to it.
                if (mPage == 0) {
                    mDataList.clear();
                }
                mDataList.addAll(ret.getData());
                mTotal=ret.getTotal();
                mAdapter.notifyDataSetChanged();
                // The comment-count header shows only when the total is positive. Example: a total
                // of 7 is formatted into all_comment_num as the string "7".
                if(ret.getTotal()>0){
                    tvCommentCount.setText( String.format(getResources().getString(R.string.all_comment_num), ret.getTotal()+ "") ); //留言数量
                    mLytCommentList.setVisibility(View.VISIBLE);
                }else{
                    mLytCommentList.setVisibility(View.GONE);
                }
                // The posted event carries the position and origin from the event received in the
                // intent, plus the new total.
                if(messageOptionEvent!=null){
                    EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_COMMENT, messageOptionEvent.getData().getOption_from(), ret.getTotal())));
                }
            }
        }
    }
    //获取评论列表
    private void getCommentList() {
        // Keeps already shown rows visible during a reload; the loading view appears only when the
        // list is empty.
        if (mAdapter.getCount() > 0) {
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mAnwserId);
        params.put("type", "answer");
        // Example: mPage 2 requests start 20 and count 10.
        params.put("start", String.valueOf(mPage * PAGE_SIZE));
        params.put("count", "" + PAGE_SIZE);
        // Any cached copy is shown at once; only page-0 responses are written back to the cache in
        // onResponse.
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_COMMENT_LIST, params);
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);  //若有缓存可以直接加载
        if (res != null) {
            showComment(res);
        }
        API.doPost(this, ApiUrl.DODO_COMMENT_LIST, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, AnswerDetailActivity.this)) {
                    // Page 0 is redrawn and cached only when it differs from the cached copy;
                    // later pages are always appended.
                    if (mPage == 0) {
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showComment(response.toString());

                        }
                    } else {
                        showComment(response.toString());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed first page replaces the list with an error view whose tap retries the
                // request; ERROR is used when the network reports connected, NETWORK_ERROR when it
                // does not.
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
                    // A failed later page keeps the rows already shown and only shows a toast.
                    if (DdApp.getInstance().isNetConnect()) {
                        ToastUtil.show(mContext, R.string.net_abnormal);
                        // Rolling mPage back lets the next load-more ask for the same page again.
                        mPage--;
                    } else {
                        ToastUtil.show(mContext, R.string.data_abnormal);
                        // Without a network the page index returns to 0, so the next request
                        // starts from the first page.
                        mPage = 0;
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both refresh indicators are stopped whichever gesture started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                if (mAdapter != null) {
                    // Offline with no cached copy: the first page shows the network-error view
                    // with retry, and later pages only show a toast.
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
                        // Reached only when the state is not ERROR, so an error view set in
                        // onError stays in place; otherwise the state follows whether the adapter
                        // has rows.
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

    /**
     * Each resume registers the layout listener and reloads comments from the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityRootView.addOnLayoutChangeListener(this);
        mPage = 0;
        getCommentList();
        // The Handler is created on the main thread, so after 500 ms the scroll runs there and
        // moves the scroll view to (10, 10).
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mScrollView.scrollTo(10, 10);
            }
        }, 500);
    }

    /**
     * Sends a like or dislike review code for this answer; zan selects which counter and state the
     * success handler flips.
     */
    public void feeedbackQuestion(final boolean zan, String review) {
        // The loading dialog stays up until onAfter dismisses it.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("question_id", mQuesitionId);
        params.put("answer_id", mAnwserId);
        // The review code comes from onClick, which picks it from the current myAgree or myAgainst
        // value.
        params.put("review", review);
        API.doPost(mContext, ApiUrl.DODO_FEEDBACK_QUESTION, params, new MyStringCallback(mContext) {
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
                        // Views change only when the server reports status true; status false
                        // shows feedback_fail and leaves them as they were.
                        if (ret.getData().isStatus()) {
                            if(zan){
                                // The counter is updated locally rather than reloaded: state "0"
                                // becomes "1" and the shown number is parsed and raised by one, so
                                // "12" becomes "13"; any other state becomes "0" and the number
                                // drops by one.
                                if(myAgree.equals("0")){
                                    myAgree="1";
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_woty);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tvZan.setCompoundDrawables(drawable, null, null, null);
                                    tvZan.setText(Integer.parseInt(tvZan.getText().toString())+1+"");
                                }else{
                                    myAgree="0";
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_ty);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tvZan.setCompoundDrawables(drawable, null, null, null);
                                    tvZan.setText(Integer.parseInt(tvZan.getText().toString())-1+"");
                                }
                            }else{
                                if (myAgainst.equals("0")) {
                                    myAgainst="1";
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_wofd);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tvZanCancel.setCompoundDrawables(drawable, null, null, null);
                                    tvZanCancel.setText(Integer.parseInt(tvZanCancel.getText().toString())+1+"");

                                }else{
                                    myAgainst="0";
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_fd);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tvZanCancel.setCompoundDrawables(drawable, null, null, null);
                                    tvZanCancel.setText(Integer.parseInt(tvZanCancel.getText().toString())-1+"");
                                }
                            }
                            // Posted after any successful like or dislike change.
                            EventBus.getDefault().post(new RefreshAnswerListEvent()); //刷新问题列表
                        }else{
                            ToastUtil.show(mContext, R.string.feedback_fail);
                        }
                    }
                }else{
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
                // Runs once the request finishes, whether it succeeded or failed.
                if(dialog!=null)
                    dialog.dismiss();
            }
        });
    }
    /**
     * Builds one grid page per emoji group and keeps the three page indicators in step with the
     * selected page.
     */
    private void initEmotionPager() {
        List<View> views = new ArrayList<View>();
        // The number of pages equals EmotionHelper.emojiGroups.size().
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++) {
            views.add(getEmotionGridView(i));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one in memory.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);
        // The indicators come from the activity layout and are not tied to the number of emoji
        // groups.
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
                // Only the indicator at the selected position is marked; a position of 3 or more
                // leaves all three indicators as they were.
                if (position < indicators.size()) {
                    for (int i = 0; i < indicators.size(); i++) {
                        indicators.get(i).setSelected(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Returns the GridView found inside the inflated page layout, showing emoji group pos, with a
     * tap handler that inserts the tapped emoji into the input.
     */
    private View getEmotionGridView(int pos) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) root.findViewById(R.id.gridview);
        ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridView.setAdapter(chatEmotionGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the emoji's text form, which is inserted as plain text and
                // then re-rendered.
                String emotionText = (String) parent.getAdapter().getItem(position);
                // The selection start is read before the text is replaced, because setText resets
                // the cursor.
                int start = mEtText.getSelectionStart();
                StringBuffer sb = new StringBuffer(mEtText.getText());
                // Any selected text is replaced; with no selection start and end are equal, so the
                // emoji is inserted at the cursor.
                sb.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                // The whole text is rebuilt with EmotionHelper.replace at 1.2 times the current
                // text size.
                mEtText.setText(EmotionHelper.replace(mContext, sb.toString(), (int) (mEtText.getTextSize() * 1.2)));
                // 将光标移到文字后面
                CharSequence info = mEtText.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    // The cursor goes just after the inserted emoji: inserting text of length 4 at
                    // position 2 puts it at 6.
                    Selection.setSelection(spanText, emotionText.length() + start);
                }
            }
        });
        return gridView;
    }
    /**
     * Infers the keyboard's state from changes in the root view's bottom edge and shows or hides
     * the input bar and emoji panel to match.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // Root shrank by more than keyHeight, taken as the keyboard opening: the emoji panel
            // is hidden and collapsed while the input bar and emoji container are shown. The zero
            // checks skip layouts with no earlier bottom to compare against.
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            //动态修改表情面板的高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
            params.height = 0;
            mRlEmoji.setLayoutParams(params);
            //显示软键盘
            SoftInputUtils.showSoftInput(mContext, mEtText);
            //显示输入框和表情面板
            mLytInput.setVisibility(View.VISIBLE);
            mRlEmoji.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

            // Root grew by more than keyHeight, taken as the keyboard closing: with the emoji
            // button unchecked the input bar is hidden.
            if (!mInputBarBtnMotion.isChecked()) {
                //隐藏输入框
                mLytInput.setVisibility(View.GONE);
            } else {
                // With the emoji button checked the panel takes the keyboard's place at 200 dp,
                // converted to pixels by DensityUtil.
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                // The 200 dp value is also the only place in this class where the emoji container
                // is expanded.
                params.height = DensityUtil.dip2px(mContext, 200);
                mRlEmoji.setLayoutParams(params);
                SoftInputUtils.showSoftInput(mContext, mEtText);
                KeybordUtils.closeKeybord(mEtText, mContext);
            }
        }
    }
    //上传评论信息
    private void addComment(String content) {
        // Posts a comment on this answer, as a reply when a reply target is set; the dialog is
        // dismissed in onAfter on every outcome.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", mAnwserId);
        params.put("type","answer");
        params.put("content", content);
        // reply_id is sent only together with a non-empty fangle_content, never by itself.
        if (mCommentContent != null && mCommentContent.length() > 0) {
            params.put("fangle_content", mCommentContent);//@人的内容
            if (mCommentReplyId != null && mCommentReplyId.length() > 0)
                params.put("reply_id", mCommentReplyId);//@人的id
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
                        if (ret.getData().isStatus()) {

                            // On success the list reloads from page 0 so the new comment appears,
                            // and the input bar is hidden; status false does nothing.
                            mPage = 0;
                            getCommentList();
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

    //删除评论
    private void delComment(String id){
        // Deletes one comment by id and reloads the list when the server reports success.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // The id is the one stored in mOperationId, which onItemClick sets only for the current
        // user's own comments.
        params.put("comment_id", id);
        API.doPost(this,ApiUrl.DEL_COMMENT,params,new MyStringCallback(this){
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
                        if (ret.getData().isStatus()) {
                            // As after adding, the list reloads from page 0 instead of removing
                            // the row locally.
                            mPage = 0;
                            getCommentList();
                            ToastUtil.show(mContext, "删除成功");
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

    /**
     * Pull-to-refresh always restarts from the first page.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPage = 0;
        getCommentList();
    }

    /**
     * Returns true only when another page exists, and then starts fetching it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: mTotal 25 with mPage 1 gives 25 > 20, so page 2 is fetched; with mPage 2, 25 >
        // 30 fails and loading stops.
        if (mTotal > (mPage + 1) * PAGE_SIZE) {
            mPage++;
            getCommentList();
            return true;
        }else{
            // The no_data toast appears only when there was more than one page; with 10 or fewer
            // comments loading stops silently.
            if(mTotal>PAGE_SIZE)
                ToastUtil.show(this, R.string.no_data);
            // Returning false alone may not stop the indicator, so it is ended explicitly here.
            refreshLayout.endLoadingMore();
            return false;
        }
    }
}
