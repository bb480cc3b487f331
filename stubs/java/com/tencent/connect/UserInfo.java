// Stand-in for the QQ Connect (Tencent open) SDK (not served by any registry): only the members this app calls.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * QQ user profile request for the signed-in account of the token. getUserInfo answers with what
 * the callers read: ret 0, the nickname "QQ用户" with the open id's last four characters, and
 * no head image.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("ret", 0);
        profile.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
        profile.put("figureurl_qq_2", "");
        listener.onComplete(new JSONObject(profile));
    }
}
