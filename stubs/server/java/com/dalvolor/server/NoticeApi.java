// Replacement of the community's API server for tests: notices, friend requests and friends.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.User;
import com.dalvolor.server.UserApi.FriendRequest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's interaction notices (read or unread, marked read one by one or all at once, and their
 * unread count); the friend requests waiting for a user's answer, accepting or rejecting one, and
 * the user's friends as the person picker lists them. Friend requests and friendships are
 * UserApi's tables (friend/request adds the requests).
 */
public final class NoticeApi {

    /** A notice to user_id that sender_id did something to an item (body_type, body_id). */
    public static final class Notice implements Entity {
        public String id;
        public String user_id;
        public String status; // "1" unread, "0" read
        public String time; // yyyy-MM-dd HH:mm:ss
        public String body_id;
        public String body_type; // fangle, photo, blog, question, answer, ...
        public String body_title; // what happened, e.g. "评论了你的动态"
        public String sender_id;
        public String sender_type; // user, applySite, ...

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private NoticeApi() {
    }

    public static Store.Table<Notice> notices(Store s) {
        return s.table("notices", Notice.class);
    }

    /**
     * An unread notice to userId that senderId did something (title, e.g. "评论了你的动态") to the
     * item (type, id) that the notice opens; none to nobody or to the sender themself.
     */
    public static void notify(Store s, String userId, String senderId, String type, String id, String title) {
        if (userId == null || userId.equals(senderId)) {
            return;
        }
        Notice n = new Notice();
        n.user_id = userId;
        n.status = "1";
        n.time = Store.now();
        n.body_id = id;
        n.body_type = type;
        n.body_title = title;
        n.sender_id = senderId;
        n.sender_type = "user";
        notices(s).add(n);
    }

    public static void register(Router r, Store s) {
        r.add("message/getusernotify", req -> userNotices(req, s));
        r.add("message/updatenotifystate", req -> markRead(req, s));
        r.add("message/allnotifymarkedasread", req -> markAllRead(req, s));
        r.add("mobile/getnewnoticecount", req -> unreadCount(req, s));
        r.add("friend/applyfriendnotice", req -> friendNotices(req, s));
        r.add("friend/applyfriend", req -> answer(req, s));
        r.add("mobile/friends", req -> friends(req, s));
    }

    /** The requester's notices, newest first: page (from 1) and count. */
    static Object userNotices(Request req, Store s) {
        String me = req.userId();
        List<Notice> mine = notices(s).find(n -> me.equals(n.user_id));
        Collections.reverse(mine);
        int count = Math.max(1, Integer.parseInt(req.param("count", "10")));
        int start = (Math.max(1, Integer.parseInt(req.param("page", "1"))) - 1) * count;
        List<Object> page = new ArrayList<>();
        for (Notice n : mine.subList(Math.min(start, mine.size()), Math.min(start + count, mine.size()))) {
            User sender = s.users.get(n.sender_id);
            String name = sender == null ? "" : sender.user_realname;
            Map<String, Object> base = new LinkedHashMap<>();
            base.put("id", n.id);
            base.put("status", n.status);
            base.put("time", n.time);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("id", n.body_id);
            body.put("type", n.body_type);
            body.put("title", n.body_title);
            Map<String, Object> from = new LinkedHashMap<>();
            from.put("sender_id", n.sender_id);
            from.put("sender_name", name);
            from.put("sender_type", n.sender_type);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("real_name", name);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("base", base);
            m.put("body", body);
            m.put("sender", from);
            m.put("user_info", info);
            page.add(m);
        }
        return Reply.list(page, mine.size());
    }

    /** ids: "id|user|sender|" entries, comma-separated; the requester's notices among them get read. */
    static Object markRead(Request req, Store s) {
        String me = req.userId();
        for (String entry : req.require("ids").split(",")) {
            String id = entry.split("\\|", -1)[0].trim();
            Notice n = notices(s).get(id);
            if (n != null && me.equals(n.user_id)) {
                s.update(() -> n.status = "0");
            }
        }
        return LetterApi.result(true, "");
    }

    static Object markAllRead(Request req, Store s) {
        String me = req.userId();
        for (Notice n : notices(s).find(n -> me.equals(n.user_id))) {
            s.update(() -> n.status = "0");
        }
        return LetterApi.result(true, "");
    }

    /** data.count: the requester's unread notices. */
    static Object unreadCount(Request req, Store s) {
        String me = req.userId();
        int n = notices(s).find(x -> me.equals(x.user_id) && "1".equals(x.status)).size();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", String.valueOf(n));
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** The requests waiting for the requester's answer, newest first, paged by start and count. */
    static Object friendNotices(Request req, Store s) {
        String me = req.userId();
        List<FriendRequest> waiting = UserApi.friendRequests(s).find(f -> me.equals(f.friend_id) && "0".equals(f.status));
        Collections.reverse(waiting);
        int start = Math.max(0, Integer.parseInt(req.param("start", "0")));
        int count = Math.max(0, Integer.parseInt(req.param("count", "10")));
        List<Object> page = new ArrayList<>();
        for (FriendRequest f : waiting.subList(Math.min(start, waiting.size()), Math.min(start + count, waiting.size()))) {
            User from = s.users.get(f.user_id);
            Map<String, Object> sender = new LinkedHashMap<>();
            sender.put("user_id", f.user_id);
            sender.put("real_name", from == null ? "" : from.user_realname);
            sender.put("icon", from == null ? "" : req.url(from.icon));
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", f.id);
            content.put("title", "请求加你为好友");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("sender", sender);
            m.put("content", content);
            page.add(m);
        }
        return Reply.list(page, waiting.size());
    }

    /** friend_id, message_id (the request) and type "1" accept or "2" reject. */
    static Object answer(Request req, Store s) {
        String me = req.userId();
        String from = req.require("friend_id");
        FriendRequest f = UserApi.friendRequests(s).get(req.require("message_id"));
        if (f == null || !me.equals(f.friend_id) || !from.equals(f.user_id) || !"0".equals(f.status)) {
            return LetterApi.result(false, "该请求已处理");
        }
        boolean accept = "1".equals(req.param("type"));
        s.update(() -> f.status = accept ? "1" : "2");
        if (accept) {
            UserApi.befriend(s, me, from);
        }
        return LetterApi.result(true, accept ? "已添加为好友" : "已拒绝");
    }

    /** The requester's friends as one group of members (user_id, real_name). */
    static Object friends(Request req, Store s) {
        String me = req.userId();
        List<Object> members = new ArrayList<>();
        for (String friendId : UserApi.friendsOf(s, me)) {
            User u = s.users.get(friendId);
            if (u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", u.user_id);
                m.put("real_name", u.user_realname);
                members.add(m);
            }
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("members", members);
        List<Object> groups = new ArrayList<>();
        groups.add(group);
        return Reply.list(groups);
    }
}
