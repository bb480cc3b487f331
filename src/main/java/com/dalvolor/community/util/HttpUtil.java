/*
 * Blocking HTTP helpers on Apache HttpClient, plus checkMsg, which reads the server's JSON reply
 * envelope and reacts with toasts or a forced logout. The GET and POST helpers return the body as
 * a string, or null on a non-200 status or an exception. Callers can pass that string to the
 * String overload of checkMsg, which parses it and delegates to the JSONObject overload. The
 * logout path touches the chat client, push subscription, AVUser session and the app instance, and
 * then starts the login screen.
 */
package com.dalvolor.community.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.chat.activity.EntryLoginActivity;
import com.avoscloud.chat.service.PushManager;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * 50,000 ms, applied as both connect and read timeout by the two doPost overloads.
     * httpGetHttpEntity sets its own 60,000 ms instead.
     */
    private static final int TIME_OUT = 50000;// 操作超时时间

    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Returns true only when errcode reads 0. optInt yields 0 for a missing errcode, so an object
     * without that key also counts as success. Every other path returns false, with a toast
     * depending on the code and message.
     */
    public static boolean checkMsg(JSONObject json, Context context) {
        boolean result = false;
        if (json == null) {
            ToastUtil.show(context, "操作失败");
        } else {
            int errcode = json.optInt("errcode");
            if (errcode == 0) {
                result = true;
            } else {
                String errmsg = json.optString("msg");
                errcode = json.optInt("errcode");
                // Codes 103 and 7 end the session. The network check gates only the remote
                // cleanup, and exitApp plus the jump to the login screen happen whether or not the
                // network is up.
                if (103 == errcode || 7 == errcode) {
                    ToastUtil.show(context, "当前帐号已过期，请重新登录");


                    if (AppTools.isNetworkAvailable(context)) {
                        try {
                            // The close is fire-and-forget, since the callback ignores both the
                            // client and any error.
                            if (ChatManager.getInstance() !=null){
                                ChatManager.getInstance().closeWithCallback(new AVIMClientCallback() {
                                    @Override
                                    public void done(AVIMClient avimClient, AVIMException e) {

                                    }
                                });
                            }
                            // Unsubscribes push for the current user's id only while a user is
                            // still logged in, and only when a PushManager instance exists.
                            if (DdApp.getInstance().checkUserLogin() && PushManager.getInstance() != null) {
                                PushManager.getInstance().unsubscribeCurrentUserChannel(DdApp.getInstance().getCurrentUser().getUser_id());
                            }
                        }catch (Exception e){

                        } finally {
                            // Sits in finally, so AVUser.logOut runs even if the chat close or
                            // push unsubscribe throws.
                            AVUser.logOut();
                        }
                    }

                    DdApp.getInstance().exitApp();
                    AppTools.toIntent(context, EntryLoginActivity.class);
                } else if (110 == errcode) {
                    // 不提示
                } else if (TextUtils.isEmpty(errmsg)) {
                    // 无错误信息时不提示
                } else if (errmsg.equals("密码不正确") || errmsg.equals("用户名不正确")) {
                    // These two exact server messages are replaced by a localized login-error
                    // string shown for the long duration. Any other non-empty message is shown as
                    // sent.
                    ToastUtil.show(context, R.string.login_error, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(context, errmsg);
                }
            }
        }
        return result;
    }

    /**
     * Text that is not valid JSON shows a toast and returns false without reaching the envelope
     * checks.
     */
    public static boolean checkMsg(String result, Context context) {
        try {
            JSONObject json = new JSONObject(result);
            return checkMsg(json, context);
        } catch (JSONException e) {
            ToastUtil.show(context, "返回值错误");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the whole entity into a string with EntityUtils. Returns null when httpGetHttpEntity
     * returns null or reading throws IOException.
     */
    public static String httpGet(Context context, String path) {
        String result = null;
        try {
            HttpEntity entity = httpGetHttpEntity(context, path);
            if (entity != null) {
                result = EntityUtils.toString(entity);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs a GET with 60,000 ms connect and read timeouts. On status 200 it returns the entity
     * without reading it, so the connection stays open for the caller to consume. A non-200 status
     * or any exception shuts the client's connection manager down and returns null.
     */
    public static HttpEntity httpGetHttpEntity(Context context, String path) {
        HttpEntity result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet httpgets = new HttpGet(path);
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            HttpResponse response = httpclient.execute(httpgets);
            int status = response.getStatusLine().getStatusCode();
            if (status == 200) {
                // 使用getEntity方法获得返回结果
                result = response.getEntity();
            } else {
                httpclient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * 向服务器发送Http POST请求
     *
     * @param postUrl
     * @param params
     * @return
     */
    public static String doPost(String postUrl, List<NameValuePair> params) {
        // Connecting and reading each time out after TIME_OUT. Any non-200 status or exception
        // gives null.
        String result = null;
        // Form-encodes the pairs as UTF-8 into the request body. Each call creates its own
        // DefaultHttpClient.
        try {
            // 创建HttpPost对象。
            HttpPost httpRequest = new HttpPost(postUrl);
            // 设置字符集
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // 发送请求并等待响应
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);
            HttpResponse httpResponse = client.execute(httpRequest);
            // 若状态码为200，判断请求成功
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // 获得响应信息
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向服务器发送Http POST请求
     *
     * @param postUrl
     * @param params
     * @return
     */
    public static String doPost(String postUrl, Map<String, String> params) {
        // Copies the map into name-value pairs in the map's iteration order, then posts them the
        // same way as the List overload. A null map leaves listPara null.
        String result = null;
        List<BasicNameValuePair> listPara = null;
        if (params != null) {
            listPara = new ArrayList<>();
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> param = it.next();
                listPara.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
        }
        // Any exception from building, sending or reading is caught and printed, leaving the
        // result null.
        try {
            // 创建HttpPost对象。
            HttpPost httpRequest = new HttpPost(postUrl);
            // 设置字符集
            httpRequest.setEntity(new UrlEncodedFormEntity(listPara, "UTF-8"));
            // 发送请求并等待响应
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);
            HttpResponse httpResponse = client.execute(httpRequest);
            // 若状态码为200，判断请求成功
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // 获得响应信息
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
