// Replacement of the community's API server for tests: logging in on the web site by scanning its QR code.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.User;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * web/login (Config.LOGIN_URL, no token). Without a key it is the web login page asking for a
 * code: it keeps a new key and answers it with the text of the QR code it shows
 * ({"object":"USER","option":"LOGIN","code":KEY}). With key and user_id (what the app sends after
 * scanning) the page's key is signed in as that user, once. Either way the answer carries a
 * "message" for the app to show.
 */
public final class QrLoginApi {

    /** A login key shown by the web page; user_id is set once a scan has signed it in. */
    public static final class QrLogin implements Entity {
        public String id;
        public String user_id;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private QrLoginApi() {
    }

    public static void register(Router r, Store s) {
        r.addOpen("web/login", req -> login(req, s));
    }

    static Object login(Request req, Store s) {
        Store.Table<QrLogin> keys = s.table("qr_logins", QrLogin.class);
        String key = req.param("key", "");
        Map<String, Object> m = new LinkedHashMap<>();
        if (key.isEmpty()) {
            QrLogin row = new QrLogin();
            row.id = UUID.randomUUID().toString().replace("-", "");
            keys.add(row);
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("object", "USER");
            code.put("option", "LOGIN");
            code.put("code", row.id);
            m.put("key", row.id);
            m.put("qrcode", new com.google.gson.Gson().toJson(code));
            m.put("message", "请用手机扫码登录");
            return m;
        }
        User u = s.users.get(req.param("user_id"));
        QrLogin row = keys.get(key);
        boolean[] done = {false};
        if (u != null && row != null) {
            s.update(() -> {
                if (row.user_id == null) {
                    row.user_id = u.user_id;
                    done[0] = true;
                }
            });
        }
        m.put("status", done[0]);
        m.put("message", done[0] ? "网页登录成功" : "二维码已失效，请刷新网页");
        return m;
    }
}
