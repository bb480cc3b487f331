/*
 * Shows one letter, received or sent, from a serializable object passed in the intent extras along
 * with a type of "inbox" or "outbox". initHead fills the icon, name, time, title and content from
 * that object, using a different time rule for each box. For a received letter it also remembers
 * the sender for a reply button. When a received letter's has_read value is 1, it posts a status
 * update to the server, and on success it broadcasts events so letter counts and lists refresh.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ReceiveMessageInfoRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.SendMessageInfoRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.event.RefreshLetterListEvent;
import com.dalvolor.community.event.RefreshLetterNumEvent;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

public class MessageBoxDetailActivity extends DoDoBaseActivity {

    @Bind(R.id.item_icon)
    ImageView mImgIcon;

    @Bind(R.id.tv_namne)
    TextView mTvNamne;

    @Bind(R.id.tv_time)
    TextView mTvTime;

    @Bind(R.id.tv_letter_title)
    TextView mTvTitle;

    @Bind(R.id.tv_content)
    TextView mTvContent;

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    /**
     * Set only when type is "inbox"; mDataSend is set only when it is "outbox".
     */
    ReceiveMessageInfoRet mDataReceive;

    SendMessageInfoRet mDataSend;

    /**
     * Copied from the received letter; a value of 1 triggers the status update.
     */
    private int mHasRead;

    private String type;

    /**
     * Sender of a received letter, handed to the reply screen.
     */
    private String checkFrendId;
    private String checkFrendName;
    /**
     * Id of the received letter, sent as the id in the status update.
     */
    private String mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box_detail);
        ButterKnife.bind(this);
        // initHead runs after binding because it writes into the bound views.
        initHead();
        // Carriage returns in the content are drawn as an invisible character, and the text can be
        // selected for copying.
        mTvContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mTvContent.setTextIsSelectable(true);
    }

    private void initHead() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");

            if ("inbox".equals(type)) {
                mDataReceive = (ReceiveMessageInfoRet) bundle.getSerializable("message_info");

                mId = mDataReceive.getId();
                mHasRead = mDataReceive.getHas_read();
                AppTools.loadCircleImg(mContext,mDataReceive.getSender_icon(),mImgIcon);
                mTvNamne.setText(mDataReceive.getSender_name());

                // The received time is expected to start with a four-digit year. A yyyy-MM-dd
                // HH:mm value from an earlier year stays whole, while a current-year value loses
                // its first five characters, the year and dash, leaving MM-dd HH:mm.
                if (Integer.parseInt(mDataReceive.getTime().substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
                    mTvTime.setText(mDataReceive.getTime());
                } else {
                    mTvTime.setText(mDataReceive.getTime().substring(5));
                }
                mTvTitle.setText(mDataReceive.getTitle());
                // The size passed is 1.2 times the text size, truncated to int; for example, 40 px
                // text gives 48.
                mTvContent.setText(EmotionHelper.replace(mContext, mDataReceive.getContent(), (int) (mTvContent.getTextSize() * 1.2)));

                checkFrendName = mDataReceive.getSender_name();
                checkFrendId = mDataReceive.getSender_id();

                // has_read equal to 1 triggers the call that sends status "0"; any other value
                // skips it.
                if (mHasRead == 1) {
                    updataNoticeStates();
                }
            }
            if ("outbox".equals(type)) {
                mDataSend = (SendMessageInfoRet) bundle.getSerializable("message_info");
                // The icon loads only when the sent letter has target info.
                if(mDataSend!=null&&mDataSend.getTarget_info()!=null){
                    AppTools.loadCircleImg(mContext, mDataSend.getTarget_info().getIcon(), mImgIcon);
                }

                mTvNamne.setText(mDataSend.getLetter_target_name());

                //往年的时间显示完整日期，今天只显示时分，其余省略年份
                if (Integer.parseInt((AppTools.getDateToString(mDataSend.getLetter_create_date() * 1000L,
                        "yyyy-MM-dd HH:mm")).substring(0, 4)) < Calendar.getInstance().get(
                        Calendar.YEAR)) {
                    // The created date is in seconds, so multiplying by 1000L gives milliseconds
                    // in long arithmetic.
                    mTvTime.setText(AppTools.getDateToString(mDataSend.getLetter_create_date() * 1000L,
                            "yyyy-MM-dd HH:mm"));
                } else {
                    // Same-day test compares the letter's date and today's date as yyyy-MM-dd
                    // strings.
                    if (AppTools.getDateToString(mDataSend.getLetter_create_date() * 1000L, "yyyy-MM-dd").equals(
                            AppTools.getDateToString(
                                    Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"))) {
                        // Splitting on the space keeps the HH:mm half.
                        mTvTime.setText(AppTools.getDateToString(mDataSend.getLetter_create_date() * 1000L,
                                "yyyy-MM-dd HH:mm").split(" ")[1]);
                    } else {
                        // substring(5) drops the year and its dash, leaving MM-dd HH:mm.
                        mTvTime.setText(AppTools.getDateToString(mDataSend.getLetter_create_date() * 1000L,
                                "yyyy-MM-dd HH:mm").substring(5));
                    }
                }
                mTvTitle.setText(mDataSend.getLetter_title());
                mTvContent.setText(EmotionHelper.replace(mContext, mDataSend.getLetter_content(), (int) (mTvContent.getTextSize() * 1.2)));
            }
        }


        // Header setup follows the extras reading, so the reply button can depend on type and the
        // received letter.
        mHeaderLayout.showTitle(R.string.title_messagebox_detail);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        // The reply button appears only for received letters whose sender name differs from the
        // fixed literal checked here.
        if ("inbox".equals(type)&&!mDataReceive.getSender_name().equals("系统消息")) {
            mHeaderLayout.showRightButton(R.string.button_reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("receive_name", checkFrendName);
                    mBundle.putString("receive_id", checkFrendId);
                    mBundle.putString("type", "reply");
                    // The reply title is the original title prefixed with "re:".
                    mBundle.putString("title", "re:" + mDataReceive.getTitle());
                    AppTools.toIntent(MessageBoxDetailActivity.this, mBundle, PublishInsideLetterActivity.class);
                }
            });
        }
    }

    /**
     * Builds a form with the current user's access token, status "0" and the letter id, and posts
     * it. A response passing HttpUtil.checkMsg is parsed, and a parse failure shows a data-error
     * toast. A parsed result with data posts both refresh events. A failing check or a network
     * error shows an error toast instead.
     */
    public void updataNoticeStates() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("status", "0");
        params.put("id", mId);
        API.doPost(mContext, ApiUrl.DODO_UPDATE_LETTER_STATUS, params, new MyStringCallback(mContext) {

            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response,MessageBoxDetailActivity.this.mContext)) {
                    SampleResultRet result;
                    try {
                        result = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {}.getType());
                    } catch (Exception e) {
                        ToastUtil.show(MessageBoxDetailActivity.this.mContext, R.string.error_data_api);
                        return;
                    }
                    // Both events post only when parsing gave a non-null result with non-null
                    // data; otherwise nothing further happens.
                    if (result != null && result.getData() != null) {
                        EventBus.getDefault().post(new RefreshLetterNumEvent());
                        //通知列表更新

                        EventBus.getDefault().post(new RefreshLetterListEvent());
                    }
                } else {
                    ToastUtil.PostDataError(MessageBoxDetailActivity.this.mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(MessageBoxDetailActivity.this.mContext);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }
}
