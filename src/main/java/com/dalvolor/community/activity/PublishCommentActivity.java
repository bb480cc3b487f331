/*
 * Screen for writing a comment, a reply or a message, shaped by intent extras. initData reads the
 * target ids, the type and any quoted content. From whether content is quoted and whether the type
 * is "space", it picks the title and hint, then attaches a watcher that enables submit once text
 * exists. Submit posts the text with fields that depend on those extras. A successful status
 * closes the screen.
 */
package com.dalvolor.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.AddCommentRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;

public class PublishCommentActivity extends DoDoBaseActivity {

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.et_text)
    EditText mEtText;
    @Bind(R.id.tv_word_num)
    TextView mTvWordNum;             // 字数

    private String mCommentId;// 评论ID
    /**
     * Compared with "space" to choose titles and hints and with "fangle" to add sender and news
     * ids; also sent as "type".
     */
    private String mCommentType;// 评论类型
    /**
     * Non-null puts the screen in reply mode; when non-empty it is also sent as fangle_content.
     */
    private String mCommentContent;// 评论内容
    /**
     * Sent as reply_id only when quoted content is present and this value is non-empty.
     */
    private String mCommentReplyId;// 被评论的ID
    private String mFangleId;// 房乐ID
    private String mSenderId;// 留言发言ID

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        // Must run before initHead and initData, since both call methods on the bound views.
        ButterKnife.bind(this);
        initHead();
        initData();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_publish_comment);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // Submit starts disabled and only the watcher enables it.
        mHeaderLayout.enableRightButton(false);
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is not trimmed, so whitespace-only text passes the length check and is
                // posted.
                String content = mEtText.getText().toString(); //内容
                if (content.length() < 1) {
                    ToastUtil.show(PublishCommentActivity.this, R.string.please_write_reply_info);
                } else {
                    addComment(content);
                }
            }
        });
    }

    public void initData() {
        // 获取添加数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCommentId = bundle.getString("comment_id");
            mCommentType = bundle.getString("comment_type");
            mCommentContent = bundle.getString("comment_content");
            mCommentReplyId = bundle.getString("comment_reply_id");
            mFangleId = bundle.getString("fangle_news_id");
            mSenderId = bundle.getString("sender_id");
        }

        // There are four cases. Quoted content with type "space" gives a reply-to-message title;
        // any other quoted content gives a re-comment title. Without a quote, "space" gives a
        // new-message title and other types a plain comment title. Quoted hints embed the quoted
        // text, and each branch overrides the title initHead set.
        if (mCommentContent != null) {
            // Putting the constant first means a null type falls into the comment branch instead
            // of throwing.
            if ("space".equals(mCommentType)) {
                mHeaderLayout.showTitle(R.string.title_publish_reply_message);
                mEtText.setHint(getResources().getString(R.string.please_reply, mCommentContent));
            } else {
                mHeaderLayout.showTitle(R.string.title_publish_recomment);
                mEtText.setHint(getResources().getString(R.string.please_comment_reply, mCommentContent));
            }
        } else {
            if ("space".equals(mCommentType)) {
                mHeaderLayout.showTitle(R.string.title_publish_message);
                mEtText.setHint(R.string.please_write_message_info);
            } else {
                mHeaderLayout.showTitle(R.string.title_publish_comment);
                mEtText.setHint(R.string.please_write_reply_info);
            }
        }

        mEtText.addTextChangedListener(textWatcher);
    }


    private void addComment(String content) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        map.put("id", mCommentId);
        map.put("type", mCommentType);
        map.put("content", content);
        // Example: comment_content "hi" with comment_reply_id "" sends fangle_content but no
        // reply_id, while a null or empty content sends neither.
        if (mCommentContent != null) {
            if (mCommentContent.length() > 0) {
                map.put("fangle_content", mCommentContent);
                if (mCommentReplyId != null) {
                    if (mCommentReplyId.length() > 0) {
                        map.put("reply_id", mCommentReplyId);
                    }

                }
            }
        }
        //添加房乐评论，需要用到的内容，senderID和mFangleId
        if ("fangle".equals(mCommentType)) {
            // Each id is added only when present, and other types never send them.
            if (mSenderId != null)
            map.put("sender_id", mSenderId);
            if (mFangleId != null)
                map.put("fangle_news_id", mFangleId);
        }

        // This overload sends the form fields without files.
        API.doPost(this, ApiUrl.DODO_ADD_COMMENT, map, new MyStringCallback(this) {
            @Override
            public void onResponse(String s) {
                if (HttpUtil.checkMsg(s, mContext)) {
                    BaseRet<AddCommentRet.ResultData> ret;
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseRet<AddCommentRet.ResultData>>() {
                    }.getType();
                    try {
                        ret = gson.fromJson(s, type);
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A parsed reply whose status is false closes nothing and shows nothing,
                    // leaving the typed text on screen.
                    if (ret != null && ret.getData() != null) {
                        if (ret.getData().isStatus()) {
                            PublishCommentActivity.this.finish();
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

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the raw length; 1000 or more turns the count red, but submit stays enabled and
            // nothing here truncates the text.
            mTvWordNum.setText("" + s.length());
            if (s.length() < 1) {
                mHeaderLayout.enableRightButton(false);
            } else {
                if (s.length() >= 1000) {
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
}
