/*
 * Shows the signed-in user's masked mobile number and email, and lets the user add or remove a QQ
 * or WeChat account link. Through initHead, onCreate starts getUserContactInfo. Once that response
 * parses, getThirdAccountInfo runs, and together they fill the rows and set mQqBindState and
 * mWechartBindState. onClick reads these two states to offer either unbinding (removeBind) or a
 * login (QQLogin or wxLogin). A QQ login comes back through onActivityResult to QQLoginListener,
 * and a WeChat login arrives as a WechatLoginFinishEvent in onEventMainThread; both then call
 * bindAccount. Every request sends the current user's access token, and each callback updates the
 * matching row.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.chat.event.WechatLoginFinishEvent;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.MyThirdAccountData;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.model.dodocommunity.UserContactRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zf.iosdialog.widget.AlertDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends DoDoBaseActivity {

    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    @Bind(R.id.tv_tel_num)
    TextView mTvTelNum;
    @Bind(R.id.tv_bind_state)
    TextView mTvBindState;
    @Bind(R.id.iv_warmming)
    ImageView mIvWarmming;

    @Bind(R.id.iv_good)
    ImageView mIvGood;
    @Bind(R.id.iv_emial_warmming)
    ImageView mIvEmailWarmming;
    @Bind(R.id.iv_emial_good)
    ImageView mIvEmailGood;
    @Bind(R.id.is_bind_wechat)
    ImageView mIsBindWechat;
    @Bind(R.id.tv_wechat_desc)
    TextView mTvWechatDesc;
    @Bind(R.id.is_qq_bind)
    ImageView mIsBindQq;
    @Bind(R.id.tv_qq_desc)
    TextView mTvQqDesc;
    /**
     * Raw, unmasked email and mobile taken from the contact response. onClick passes them on to
     * the rebinding screens. Both stay null until getUserContactInfo has succeeded.
     */
    private String mUserEmail;
    private String mMobilNum;

    /**
     * Type codes sent as the "type" parameter and compared with each third-party account's
     * getType(). Per the comment in bindAccount, "1" is QQ and "2" is WeChat.
     */
    private static final String QQ_LOGIN = "1";
    private static final String WE_CHART_LOGIN = "2";

    /**
     * Kept in a field because onActivityResult must give this same listener to
     * Tencent.onActivityResultData, so that the result of the current QQ login reaches it.
     */
    private QQLoginListener mListener;
    /**
     * A value of 1 means bound and 0, the initial value, means not bound. onClick reads these
     * states. getThirdAccountInfo, removeBind and bindAccount write them.
     */
    private int mQqBindState;
    private int mWechartBindState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        initHead();
        // Registers the WeChat app id before any tap on the WeChat row can call wxLogin. msgApi is
        // made here, once the activity has its context.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(AppConfig.weixin_appID);
    }

    /**
     * Fetching the contact data here means the rows fill in asynchronously after onCreate. Until a
     * response arrives, both bind states are 0, so a tap on a QQ or WeChat row offers login.
     */
    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_account_security);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        getUserContactInfo();
    }

    @OnClick({R.id.lyt_email, R.id.lyt_mobile, R.id.lyt_password, R.id.lyt_bind_wechat,R.id.lyt_bind_qq})
    public void onClick(View v) {
        // A new bundle is built on every click. Only the email and mobile rows put anything in it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_email:
                bundle.putString("email",mUserEmail);
                AppTools.toIntent(mContext, bundle, BundlingEmailActivity.class);

                break;
            case R.id.lyt_mobile:
                bundle.putString("mobil_num",mMobilNum);
                AppTools.toIntent(mContext,bundle, BundlingMobileActivity.class);
                break;
            case R.id.lyt_password:
                AppTools.toIntent(mContext, ChangePwdActivity.class);
                break;
            //绑定微信
            case R.id.lyt_bind_wechat:
                // State 1 means WeChat is already linked, so the dialog offers unbinding. Any
                // other value offers to start WeChat login instead.
                if (mWechartBindState ==1){
                    new AlertDialog(mContext).builder().setTitle("是否解除微信？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    removeBind(WE_CHART_LOGIN);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }else {
                    new AlertDialog(mContext).builder().setTitle("是否打开微信登录页面？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // wxLogin only sends the authorization request. Binding
                                    // continues later, when onEventMainThread receives the login
                                    // event.
                                    wxLogin();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }

                break;
                //绑定QQ
            case R.id.lyt_bind_qq:
                // Same choice as the WeChat row: state 1 leads to the unbind dialog, and any other
                // value leads to QQ login.
                if (mQqBindState ==1){
                    new AlertDialog(mContext).builder().setTitle("是否解除QQ？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    removeBind(QQ_LOGIN);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }else {

                    new AlertDialog(mContext).builder().setTitle("是否打开QQ登录页面？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // QQLogin opens the SDK login flow, whose result comes back
                                    // through onActivityResult.
                                    QQLogin();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解除第三方绑定
     * @param type 第三方类型
     */
    public void removeBind(final String type) {
        // The request carries the access token, the type code and the user id. The data.status
        // field of the server reply decides whether the link is treated as removed.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token",DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("type",type);
        params.put("user_id",DdApp.getInstance().getCurrentUser().getUser_id());

        API.doPost(mContext, ApiUrl.DISASSOCIATION_THIRD_CCOUNT,params,new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                // When checkMsg returns false, nothing is parsed and the generic post-data error
                // toast is shown.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A null result or null data is ignored: no toast is shown and no state
                    // changes.
                    if (ret == null || ret.getData() == null) {
                    } else {
                        // On success only the row for this type is reset to its unbound text, and
                        // its state goes to 0. On failure the server's message is shown as a
                        // toast.
                        if (ret.getData().isStatus()){
                            ToastUtil.show(mContext,"解除绑定成功");
                            // Any type other than QQ_LOGIN is treated as WeChat.
                            if (type.equals(QQ_LOGIN)){
                                mTvQqDesc.setText("关联后，可用于登录");
                                mQqBindState = 0;
                                mIsBindQq.setVisibility(View.GONE);
                            }else {
                                mTvWechatDesc.setText("关联后，可用于登录");
                                mWechartBindState = 0;
                                mIsBindWechat.setVisibility(View.GONE);
                            }

                        }else{
                            ToastUtil.show(mContext,ret.getMsg());
                        }
                    }
                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Connectivity is checked at the time of the error, to tell an offline device
                // apart from a failed request.
                if (DdApp.getInstance().isNetConnect()) {
                    ToastUtil.showDataError(mContext);
                } else {
                    ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * Posts the access token to read the user's contact details. It then masks the email and
     * mobile for display and switches each row between its warning icon and its confirmed icon.
     */
    public void getUserContactInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        API.doPost(mContext, ApiUrl.DODO_GET_MY_CONTACT,params,new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    BaseRet<UserContactRet> ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<BaseRet<UserContactRet>>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // The third-party account request starts as soon as the contact JSON parses,
                    // whether or not data is present. A parse failure returns above, so neither
                    // row set is filled.
                    getThirdAccountInfo();


                    if (ret == null || ret.getData() == null){
                    }else{
                        mUserEmail = ret.getData().getEmail();

                        // A null email yields an empty array, so split is never called on null.
                        // The parts are only indexed inside the non-empty branch below.
                        String [] emailParts = mUserEmail == null ? new String[0] : mUserEmail.split("@");


                        mMobilNum = ret.getData().getMobile();
                        if ((mUserEmail!= null) && mUserEmail.length()>0){
                            mTvBindState.setText(emailParts[0].substring(0,Math.min(3,emailParts[0].length()))+"***@"+emailParts[1]);
                            mIvEmailWarmming.setVisibility(View.GONE);
                            mIvEmailGood.setVisibility(View.VISIBLE);
                        }else {
                            mIvEmailWarmming.setVisibility(View.VISIBLE);
                            mIvEmailGood.setVisibility(View.GONE);
                        }


                        // A null or empty mobile shows the warning icon and leaves the number text
                        // as it was in the layout.
                        if ((mMobilNum!= null) && mMobilNum.length()>0){
                            mIvWarmming.setVisibility(View.GONE);
                            mIvGood.setVisibility(View.VISIBLE);
                            // The prefix length is length minus the length of substring(3), which
                            // is always 3. So the first three digits stay, then four stars, then
                            // everything from index 7 onward: "13812345678" becomes "138****5678".
                            mTvTelNum.setText(mMobilNum.substring(0,mMobilNum.length()-mMobilNum.substring(3).length())+"****"+mMobilNum.substring(7));
                        }else {
                            mIvWarmming.setVisibility(View.VISIBLE);
                            mIvGood.setVisibility(View.GONE);
                        }
                    }

                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    ToastUtil.showDataError(mContext);
                } else {
                    ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }

    /**
     * 获取用户绑定的第三方账号信息
     */
    public void getThirdAccountInfo(){

        // Reads the list of linked third-party accounts for the current token. The result sets the
        // QQ and WeChat rows and their bind states.
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        API.doPost(mContext, ApiUrl.GET_MY_THIRD_ACCOUNT,params,new MyStringCallback(mContext) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    BaseRet<List<MyThirdAccountData>> ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<BaseRet<List<MyThirdAccountData>>>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    if (ret == null || ret.getData() == null) {
                    } else {
                        // An empty list changes nothing, so the rows keep whatever they showed
                        // before. A non-empty list first resets both rows to the unbound text and
                        // hides both icons, and then marks each type found in the list.
                        if (ret.getData().size()>0){
                            mIsBindWechat.setVisibility(View.GONE);
                            mIsBindQq.setVisibility(View.GONE);
                            mTvWechatDesc.setText("关联后，可用于登录");
                            mTvQqDesc.setText("关联后，可用于登录");

                            // For each entry whose type matches a constant, the icon is shown and
                            // the nickname becomes the row text. The bind state ends at 1 whatever
                            // getStatus() returned, because the same branch assigns 1 afterward.
                            for (int i = 0;i<ret.getData().size();i++){
                                if (ret.getData().get(i).getType().equals(WE_CHART_LOGIN)){
                                    mWechartBindState =ret.getData().get(i).getStatus();
                                    mIsBindWechat.setVisibility(View.VISIBLE);
                                    mWechartBindState = 1;
                                    mTvWechatDesc.setText(ret.getData().get(i).getNickname());
                                }
                                if (ret.getData().get(i).getType().equals(QQ_LOGIN)){
                                    mQqBindState = ret.getData().get(i).getStatus();
                                    mIsBindQq.setVisibility(View.VISIBLE);
                                    mTvQqDesc.setText(ret.getData().get(i).getNickname());
                                    mQqBindState = 1;
                                }
                            }
                        }
                    }

                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (DdApp.getInstance().isNetConnect()) {
                    ToastUtil.showDataError(mContext);
                } else {
                    ToastUtil.show(mContext, R.string.net_cannot_use_please_check);
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    private String wxOpenId = "";
    private String qqName = "";
    /**
     * Created and registered in onCreate. wxLogin calls methods on it, so it can only be used
     * after onCreate has run.
     */
    IWXAPI msgApi;

    /**
     * 微信登录
     */
    public void wxLogin() {
        // If the WeChat client is not installed, no request is sent; only a toast is shown.
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.show(this, "您还未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile. state is a value the WeChat
            // SDK returns with the authorization response.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            // sendReq hands control to the WeChat app. Binding resumes in onEventMainThread when a
            // WechatLoginFinishEvent arrives.
            msgApi.sendReq(req);

        }
    }

    /**
     * Filled from the QQ user-info response. Only nickname is then passed on, to bindAccount.
     */
    String figureurl_qq_2 = "";
    String nickname = "";

    boolean mGotoBind = false;

    /**
     * qq登录
     */
    private void QQLogin() {
        // Each login gets a new listener and replaces the field, so onActivityResult forwards the
        // result to the attempt that is currently running.
        mListener = new QQLoginListener();
        // The Tencent instance is created on the first QQ login and reused after that.
        // initOpenIdAndToken and QQLoginListener both call methods on it.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(AppConfig.qq_appID, getApplicationContext());
        }
        // "all" asks the SDK for every available scope in this login.
        mTencent.login(this, "all", mListener);
    }

    /**
     * 登录类型
     */
    private String mType = "";

    /**
     * openId
     */
    private String mOpenID = "";

    /**
     * Created by QQLogin. It holds the openid and token that initOpenIdAndToken installs, and
     * UserInfo reads them back through getQQToken.
     */
    private Tencent mTencent;

    /**
     * 初始化openId和令牌
     */
    private void initOpenIdAndToken(Object object) {
        // Reads openid, access_token and expires_in from the login JSON and installs them on
        // mTencent. If a key is missing, the method stops at that key with only a stack trace.
        // mType then keeps its previous value, which is empty on a first login.
        JSONObject jb = (JSONObject) object;
        try {
            mOpenID = jb.getString("openid");
            String access_token = jb.getString("access_token");
            String expires = jb.getString("expires_in");
            // The openid and token must be set before QQLoginListener builds UserInfo from
            // getQQToken. Otherwise the profile request has no credentials.
            mTencent.setOpenId(mOpenID);
            mTencent.setAccessToken(access_token, expires);
            mType = QQ_LOGIN;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the QQ login result. It stores the token, requests the user's profile, and binds
     * the openid with the nickname found there. A login error or cancel only shows a toast.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            initOpenIdAndToken(object);
            // UserInfo is built from the token that was just installed. Its nested listener
            // receives the profile JSON.
            UserInfo userInfo = new UserInfo(AccountSecurityActivity.this, mTencent.getQQToken());
            userInfo.getUserInfo(new IUiListener() {
                // A failed profile request is silent: no toast is shown and no binding happens.
                @Override
                public void onError(UiError error) {
                }

                @Override
                public void onComplete(Object response) {
                    // A null profile response is ignored. A non-JSONObject response fails the cast
                    // and falls into the catch.
                    if (response != null) {
                        try {
                            JSONObject jo = (JSONObject) response;

                            // getInt throws when "ret" is absent. The catch below then skips
                            // bindAccount and shows a data-error toast.
                            jo.getInt("ret");
                            figureurl_qq_2 = jo.getString("figureurl_qq_2");
                            nickname = jo.getString("nickname");
                            // mType is QQ_LOGIN only when initOpenIdAndToken read all three keys.
                            // mOpenID is the openid from the same login.
                            bindAccount(mType, mOpenID, nickname);


                        } catch (Exception e) {
                            ToastUtil.show(mContext, R.string.error_data_api);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.show(AccountSecurityActivity.this, "登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.show(AccountSecurityActivity.this, "取消登录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the QQ SDK along with mListener. This is how
        // QQLoginListener's callbacks run after the QQ login screen returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }


    /**
     * Links a third-party account by posting its openid and nickname. On success, the row for the
     * given type shows the name and its state becomes 1. Any type other than QQ_LOGIN updates the
     * WeChat row.
     */
    private void bindAccount(final String type,String id, final String name) {
        // The loading dialog stays up for the whole request and is closed in onAfter below.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("app_id", AppConfig.APP_ID);
        params.put("open_id",id);
        params.put("type",type);  //第三方类型  1.qq;2:wechat
        params.put("open_nickname",name);
        API.doPost(this, ApiUrl.BIND_OPEN_ID,params,new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                // Unlike removeBind, a failed checkMsg here shows no toast. Only the loading
                // dialog is closed.
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret;
                    try {
                        ret = new Gson().fromJson(response, new TypeToken<SampleResultRet>() {
                        }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }
                    // A null result or null data shows nothing and leaves both bind states
                    // unchanged.
                    if (ret == null || ret.getData() == null){
                    }else{
                        if (ret.getData().isStatus()){
                            ToastUtil.show(mContext,"绑定成功");
                            if (type.equals(QQ_LOGIN)){
                                mTvQqDesc.setText(name);
                                mIsBindQq.setVisibility(View.VISIBLE);
                                mQqBindState = 1;
                            }else {
                                mTvWechatDesc.setText(name);
                                mIsBindWechat.setVisibility(View.VISIBLE);
                                mWechartBindState = 1;
                            }
                        }else {
                            ToastUtil.show(mContext,"绑定失败");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Any request error shows the login-error text as a long toast, without the
                // connectivity check that the other requests use.
                ToastUtil.show(mContext, R.string.login_error, Toast.LENGTH_LONG);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });

    }


    /**
     * Handler for the WeChat login result. It always binds as WeChat, using the openid and
     * nickname carried by the event.
     */
    public void onEventMainThread(WechatLoginFinishEvent event) {

        bindAccount(WE_CHART_LOGIN,event.getmOpenID(),event.getNickname());
    }


}
