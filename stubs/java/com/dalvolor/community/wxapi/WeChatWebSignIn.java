// Stand-in for WeChat's web sign-in API (api.weixin.qq.com/sns: oauth2/access_token, userinfo),
// which this build cannot reach.
package com.dalvolor.community.wxapi;

/**
 * Turns the code of a WeChat sign-in answer into the WeChat account it names. The real service
 * exchanges the code for an access token and the account's open id, then reads the account's
 * nickname and head image. Here the code is taken as the account's open id; the nickname is
 * "微信用户" (WeChat user) with the open id's last four characters, and there is no head image.
 */
public final class WeChatWebSignIn {

    /** The signed-in WeChat account. */
    public static final class Account {
        public final String openid;
        public final String nickname;
        public final String headimgurl;

        Account(String openid, String nickname, String headimgurl) {
            this.openid = openid;
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }
    }

    private WeChatWebSignIn() {
    }

    /** The account of the code, or null for an empty code (the service refuses it). */
    public static Account signIn(String appId, String code) {
        if (code == null || code.length() == 0) {
            return null;
        }
        String tail = code.length() > 4 ? code.substring(code.length() - 4) : code;
        return new Account(code, "微信用户" + tail, "");
    }
}
