/*
 * Posts a text reply to an item identified by deliver_id, and can also answer an earlier reply.
 * onCreate binds the views, sets up the header with a submit button, then reads the ids and the
 * replied-to name from the intent extras. initData puts that name into the field hint. addReply
 * sends the form with a loading dialog and finishes on success.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.ResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 回复
 */
public class PublishReplyActivity extends  DoDoBaseActivity{

    @Nullable @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.et_text)
    EditText mEtText;

    /**
     * Id of the item being replied to, taken from the "deliver_id" extra and always sent as
     * deliver_id.
     */
    private String   mDeliverId;
    /**
     * The "" defaults are replaced by Bundle.getString, which returns null when the key is absent.
     * That is why later checks test for both null and "".
     */
    private String   mReplyDeliverId="";
    private String   mReplyRname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_reply);
        ButterKnife.bind(this);

        initHead();
        initData();
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_publish_reply);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, and the button is never disabled. Only a zero-length
                // field is rejected, so a reply of spaces is sent.
                String info = mEtText.getText().toString();
                if(info.length() < 1) {
                    ToastUtil.show(PublishReplyActivity.this, R.string.please_write_reply_infos);
                } else {
                    addReply(info);
                }
            }
        });
    }

    /**
     * Must run after the views are bound, because it sets the hint on mEtText. Without extras, all
     * three fields keep their defaults.
     */
    public void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDeliverId = bundle.getString("deliver_id");
            mReplyDeliverId = bundle.getString("reply_id");
            mReplyRname = bundle.getString("reply_rname");
            if(mReplyRname!=null&&!mReplyRname.equals("")){
                // Shows who is being answered, e.g. reply_rname "Li" gives the hint "回复:Li".
                mEtText.setHint("回复:"+mReplyRname);
            }
        }
    }


    private void addReply(String content){
        //显示滚动条
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("deliver_id", mDeliverId);
        params.put("content", content);
        // reply_reply_id is sent only when answering another reply. A plain reply to the item
        // omits it.
        if(mReplyDeliverId!=null&&!"".equals(mReplyDeliverId)){
            params.put("reply_reply_id", mReplyDeliverId);
        }

        //使用okhttp
        API.doPost(this, ApiUrl.DODO_ADD_DELIVER_REPLY, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {

                // HttpUtil.checkMsg gates parsing. A rejected response, or a parsed result with
                // null data, shows the post-data error.
                if (HttpUtil.checkMsg(response, mContext))
                {
                    ResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<ResultRet>(){}.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if(ret!=null && ret.getData()!=null ){
                        // On success, the screen only shows a toast and finishes. Unlike the photo
                        // and question screens, no refresh event is posted.
                        if(ret.getData().isStatus()){
                            ToastUtil.show(mContext, R.string.publish_reply_succcess);
                            finish();
                        }
                    }else {
                        ToastUtil.PostDataError(mContext);
                    }

                }else {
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
                // Dismisses the loading dialog shown before the request.
                dialog.dismiss();
            }
        });
    }

}
