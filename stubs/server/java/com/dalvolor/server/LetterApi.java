// Replacement of the community's API server for tests: inside letters (letter/..., mobile/...letter...).
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.User;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Letters between users: sending and replying, the inbox and outbox, marking a letter read, the
 * unread count and deleting a letter from one side. A letter to several people is stored once per
 * receiver. Sender id "0" is the system ("系统消息").
 */
public final class LetterApi {

    /** One letter to one receiver; each side can delete it from its own box. */
    public static final class Letter implements Entity {
        public String id;
        public String sender_id;
        public String receiver_id;
        public String receiver_label;
        public String title;
        public String content;
        public String time; // yyyy-MM-dd HH:mm:ss
        public boolean read;
        public boolean sender_deleted;
        public boolean receiver_deleted;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    public static final String SYSTEM = "0";
    public static final String SYSTEM_NAME = "系统消息";

    private LetterApi() {
    }

    public static Store.Table<Letter> letters(Store s) {
        return s.table("letters", Letter.class);
    }

    public static void register(Router r, Store s) {
        r.add("mobile/sendmymobileletter", req -> send(req, s, req.param("receiver_id"), req.param("letter_title"),
            req.param("letter_content"), req.param("letter_target_label")));
        r.add("letter/receivemailreply", req -> send(req, s, req.param("target_id"), req.param("title"),
            req.param("content"), req.param("target_label")));
        r.add("letter/myReceiveBoxList", req -> inbox(req, s));
        r.add("letter/mysendboxlist", req -> outbox(req, s));
        r.add("mobile/updateletterstatus", req -> status(req, s));
        r.add("mobile/getmylettercount", req -> count(req, s));
        r.add("letter/deletemail", req -> delete(req, s));
    }

    /** receiver ids (comma-separated), title and text; answers data {status, msg}. */
    static Object send(Request req, Store s, String receivers, String title, String content, String label) {
        if (receivers == null || receivers.trim().isEmpty()) {
            return result(false, "请选择收件人");
        }
        if (title == null || title.isEmpty() || content == null || content.isEmpty()) {
            return result(false, "标题和内容不能为空");
        }
        List<User> to = new ArrayList<>();
        for (String id : receivers.split(",")) {
            User u = s.users.get(id.trim());
            if (u == null) {
                return result(false, "收件人不存在");
            }
            to.add(u);
        }
        String now = Store.now();
        for (User u : to) {
            Letter l = new Letter();
            l.sender_id = req.userId();
            l.receiver_id = u.user_id;
            l.receiver_label = label;
            l.title = title;
            l.content = content;
            l.time = now;
            letters(s).add(l);
        }
        return result(true, "发送成功");
    }

    /** The requester's inbox, newest first: start and count page it; has_read 1 means unread. */
    static Object inbox(Request req, Store s) {
        String me = req.userId();
        List<Letter> mine = letters(s).find(l -> me.equals(l.receiver_id) && !l.receiver_deleted);
        Collections.reverse(mine);
        List<Object> page = new ArrayList<>();
        for (Letter l : page(mine, req)) {
            User from = s.users.get(l.sender_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", l.id);
            m.put("sender_id", l.sender_id);
            m.put("sender_name", from == null ? SYSTEM_NAME : from.user_realname);
            m.put("sender_icon", from == null ? "" : req.url(from.icon));
            m.put("title", l.title);
            m.put("content", l.content);
            m.put("time", l.time);
            m.put("has_read", l.read ? 0 : 1);
            page.add(m);
        }
        return Reply.list(page, mine.size());
    }

    /** The requester's sent letters, newest first, paged by start and count. */
    static Object outbox(Request req, Store s) {
        String me = req.userId();
        List<Letter> mine = letters(s).find(l -> me.equals(l.sender_id) && !l.sender_deleted);
        Collections.reverse(mine);
        List<Object> page = new ArrayList<>();
        for (Letter l : page(mine, req)) {
            User to = s.users.get(l.receiver_id);
            Map<String, Object> target = new LinkedHashMap<>();
            target.put("id", l.receiver_id);
            target.put("name", to == null ? "" : to.user_realname);
            target.put("icon", to == null ? "" : req.url(to.icon));
            target.put("type", "personal");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("letter_id", l.id);
            m.put("letter_from", l.sender_id);
            m.put("letter_target_label", l.receiver_label);
            m.put("letter_target_name", to == null ? "" : to.user_realname);
            m.put("letter_title", l.title);
            m.put("letter_content", l.content);
            m.put("letter_create_date", seconds(l.time));
            m.put("target_info", target);
            page.add(m);
        }
        return Reply.list(page, mine.size());
    }

    /** id and status ("0" read, "1" unread) of a letter the requester received. */
    static Object status(Request req, Store s) {
        Letter l = letters(s).get(req.require("id"));
        if (l == null || !req.userId().equals(l.receiver_id)) {
            throw new ApiException(1, "信件不存在");
        }
        boolean read = "0".equals(req.param("status", "0"));
        s.update(() -> l.read = read);
        return result(true, "");
    }

    /** data.count: the requester's unread letters (status "1"), or all of them for another status. */
    static Object count(Request req, Store s) {
        String me = req.userId();
        boolean unreadOnly = "1".equals(req.param("status", "1"));
        int n = letters(s).find(l -> me.equals(l.receiver_id) && !l.receiver_deleted
            && (!unreadOnly || !l.read)).size();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", String.valueOf(n));
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /**
     * ids (comma-separated) with uids, the sender of each, and box_type ("inbox", the default, or
     * "outbox"): from the inbox, a letter the requester received from that sender leaves it; from
     * the outbox, a letter the requester sent (uid the requester).
     */
    static Object delete(Request req, Store s) {
        String me = req.userId();
        boolean outbox = "outbox".equals(req.param("box_type", "inbox"));
        String[] ids = req.require("ids").split(",");
        String[] uids = req.param("uids", "").split(",");
        int done = 0;
        for (int i = 0; i < ids.length; i++) {
            Letter l = letters(s).get(ids[i].trim());
            String uid = (i < uids.length ? uids[i] : uids[0]).trim();
            if (l == null) {
                continue;
            }
            boolean fromInbox = !outbox && me.equals(l.receiver_id) && uid.equals(l.sender_id);
            boolean fromOutbox = outbox && me.equals(l.sender_id) && uid.equals(me);
            if (fromInbox || fromOutbox) {
                s.update(() -> {
                    l.receiver_deleted |= fromInbox;
                    l.sender_deleted |= fromOutbox;
                });
                done++;
            }
        }
        if (done == 0) {
            throw new ApiException(1, "信件不存在");
        }
        return result(true, "删除成功");
    }

    private static List<Letter> page(List<Letter> all, Request req) {
        int start = Math.max(0, Integer.parseInt(req.param("start", "0")));
        int count = Math.max(0, Integer.parseInt(req.param("count", "10")));
        return all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** {"errcode":0,"data":{"status":..,"msg":..,"message":..}} */
    static Map<String, Object> result(boolean status, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        data.put("msg", msg);
        data.put("message", msg);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }
}
