/*
 * A LinearLayout that makes up a chat input bar with a text field, an emotion grid pager, a voice
 * recorder and an action panel for picture, camera and location. The action, emotion and voice
 * checkboxes work as exclusive toggles: a click shows that panel or returns to text, unchecks the
 * other two and posts ScrollToBottomEvent. User actions are not passed to a listener but posted on
 * EventBus. Each event carries a kind number (0 picture, 1 camera, 2 location, 3 text, 4
 * recording) and this view's tag, so a subscriber can tell which bar sent it. The send button and
 * the keyboard's send action both go through a single editor-action listener with a one-second
 * lockout.
 */
package com.dalvolor.community.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.leanchatlib.adapter.ChatEmotionGridAdapter;
import com.avoscloud.leanchatlib.adapter.ChatEmotionPagerAdapter;
import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.avoscloud.leanchatlib.event.InputBottomBarEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarLocationClickEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarRecordEvent;
import com.avoscloud.leanchatlib.event.InputBottomBarTextEvent;
import com.avoscloud.leanchatlib.event.ScrollToBottomEvent;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.view.EmotionEditText;
import com.avoscloud.leanchatlib.view.RecordView;
import com.dalvolor.community.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InputEmotionBar extends LinearLayout {
    private CheckBox voiceBtn, emotionBtn, actionBtn;
    private View actionLayout, emotionLayout;
    private ViewPager emotionPager;
    /**
     * This field is public so that outside code can read or change the text directly.
     */
    public EmotionEditText contentEditText;
    private RecordView recordView;
    private View cameraBtn, pictureBtn, locationBtn;
    /**
     * The lockout after each sent message, in milliseconds.
     */
    private final int MIN_INTERVAL_SEND_MESSAGE = 1000;
    /**
     * Set when a message is sent, and cleared by a delayed Handler task once
     * MIN_INTERVAL_SEND_MESSAGE has passed.
     */
    private boolean isSendTextDoing = false;
    /**
     * Page dots for the emotion pager. initEmotionPager fills in exactly three.
     */
    protected List<ImageView> indicators = new ArrayList<>();

    public InputEmotionBar(Context context) {
        super(context);
        initView(context);
    }

    public InputEmotionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        /**
         * 输入框下面显示的控件列表
         */
        View.inflate(context, R.layout.chat_input_bottom_bar_layout, this);
        actionBtn = (CheckBox) findViewById(R.id.input_bar_btn_action);
        emotionBtn = (CheckBox) findViewById(R.id.input_bar_btn_motion);
        contentEditText = (EmotionEditText) findViewById(R.id.input_bar_et_emotion);
        voiceBtn = (CheckBox) findViewById(R.id.input_bar_btn_voice);
        emotionLayout = findViewById(R.id.input_bar_layout_emotion);
        emotionPager = (ViewPager) findViewById(R.id.input_bar_viewpager_emotin);
        actionLayout = findViewById(R.id.input_bar_layout_action);
        cameraBtn = findViewById(R.id.input_bar_btn_camera);
        locationBtn = findViewById(R.id.input_bar_btn_location);
        pictureBtn = findViewById(R.id.input_bar_btn_picture);
        recordView = (RecordView) findViewById(R.id.chatRecordView);

        setEditTextChangeListener();

        initEmotionPager();
        initRecordBtn();

        actionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled its checked state when onClick runs, so isChecked
                // gives the new state.
                if (actionBtn.isChecked()) {
                    showAddLayout();
                } else {
                    showTextLayout();
                }
                voiceBtn.setChecked(false);
                emotionBtn.setChecked(false);
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
        emotionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emotionBtn.isChecked()) {
                    showEmotionLayout();
                } else {
                    showTextLayout();
                }
                voiceBtn.setChecked(false);
                actionBtn.setChecked(false);
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });
        voiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceBtn.isChecked()) {
                    showAudioLayout();

                } else {
                    // Unchecking voice cancels any recording in progress before the text field
                    // comes back.
                    recordView.onTvCancelClick();
                    showTextLayout();
                }
                actionBtn.setChecked(false);
                emotionBtn.setChecked(false);
                EventBus.getDefault().post(new ScrollToBottomEvent());
            }
        });

        pictureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 0 means picture. getTag lets subscribers tell apart several bars posting
                // the same event type.
                EventBus.getDefault().post(new InputBottomBarEvent(0, getTag()));
            }
        });

        cameraBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new InputBottomBarEvent(1, getTag()));
            }
        });
        locationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new InputBottomBarLocationClickEvent(2, getTag()));
            }
        });
        findViewById(R.id.sendBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button reuses the editor-action path, so the empty-text check and the
                // one-second lockout also apply to it.
                contentEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
            }
        });
    }

    private void initEmotionPager() {
        List<View> views = new ArrayList<>();
        // Each emoji group becomes one grid page, in group order.
        for (int i = 0; i < EmotionHelper.emojiGroups.size(); i++) {
            views.add(getEmotionGridView(i));
        }
        ChatEmotionPagerAdapter pagerAdapter = new ChatEmotionPagerAdapter(views);
        // Keeps up to three pages on each side of the current one alive, so their grids are not
        // rebuilt while swiping.
        emotionPager.setOffscreenPageLimit(3);
        emotionPager.setAdapter(pagerAdapter);
        indicators.add((ImageView) findViewById(R.id.indicator_1));
        indicators.add((ImageView) findViewById(R.id.indicator_2));
        indicators.add((ImageView) findViewById(R.id.indicator_3));
        // The first dot starts selected, to match the pager's initial page 0.
        indicators.get(0).setSelected(true);
        indicators.get(1).setSelected(false);
        indicators.get(2).setSelected(false);
        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only three dots exist, so on pages past index 2 the dots are left as they were.
                if (position < indicators.size()) {
                    for (int j = 0; j < indicators.size(); j++) {
                        indicators.get(j).setSelected(j == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one grid page for the emoji group at index pos. A tap inserts that emotion's text
     * into the text field.
     */
    private View getEmotionGridView(int pos) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.chat_emotion_gridview, null, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        ChatEmotionGridAdapter chatEmotionGridAdapter = new ChatEmotionGridAdapter(getContext());
        List<String> pageEmotions = EmotionHelper.emojiGroups.get(pos);
        chatEmotionGridAdapter.setDatas(pageEmotions);
        gridView.setAdapter(chatEmotionGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped text replaces the current selection, or is inserted at the caret.
                // Example: with "hey" and the caret at 1, a 4-character emotion gives "h" +
                // emotion + "ey" and puts the caret at 5.
                String emotionText = (String) parent.getAdapter().getItem(position);
                int start = contentEditText.getSelectionStart();
                // The editable text is copied into a mutable buffer, because the replacement
                // builds a new string that is then set back.
                StringBuffer sb = new StringBuffer(contentEditText.getText());
                sb.replace(contentEditText.getSelectionStart(), contentEditText.getSelectionEnd(), emotionText);
                // setText resets the caret, which is why it is restored to just after the inserted
                // text below.
                contentEditText.setText(sb.toString());
                CharSequence info = contentEditText.getText();
                // A selection can only be set on Spannable text.
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, start + emotionText.length());
                }
            }
        });
        return gridView;
    }

    private void initRecordBtn() {
        // The save path is computed once, when this view is created.
        recordView.setSavePath(PathUtils.getRecordPathByCurrentTime(getContext()));
        recordView.setRecordEventListener(new RecordView.RecordEventListener() {
            @Override
            public void onFinishedRecord(String audioPath, int secs) {
                // Kind 4 means recording, and the event carries the audio file path and the length
                // in seconds.
                EventBus.getDefault().post(new InputBottomBarRecordEvent(4, audioPath, secs, getTag()));
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onPlayStatusChanged(boolean isPlaying) {
            }
        });
    }

    public void showTextLayout() {
        contentEditText.setVisibility(VISIBLE);
        // The focus request brings the caret back to the text field when the user returns from
        // another panel.
        contentEditText.requestFocus();
        recordView.setVisibility(GONE);
        emotionLayout.setVisibility(GONE);
        actionLayout.setVisibility(GONE);
    }

    /**
     * This only clears the toggles and leaves panel visibility as it is; callers usually pair it
     * with showTextLayout.
     */
    public void resetChecked() {
        voiceBtn.setChecked(false);
        emotionBtn.setChecked(false);
        actionBtn.setChecked(false);
    }

    public void hideSoftKeyboard() {
        SoftInputUtils.hideSoftInput(getContext(), contentEditText);
    }

    private void showAudioLayout() {
        // INVISIBLE keeps the text field's space in the layout while the recorder is shown, unlike
        // GONE.
        contentEditText.setVisibility(INVISIBLE);
        recordView.setVisibility(VISIBLE);
        emotionLayout.setVisibility(GONE);
        actionLayout.setVisibility(GONE);
        // The keyboard is hidden because the recorder takes the place of keyboard input.
        SoftInputUtils.hideSoftInput(getContext(), contentEditText);
    }

    private void showAddLayout() {
        contentEditText.setVisibility(INVISIBLE);
        recordView.setVisibility(GONE);
        emotionLayout.setVisibility(GONE);
        actionLayout.setVisibility(VISIBLE);
        SoftInputUtils.hideSoftInput(getContext(), contentEditText);

    }

    private void showEmotionLayout() {
        // The text field stays visible so emotions inserted from the grid can be seen, while the
        // keyboard is hidden to make room for the grid.
        contentEditText.setVisibility(VISIBLE);
        recordView.setVisibility(GONE);
        emotionLayout.setVisibility(VISIBLE);
        actionLayout.setVisibility(GONE);
        SoftInputUtils.hideSoftInput(getContext(), contentEditText);
    }

    private void setEditTextChangeListener() {
        contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Whitespace is trimmed, so text made only of spaces counts as empty and the sent
                // content carries no leading or trailing blanks.
                String content = contentEditText.getText().toString().trim();

                // && binds tighter than ||, so this fires on the IME send action, or on a non-null
                // Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				/*
				 * 一秒之内不能发送
				 */
                    if (isSendTextDoing) {
                        // During the lockout a send does nothing and the typed text stays in the
                        // field.
                        return false;
                    }
                    if (TextUtils.isEmpty(content)) {

                        // Empty input shows a toast and returns false, so the event is left for
                        // other handlers.
                        Toast.makeText(getContext(), R.string.message_is_null, Toast.LENGTH_SHORT)
                                .show();
                        handled = false;

                    } else {
                        // The field is cleared before the lockout starts and the event is posted;
                        // the trimmed content was already captured above.
                        contentEditText.setText("");
                        isSendTextDoing = true;
                        // The Handler is created on the calling thread, normally the UI thread, so
                        // the flag is cleared on that same thread.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                isSendTextDoing = false;

                            }
                        }, MIN_INTERVAL_SEND_MESSAGE);
                        // Kind 3 means text, and the event carries the trimmed content and the
                        // bar's tag.
                        EventBus.getDefault().post(new InputBottomBarTextEvent(3, content, getTag()));
                        handled = true;
                    }

                }
                return handled;
            }
        });
    }
}
