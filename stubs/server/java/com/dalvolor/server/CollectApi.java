// Replacement of the community's API server for tests: collecting an item (mobile/collect).
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.Site;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mobile/collect (params id, type such as "question" or "site"): the same call collects an item
 * for the signed-in user and, called again, takes it out of the collection. Other areas read the
 * counts through count() and has().
 * collect/getlistbyuser (params type, start, count) lists the user's collection, newest first, and
 * collect/del (params id, type) takes an item out of it; there type is a number: "0" every kind,
 * else the index of the kind in KINDS (1 "space" … 10 "magazine_article").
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

    /** The kinds of item that the collection's type numbers name, by number (0: every kind). */
    static final List<String> KINDS = Arrays.asList("", "space", "school", "class", "site", "blog", "photo",
        "discuss", "activity", "video", "magazine_article");

    public static void register(Router r, Store s) {
        r.add("mobile/collect", req -> toggle(req, s));
        r.add("collect/getlistbyuser", req -> list(req, s));
        r.add("collect/del", req -> delete(req, s));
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

    /** Whether a collected item is of the kind a type number names ("0": any kind). */
    static boolean ofKind(Collect c, String typeNumber) {
        int n = CommentApi.number(typeNumber, -1);
        if (n == 0) {
            return true;
        }
        return n > 0 && n < KINDS.size() && KINDS.get(n).equals(CommentApi.kind(c.type));
    }

    /** Params type, start, count: a page of the user's collected items (CollectListRet). */
    static Object list(Request req, Store s) {
        String userId = req.userId();
        String type = req.require("type");
        List<Collect> mine = collects(s).find(c -> c.user_id.equals(userId) && ofKind(c, type));
        Collections.reverse(mine);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Collect c : CommentApi.page(mine, req)) {
            page.add(itemJson(req, s, c));
        }
        return Reply.list(page, mine.size());
    }

    /** Params id, type: takes the user's item out of the collection. */
    static Object delete(Request req, Store s) {
        String userId = req.userId();
        String id = req.require("id");
        String type = req.require("type");
        List<Collect> found = collects(s).find(c -> c.user_id.equals(userId) && c.target_id.equals(id) && ofKind(c, type));
        if (found.isEmpty()) {
            throw new ApiException(2, "没有这条收藏");
        }
        for (Collect c : found) {
            collects(s).remove(c.id);
        }
        return CommentApi.status(true, id);
    }

    /** A collected item: whose it is (from: icon) and what it is (body), read from its own table. */
    static Map<String, Object> itemJson(Request req, Store s, Collect c) {
        String title = "";
        String content = "";
        String owner = null;
        String icon = null;
        switch (CommentApi.kind(c.type)) {
            case "site": {
                Site site = s.sites.get(c.target_id);
                if (site != null) {
                    title = site.name;
                    content = site.desc;
                }
                break;
            }
            case "school": {
                School school = s.schools.get(c.target_id);
                if (school != null) {
                    title = school.school_name;
                    content = school.desc;
                    icon = school.logo;
                }
                break;
            }
            case "class": {
                SchoolClass sc = s.classes.get(c.target_id);
                if (sc != null) {
                    School school = s.schools.get(sc.school_id);
                    title = sc.class_name;
                    content = school == null ? "" : school.school_name;
                    owner = sc.teacher;
                }
                break;
            }
            case "space": {
                User u = s.users.get(c.target_id);
                if (u != null) {
                    title = u.user_realname;
                    owner = u.user_id;
                }
                break;
            }
            case "blog": {
                BlogApi.Blog b = BlogApi.blogs(s).get(c.target_id);
                if (b != null) {
                    title = b.title;
                    content = text(b.content);
                    owner = b.user_id;
                }
                break;
            }
            case "discuss": {
                BlogApi.Discussion d = BlogApi.discussions(s).get(c.target_id);
                if (d != null) {
                    title = d.title;
                    content = text(d.content);
                    owner = d.user_id;
                }
                break;
            }
            case "question": {
                QaApi.Question q = QaApi.questions(s).get(c.target_id);
                if (q != null) {
                    title = q.title;
                    content = text(q.desc);
                    owner = q.user_id;
                }
                break;
            }
            case "fangle": {
                Post p = s.posts.get(c.target_id);
                if (p != null) {
                    content = p.content;
                    owner = p.sender;
                }
                break;
            }
            default:
                break;
        }
        if (icon == null) {
            User u = owner == null ? null : s.users.get(owner);
            icon = u == null ? "" : u.icon;
        }
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("icon", req.url(icon));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", c.target_id);
        body.put("type", CommentApi.kind(c.type));
        body.put("title", title == null ? "" : title);
        body.put("content", content == null ? "" : content);
        body.put("collect_time", c.time);
        body.put("images", new ArrayList<String>());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", from);
        m.put("body", body);
        return m;
    }

    /** The words of an HTML text, without its tags. */
    static String text(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }
}
