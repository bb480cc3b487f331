// Replacement of the community's API server for tests: QQ and WeChat open ids linked to accounts.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Binding;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * auth/bindopenid2account (no token: links an open id to the account of a name and password and
 * logs it in), user/bindopenid, user/getmythirdappaccount and user/disassociationthirdaccount (the
 * token's user). A user has at most one open id of each type ("1" QQ, "2" WeChat); linking another
 * replaces it.
 */
public final class OpenIdApi {

    private OpenIdApi() {
    }

    public static void register(Router r, Store s) {
        r.addOpen("auth/bindopenid2account", req -> bindToAccount(req, s));
        r.add("user/bindopenid", req -> bind(req, s));
        r.add("user/getmythirdappaccount", req -> myAccounts(req, s));
        r.add("user/disassociationthirdaccount", req -> unbind(req, s));
    }

    /** Params user_name, password, open_id, type, open_nickname: the login answer of that user. */
    static Object bindToAccount(Request req, Store s) {
        String type = type(req);
        String openId = req.require("open_id");
        User u = s.userByName(req.param("user_name", "").trim());
        if (u == null) {
            throw new ApiException(2, "用户名不正确");
        }
        if (!u.password.equals(req.param("password"))) {
            throw new ApiException(3, "密码不正确");
        }
        link(s, type, openId, u.user_id, req.param("open_nickname"));
        return AuthApi.user(req, u, s.login(u.user_id));
    }

    /** Params open_id, type, open_nickname: links them to the token's user unless another user has that open id. */
    static Object bind(Request req, Store s) {
        String type = type(req);
        String openId = req.require("open_id");
        User owner = s.userByOpenId(type, openId);
        if (owner != null && !owner.user_id.equals(req.userId())) {
            return status(false, "该账号已关联其他用户");
        }
        link(s, type, openId, req.userId(), req.param("open_nickname"));
        return status(true, "");
    }

    /** The token's user's linked accounts: [{type, status: 1, nickname}]. */
    static Object myAccounts(Request req, Store s) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Binding b : s.bindingsOf(req.userId())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", b.type);
            m.put("status", 1);
            m.put("nickname", b.nickname == null ? "" : b.nickname);
            list.add(m);
        }
        return Reply.list(list);
    }

    /** Param type: removes the token's user's open id of that type. */
    static Object unbind(Request req, Store s) {
        String type = type(req);
        boolean removed = false;
        for (Binding b : s.bindingsOf(req.userId())) {
            if (b.type.equals(type)) {
                removed |= s.unbindOpenId(b.type, b.open_id);
            }
        }
        return removed ? status(true, "") : status(false, "未关联该账号");
    }

    private static void link(Store s, String type, String openId, String userId, String nickname) {
        s.update(() -> {
            for (Binding b : s.bindingsOf(userId)) {
                if (b.type.equals(type)) {
                    s.unbindOpenId(b.type, b.open_id);
                }
            }
            s.bindOpenId(type, openId, userId, nickname);
        });
    }

    private static String type(Request req) {
        String type = req.require("type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new ApiException(1, "unknown type " + type);
        }
        return type;
    }

    /** {"errcode":0,"msg":msg,"data":{"status":ok}} */
    static Map<String, Object> status(boolean ok, String msg) {
        Map<String, Object> m = Reply.ok();
        m.put("msg", msg);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", ok);
        m.put("data", data);
        return m;
    }
}
