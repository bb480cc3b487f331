package com.dalvolor.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.avoscloud.chat.event.WechatLoginFinishEvent;
import com.dalvolor.community.config.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * The screen WeChat opens in this app with its answer (the WeChat SDK names it
 * PACKAGE.wxapi.WXEntryActivity). A granted sign-in's code goes through WeChat's web sign-in to
 * the account's open id, nickname and head image, which are posted as WechatLoginFinishEvent to
 * the screen that asked (the login screen or account security). It shows nothing and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.weixin_appID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatWebSignIn.Account account =
                    WeChatWebSignIn.signIn(AppConfig.weixin_appID, ((SendAuth.Resp) resp).code);
            if (account != null) {
                EventBus.getDefault().post(
                        new WechatLoginFinishEvent(account.openid, account.headimgurl, account.nickname));
            }
        }
        finish();
    }
}
