/*
 * Composes and sends an in-app letter to one recipient. onCreate reads the recipient name and id,
 * plus a mode, from the intent extras. initHead then wires the header: tapping the title opens
 * ChoosePersionActivity for a result, and onActivityResult writes the pick back into the shared
 * recipient fields. The right button validates both inputs and, depending on the mode, calls
 * pushLetter or replyLetter. Each of those shows a loading dialog, posts a form map to its own
 * endpoint, parses the reply into ResultRet, toasts the outcome and finishes the activity when a
 * status comes back.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.avoscloud.leanchatlib.utils.InputMethodUtils;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.event.RefreshLetterListEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.Call;

public class PublishInsideLetterActivity extends DoDoBaseActivity {
    /**
     * Recipient name and id come first from the launching extras and are later replaced by
     * whatever ChoosePersionActivity returns. The name also serves as the header title and as the
     * target label sent to the server.
     */
    private String mCheckFrendName;
    private String mCheckFrendId;
    @Bind(R.id.et_text)
    EditText mEtText;
    /**
     * Mode from the "type" extra: "write" posts a new letter, while "reply" answers one and
     * prefills the title. Any other value, including null, makes the send button do nothing once
     * validation passes.
     */
    private String type;
    @Bind(R.id.et_title)
    EditText mTvTitle;
    private String replyTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_inbox_letter);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mCheckFrendName = bundle.getString("receive_name");
            mCheckFrendId = bundle.getString("receive_id");
            type = bundle.getString("type");
            // Only reply mode copies the incoming title. mTvTitle must already be bound at this
            // point, so this has to come after setContentView.
            if (type != null && type.equals("reply")) {
                replyTitle = bundle.getString("title");
                mTvTitle.setText(replyTitle);
            }
        }
        initView();
    }

    public void initView() {
        initHead();
        // Opens the keyboard on the title field. In reply mode, onResume runs after onCreate and
        // then moves focus to the body, because the title is already filled.
        InputMethodUtils.show(this,mTvTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the recipient picker, so reply mode
        // hands focus back to the body each time.
        if (type != null && type.equals("reply")) {
            mEtText.setFocusable(true);
            mEtText.setFocusableInTouchMode(true);
            mEtText.requestFocus();
        }
    }

    private void initHead() {
        // Tapping the title opens the recipient picker and passes it the current recipient id; the
        // chosen person comes back through onActivityResult.
        mHeaderLayout.showTitle(mCheckFrendName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", mCheckFrendId);
                AppTools.toIntent(PublishInsideLetterActivity.this, bundle, ChoosePersionActivity.class, ResultCode.CHOOSE_PERSSION_RESULT_CODE);
            }
        });
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.chat_location_activity_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks look only at length, so a body of a single space passes while an
                // empty body shows the body error. The body is checked before the title, so when
                // both are empty only the body message appears.
                String text = mEtText.getText().toString();
                String title = mTvTitle.getText().toString();
                if (text.length() < 1) {
                    ToastUtil.show(mContext, R.string.invitation_info_cannot_null);
                } else if (title.length() < 1) {
                    ToastUtil.show(mContext, R.string.letter_info_cannot_null);
                } else {
                    // A null type is guarded here, so the click ends silently instead of throwing.
                    if (type != null) {
                        if (type.equals("write")) {
                            pushLetter(text, title);
                        } else if (type.equals("reply")) {
                            replyLetter(text, title);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发表信件
     */
    private void pushLetter(String info, String title) {
        // The dialog is dismissed only in onAfter, not in onResponse or onError, so that callback
        // is what clears it.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> maps = new HashMap<>();
        // A current user must exist here for the token to be read. This endpoint always receives
        // the recipient as a personal friend.
        maps.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        maps.put("letter_content", info);
        maps.put("letter_target_label", mCheckFrendName);
        maps.put("receiver_type", "personal");
        maps.put("receiver_role", "friend");
        maps.put("receiver_id", mCheckFrendId);
        maps.put("letter_title", title);
        API.doPost(this, ApiUrl.DODO_SEND_MY_LETTER, maps, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                // checkMsg gates the parse. When it fails, a generic post error is shown and the
                // activity stays open so the user can resend.
                if (HttpUtil.checkMsg(response, PublishInsideLetterActivity.this.mContext)) {
                    ResultRet returnJson;
                    try {
                        // A parse failure shows an API error toast and returns early, leaving the
                        // letter on screen.
                        returnJson = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (returnJson != null && returnJson.getData() != null) {
                        // Both outcomes finish the activity. Success also posts
                        // RefreshLetterListEvent so letter lists can reload, while a false status
                        // shows the server's message instead.
                        if (returnJson.getData().isStatus()) {
                            ToastUtil.show(mContext, "发布成功");
                            EventBus.getDefault().post(new RefreshLetterListEvent());
                            PublishInsideLetterActivity.this.finish();
                        } else {
                            ToastUtil.show(mContext, returnJson.getData().getMsg());
                            PublishInsideLetterActivity.this.finish();
                        }
                    } else {
                        // A reply with no data object keeps the activity open so the user can try
                        // again.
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
     * 回复信件
     */
    private void replyLetter(String info, String title) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        // The reply endpoint takes different parameter names from pushLetter: content, title,
        // target_label and target_id instead of the letter_ and receiver_ fields.
        maps.put("content", info);
        maps.put("title", title);
        maps.put("target_label", mCheckFrendName);
        maps.put("target_id", mCheckFrendId);
        API.doPost(this, ApiUrl.DODO_RECEIVE_MAIL_REPLY, maps, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, PublishInsideLetterActivity.this.mContext)) {
                    ResultRet returnJson;
                    try {
                        returnJson = new Gson().fromJson(response, new TypeToken<ResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (returnJson != null && returnJson.getData() != null) {
                        // The outcome handling matches pushLetter, except that success posts no
                        // RefreshLetterListEvent.
                        if (returnJson.getData().isStatus()) {
                            ToastUtil.show(mContext, "发布成功");
                            PublishInsideLetterActivity.this.finish();
                        } else {
                            ToastUtil.show(mContext, returnJson.getData().getMsg());
                            PublishInsideLetterActivity.this.finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mCheckFrendName = bundle.getString("user_name");
                mCheckFrendId = bundle.getString("user_id");
                mHeaderLayout.showTitle(mCheckFrendName);
            }
        }
    }
}
