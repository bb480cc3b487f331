// Replacement of the community's API server for tests: collecting an item (mobile/collect).
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mobile/collect (params id, type such as "question" or "site"): the same call collects an item
 * for the signed-in user and, called again, takes it out of the collection. Other areas read the
 * counts through count() and has().
 */
public final class CollectApi {

    /** One user's collection of one item. */
    public static final class Collect implements Entity {
        public String id;
        public String user_id;
        public String type;
        public String target_id;
        public String time; // yyyy-MM-dd HH:mm:ss

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private CollectApi() {
    }

    static Store.Table<Collect> collects(Store s) {
        return s.table("collects", Collect.class);
    }

    public static void register(Router r, Store s) {
        r.add("mobile/collect", req -> toggle(req, s));
    }

    static Object toggle(Request req, Store s) {
        String type = req.require("type");
        String id = req.require("id");
        String userId = req.userId();
        List<Collect> mine = collects(s).find(c -> c.user_id.equals(userId) && c.type.equals(type) && c.target_id.equals(id));
        boolean collected;
        if (mine.isEmpty()) {
            Collect c = new Collect();
            c.user_id = userId;
            c.type = type;
            c.target_id = id;
            c.time = Store.now();
            collects(s).add(c);
            collected = true;
        } else {
            for (Collect c : mine) {
                collects(s).remove(c.id);
            }
            collected = false;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", true);
        data.put("flag", collected ? 1 : 0);
        data.put("count", String.valueOf(count(s, type, id)));
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** How many users collected the item. */
    public static int count(Store s, String type, String id) {
        return collects(s).find(c -> c.type.equals(type) && c.target_id.equals(id)).size();
    }

    /** Whether the user collected the item. */
    public static boolean has(Store s, String userId, String type, String id) {
        return collects(s).first(c -> c.user_id.equals(userId) && c.type.equals(type) && c.target_id.equals(id)) != null;
    }
}
