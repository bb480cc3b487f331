// Stand-in for the QQ Connect (Tencent open) SDK (not served by any registry): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * QQ sign-in entry point. QQ is not installed here, so login() stands in for QQ's own sign-in and
 * answers at once with the device's QQ account: its open id is made from the app id and the
 * device's ANDROID_ID (one stable open id per app and device, as QQ gives one per app and
 * account), with a new access token. The app id, open id and access token are kept in the QQToken.
 */
public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Hands the listener the answer {openid, access_token, expires_in} of a granted sign-in; returns 0. */
    public int login(Activity activity, String scope, IUiListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("openid", hex(UUID.nameUUIDFromBytes((token.getAppId() + ":" + device).getBytes())));
        answer.put("access_token", hex(UUID.randomUUID()));
        answer.put("expires_in", 7776000);
        listener.onComplete(new JSONObject(answer));
        return 0;
    }

    /** 32 upper-case hex digits, the form of QQ's open ids and tokens. */
    private static String hex(UUID id) {
        return id.toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** No QQ activity is ever started, so there is never a result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}
