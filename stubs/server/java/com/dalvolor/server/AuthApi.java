// Replacement of the community's API server for tests: login and token paths (auth/...).
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Session;
import com.dalvolor.server.Model.User;
import java.util.Map;

/** auth/mobileapplogin, auth/newaccesstoken and auth/gettokenbyopenid/, all without a token. */
public final class AuthApi {

    private AuthApi() {
    }

    public static void register(Router r, Store s) {
        r.addOpen("auth/mobileapplogin", req -> login(req, s));
        r.addOpen("auth/newaccesstoken", req -> refresh(req, s));
        r.addOpen("auth/gettokenbyopenid", req -> byOpenId(req, s));
    }

    /** Params username, password (also app_id, client_key, client_secret, device_id, device_type). */
    static Object login(Request req, Store s) {
        User u = s.userByName(req.param("username", "").trim());
        if (u == null) {
            throw new ApiException(2, "用户名不正确");
        }
        if (!u.password.equals(req.param("password"))) {
            throw new ApiException(3, "密码不正确");
        }
        return user(req, u, s.login(u.user_id));
    }

    /** Param refresh_token: a new session in place of that token's one. */
    static Object refresh(Request req, Store s) {
        Session session = s.refresh(req.param("refresh_token"));
        if (session == null) {
            throw new ApiException(Reply.EXPIRED, "refresh_token expired");
        }
        return user(req, s.users.get(session.user_id), session);
    }

    /** Params open_id and type ("1" QQ, "2" WeChat): logs in the bound user, else errcode 110. */
    static Object byOpenId(Request req, Store s) {
        User u = s.userByOpenId(req.param("type", ""), req.param("open_id", ""));
        if (u == null) {
            throw new ApiException(Reply.SILENT, "not bound");
        }
        return user(req, u, s.login(u.user_id));
    }

    /** The login answer: the user at top level with the session's tokens, all values strings. */
    public static Map<String, Object> user(Request req, User u, Session session) {
        long seconds = Math.max(0, (session.expires_at - System.currentTimeMillis() + 999) / 1000);
        Map<String, Object> m = Reply.ok();
        m.put("user_id", u.user_id);
        m.put("user_name", u.user_name);
        m.put("user_realname", u.user_realname);
        m.put("access_token", session.access_token);
        m.put("refresh_token", session.refresh_token);
        m.put("expires_in", String.valueOf(seconds));
        m.put("role_code", u.role_code);
        m.put("user_status", u.user_status);
        m.put("user_level", u.user_level);
        m.put("icon", req.url(u.icon));
        m.put("scope", u.role);
        m.put("user_avatar_16", req.url(u.icon));
        return m;
    }
}
