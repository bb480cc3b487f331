// Stand-in for the QQ Connect (Tencent open) SDK (not served by any registry): only the members this app calls.
package com.tencent.connect.auth;

/** App id, open id and access token (with its expiry, seconds as text) of a QQ session. */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
