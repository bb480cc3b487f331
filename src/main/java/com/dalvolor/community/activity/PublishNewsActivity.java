/*
 * Drives the screen for writing and posting a news item. It holds a rich text editor with a
 * character counter, an emoji panel that takes turns with the soft keyboard, topic tags inserted
 * as coloured # spans, and a submit button. Submit uploads the text together with the images,
 * friend and location kept in PublishBaseActivity. onCreate sets the layout, wires the views,
 * loads the image data and then fetches a recommended topic; onResume inserts a topic passed in
 * the intent. A layout-change listener on the root view judges from the root's bottom edge whether
 * the keyboard opened or closed, and with the emoji checkbox it toggles the panel and the
 * recommendation bar.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.avoscloud.leanchatlib.adapter.ChatEmotionGridAdapter;
import com.avoscloud.leanchatlib.adapter.ChatEmotionPagerAdapter;
import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.event.ScrollToBottomEvent;
import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.model.dodocommunity.TopicListData;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.event.RefreshMsgFlowEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.KeybordUtils;
import com.dalvolor.community.util.NoDoubleClickListener;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.KeyBackObservableEditText;
import com.dalvolor.community.view.LoadingDialog;
import com.dalvolor.community.view.richedittext.RichEditor.RichEditor;
import com.dalvolor.community.view.richedittext.model.InsertModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发表动态
 * 选择图片 使用 PublishBaseActivity
 */
public class PublishNewsActivity extends PublishBaseActivity implements View.OnLayoutChangeListener {

    @Bind(R.id.et_text)
    RichEditor  mEtText;//输入框
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;
    @Bind(R.id.input_bar_btn_motion)
    CheckBox mInputBarBtnMotion;
    @Bind(R.id.input_bar_viewpager_emotin)
    ViewPager emotionPager;
    @Bind(R.id.input_bar_layout_emotion)
    LinearLayout mInputBarLayoutEmotion;//表情包
    @Bind(R.id.rl_emoji)
    RelativeLayout mRlEmoji; //emoji 遮罩层
    @Bind(R.id.lyt_recommendation)
    LinearLayout mLytRecommendation;
    @Bind(R.id.et_notuse)
    KeyBackObservableEditText mEtNotuse; //emoji 弹出键盘 不可编辑
    /**
     * Stays null until onResume reads the intent. Once set, it keeps the tag from being inserted
     * again on later resumes.
     */
    private TopicListData mSelectTopic;//其他界面选择的话题
    private View activityRootView;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set to a third of screenHeight. A shift in the root's bottom edge larger than this counts as
     * the keyboard opening or closing; a 1920 px screen gives 640.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阈值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView and the findViewById calls below use its
        // views.
        setContentView(R.layout.activity_publish_news);
        initView();
        initCheckImgData();
        activityRootView = findViewById(R.id.root_layout);
        // Display.getHeight is in pixels, so keyHeight is compared in the same units as the layout
        // bounds in onLayoutChange.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        // Runs last, after the views exist, because a cached or fetched topic is inserted into
        // mEtText.
        getRecommendTopic();
    }

    @Override
    public void refresh() {

    }

    public void initView() {
        initHead();
        InputMethodUtils.show(this, mEtText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onLayoutChange is what reacts to the keyboard showing or hiding, so the root view must
        // be observed while the screen is visible.
        activityRootView.addOnLayoutChangeListener(this);
        Bundle bundle = this.getIntent().getExtras();
        // The mSelectTopic check limits the intent's topic to a single insertion, because onResume
        // runs again on every return to this screen.
        if (bundle != null && mSelectTopic == null) {
            mSelectTopic = (TopicListData) bundle.getSerializable("topic");
            if (mSelectTopic != null && mSelectTopic != null) {
                mEtText.insertSpecialStr(new InsertModel("#", mSelectTopic.getTag_name(), "#00ada7"));
            }
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_publish_news);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.submit, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The text is trimmed here, while textWatcher enables the button on the untrimmed
                // length. Text of only spaces therefore enables submit but is rejected with this
                // toast.
                String message = mEtText.getText().toString().trim();
                if (message.length() < 1) {//内容为空
                    ToastUtil.show(mContext, R.string.newthing_info_cannot_null);
                } else {
                    List<File> fileList = new ArrayList<File>();
                    // The image files come from the base class's selected images. The friend id,
                    // location and coordinates passed next are base-class fields too.
                    fileList = AppTools.processedImgs(mContext, fileList, mCheckImgList);
                    pushNews(message, checkFrendId, mCheckLocation, String.valueOf(mCheckLat), String.valueOf(mCheckLng), fileList);
                }
            }
        });
        initEmotionPager();
        // Submit starts disabled; textWatcher enables it once the editor holds at least one
        // character.
        mHeaderLayout.enableRightButton(false);
        mEtNotuse.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                if (mInputBarBtnMotion.isChecked()) {
                    mLytRecommendation.setVisibility(View.GONE);
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    params.height = 0;
                    mRlEmoji.setLayoutParams(params);
                    mInputBarBtnMotion.setChecked(false);
                } else {
                    KeybordUtils.closeKeybord(mEtNotuse, mContext);
                }
                return true;
            }
        });
        mEtText.addTextChangedListener(textWatcher);
        mInputBarBtnMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checked, only the keyboard is closed here. The panel itself is opened by
                // onLayoutChange once the root grows back by more than keyHeight.
                if (mInputBarBtnMotion.isChecked()) {
                    KeybordUtils.closeKeybord(mEtNotuse, mContext);
                }
                else {
                    // Unchecking hides the panel and zeroes the overlay height before opening the
                    // keyboard, so the panel and the keyboard are not shown together.
                    mInputBarLayoutEmotion.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                    params.height = 0;
                    mRlEmoji.setLayoutParams(params);
                    SoftInputUtils.showSoftInput(PublishNewsActivity.this, mEtNotuse);
                    KeybordUtils.openKeybord(mEtNotuse, mContext);
                }
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
    }

    private void pushNews(String message, String firendId, String location, String lat, String lng,
                          List<File> files) {
        // The dialog is dismissed in onAfter, after either onResponse or onError has run.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("message", message);
        // Optional fields are sent only when present. character is sent when a friend id exists,
        // and lat and lng go only together with a locale longer than one character.
        if (firendId != null) {
            params.put("character", firendId);
        }
        if (location != null && location.length() > 1) {
            params.put("locale", location);
            if (lat != null) {
                params.put("lat", lat);
            }
            if (lng != null) {
                params.put("lng", lng);
            }
        }

        API.doPost(this, ApiUrl.DODO_ADD_FANGLE, params, files,
                new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        // The body is parsed only after HttpUtil.checkMsg accepts it. A parse
                        // failure shows the API-data error and stops.
                        if (HttpUtil.checkMsg(response, mContext)) {
                            ResultRet ret;
                            try {
                                ret = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                                }.getType());

                            } catch (Exception e) {
                                ToastUtil.show(mContext, R.string.error_data_api);
                                return;
                            }
                            if (ret != null && ret.getData() != null) {
                                // On success it shows a toast, posts RefreshMsgFlowEvent for
                                // subscribers that reload the feed, and closes this screen.
                                if (ret.getData().isStatus()) {
                                    ToastUtil.show(mContext, R.string.publish_homework_suc);
                                    EventBus.getDefault().post(new RefreshMsgFlowEvent());
                                    finish();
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

    protected List<ImageView> indicators = new ArrayList<ImageView>();

    private void initEmotionPager() {
        //表情分页
        ArrayList<View> views = new ArrayList<View>();
        // Builds one grid page for each emoji group in EmotionHelper.emojiGroups.
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); ++i) {
            views.add(getEmotionGridView(i));
        }

        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one, so their grids stay built while
        // swiping.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);

        // Exactly three indicator views are looked up, and the first one starts selected.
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
                // Positions past the third page leave the indicators as they are, because only
                // three exist.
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
        GridView gridview = (GridView) contentView.findViewById(R.id.gridview);
        ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(mContext);
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridview.setAdapter(chatEmotionGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> gridView, View view, int i,
                                    long l) {
                String emotionText = (String) gridView.getAdapter().getItem(i);
                // The caret position is taken before setText replaces the editor content, so it
                // can be restored after the emoji.
                int start = mEtText.getSelectionStart();
                StringBuffer sb = new StringBuffer(mEtText.getText());
                // The emoji text replaces the current selection; with no selection, start equals
                // end and the text is inserted at the caret.
                sb.replace(mEtText.getSelectionStart(), mEtText.getSelectionEnd(), emotionText);
                // The whole text is re-rendered with emoji images at 1.2 times the editor's text
                // size; 40 px text gives 48 px images.
                mEtText.setText(EmotionHelper.replace(mContext, sb.toString(), (int) (mEtText.getTextSize() * 1.2)));
                Editable info = mEtText.getText();
                if (info instanceof Spannable) {
                    Spannable spannable = (Spannable) info;
                    // Puts the caret just after the inserted text: a start of 5 with a 4-character
                    // emoji puts it at 9.
                    Selection.setSelection(spannable, start + emotionText.length());
                }
            }
        });
        return gridview;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Shows the raw character count, which includes spaces and tag text.
            mTvWordNum.setText(s.length() + "");

            if (s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else {
                // At 140 or more characters the counter turns red, and below that it is grey.
                // Nothing here stops further typing.
                if (s.length() >= 140) {
                    mTvWordNum.setTextColor(Color.RED);
                } else {
                    mTvWordNum.setTextColor(Color.GRAY);
                }

                mHeaderLayout.enableRightButton(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped so that a first layout pass is not read as a keyboard change. A
        // bottom moving from 1920 to 1100 shrinks by 820, which is above a 640 threshold, so it
        // counts as the keyboard opening.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // 键盘弹起
            mInputBarLayoutEmotion.setVisibility(View.GONE);
            // With the keyboard up, the emoji panel and its overlay collapse and the
            // recommendation bar is shown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
            params.height = 0;
            mRlEmoji.setLayoutParams(params);
            SoftInputUtils.showSoftInput(PublishNewsActivity.this, mEtNotuse);
            mLytRecommendation.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // 键盘收起
            if (!mInputBarBtnMotion.isChecked()) {
                // When the keyboard closes and the emoji box is not checked, the recommendation
                // bar is hidden as well.
                mLytRecommendation.setVisibility(View.GONE);
            } else {
                // When the keyboard closed because the emoji box was checked, the panel opens in
                // the freed space with the overlay set to 200 dp.
                mInputBarLayoutEmotion.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlEmoji.getLayoutParams();
                params.height = DensityUtil.dip2px(mContext, 200);
                mRlEmoji.setLayoutParams(params);
                SoftInputUtils.showSoftInput(PublishNewsActivity.this, mEtNotuse);
                KeybordUtils.closeKeybord(mEtNotuse, mContext);
            }
        }
    }

    private void showTopicList(String res) {
        BaseRet<List<TopicListData>> ret;
        try {
            ret = new Gson().fromJson(res, new TypeToken<BaseRet<List<TopicListData>>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }
        // Only the first recommended topic is inserted, as a coloured # tag. An empty or missing
        // list inserts nothing.
        if (ret != null && ret.getData() != null && ret.getData().size() > 0) {
            mEtText.insertSpecialStr(new InsertModel("#", ret.getData().get(0).getTag_name(), "#00ada7"));
        }
    }

    public void getRecommendTopic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        final String mCacheFile = AppTools.getCacheFileName(ApiUrl.GET_TOPIC_RECOMMEND, params);//本地缓存文件名
        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);//话题推荐缓存
        // A cached copy, when present, is shown at once, before the network reply arrives.
        if (res != null) {
            showTopicList(res);
        }
        API.doPost(PublishNewsActivity.this, ApiUrl.GET_TOPIC_RECOMMEND, params,
                new MyStringCallback(this) {
                    @Override
                    public void onResponse(String response) {
                        if (HttpUtil.checkMsg(response, mContext)) {
                            // The cached copy was already shown above. Only a differing response
                            // is stored, and it is shown only when no cached copy was, so a second
                            // tag is not inserted.
                            if (!response.equals(res)) {//数据与缓存不一致
                                DdApp.getInstance().getaCache().put(mCacheFile, response);
                                if (res == null) {
                                    showTopicList(response.toString());
                                }
                            }
                        } else {
                            ToastUtil.PostDataError(mContext);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is matched against ResultCode.CHOOSE_TOPIC_RESULT_CODE. Other request codes
        // are left to the superclass call above.
        switch (requestCode) {
            case ResultCode.CHOOSE_TOPIC_RESULT_CODE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        mCheckTopic = (TopicListData) bundle.getSerializable("topic");
                        // The chosen topic is kept in the base field mCheckTopic. It is inserted
                        // as a tag only when both mTvTopic and the topic are non-null.
                        if (mTvTopic != null && mCheckTopic != null) {
                            mEtText.insertSpecialStr(new InsertModel("#", mCheckTopic.getTag_name(), "#00ada7"));
                        }
                    }
                }
                break;
        }
    }
}
