// Replacement of the community's API server for tests: comments on any item (answers, posts...).
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mobile/commentlist (params id, type, start, count: the item's comments, oldest first),
 * mobile/addcomment (params id, type, content, optional reply_id: the comment it answers) and
 * comment/deletecomment (param comment_id: only its writer may delete it). Other areas read the
 * number of an item's comments through count().
 */
public final class CommentApi {

    /** A comment on an item of a type, or a reply to another comment (reply_id). */
    public static final class Comment implements Entity {
        public String comment_id;
        public String type;
        public String target_id;
        public String user_id;
        public String content;
        public String reply_id;
        public String time; // unix seconds

        public String id() { return comment_id; }

        public void id(String id) { comment_id = id; }
    }

    private CommentApi() {
    }

    static Store.Table<Comment> comments(Store s) {
        return s.table("comments", Comment.class);
    }

    public static void register(Router r, Store s) {
        r.add("mobile/commentlist", req -> list(req, s));
        r.add("mobile/addcomment", req -> add(req, s));
        r.add("comment/deletecomment", req -> delete(req, s));
    }

    static Object list(Request req, Store s) {
        String type = req.require("type");
        String id = req.require("id");
        List<Comment> all = comments(s).find(c -> c.type.equals(type) && c.target_id.equals(id));
        int start = Math.max(0, Integer.parseInt(req.param("start", "0")));
        int count = Math.max(0, Integer.parseInt(req.param("count", "10")));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < all.size() && i < start + count; i++) {
            page.add(row(req, s, all.get(i)));
        }
        return Reply.list(page, all.size());
    }

    /** A comment as CommentListRet reads it; content and content_* describe the comment replied to. */
    private static Map<String, Object> row(Request req, Store s, Comment c) {
        User u = s.users.get(c.user_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment_id", c.comment_id);
        m.put("user_id", c.user_id);
        m.put("real_name", u == null ? "" : u.user_realname);
        m.put("icon", u == null ? "" : req.url(u.icon));
        m.put("comment_content", c.content);
        m.put("comment_time", c.time);
        m.put("fangle_news_id", c.target_id);
        Comment replied = c.reply_id == null ? null : comments(s).get(c.reply_id);
        if (replied != null) {
            User ru = s.users.get(replied.user_id);
            m.put("content", replied.content);
            m.put("content_user_id", replied.user_id);
            m.put("content_real_name", ru == null ? "" : ru.user_realname);
        } else {
            m.put("content", "");
            m.put("content_user_id", "");
            m.put("content_real_name", "");
        }
        return m;
    }

    static Object add(Request req, Store s) {
        Comment c = new Comment();
        c.type = req.require("type");
        c.target_id = req.require("id");
        c.content = req.param("content", "").trim();
        if (c.content.isEmpty()) {
            throw new ApiException(1, "评论内容不能为空");
        }
        c.user_id = req.userId();
        String replyId = req.param("reply_id");
        c.reply_id = replyId != null && comments(s).get(replyId) != null ? replyId : null;
        c.time = String.valueOf(System.currentTimeMillis() / 1000);
        comments(s).add(c);
        return status(true, c.comment_id);
    }

    static Object delete(Request req, Store s) {
        Comment c = comments(s).get(req.require("comment_id"));
        if (c == null) {
            throw new ApiException(1, "评论不存在");
        }
        if (!c.user_id.equals(req.userId())) {
            throw new ApiException(1, "只能删除自己的评论");
        }
        comments(s).remove(c.comment_id);
        return status(true, c.comment_id);
    }

    private static Map<String, Object> status(boolean status, String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        data.put("id", id);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** How many comments the item has. */
    public static int count(Store s, String type, String id) {
        return comments(s).find(c -> c.type.equals(type) && c.target_id.equals(id)).size();
    }
}
