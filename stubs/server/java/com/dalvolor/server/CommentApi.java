// Replacement of the community's API server for tests: comments and likes on any element.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments and likes, each kept against an element named by its type and id as the app sends
 * them (type "blog", "discuss", "fangle", "answer", "assignment", "space", ... and an id). The
 * app calls a discussion both "discuss" and "deliver", so those two are one kind here.
 * Paths: mobile/commentlist, mobile/addcomment, comment/deletecomment, mobile/getlikeuserlist.
 * Liking itself (mobile/addfavorite, mobile/delfavorite) is served elsewhere and should go
 * through like() and unlike(), so that counts and like lists agree. A comment on or a like of a
 * user's post, photo, blog or answer makes a notice to that user (notifyOwner).
 */
public final class CommentApi {

    public static final String COMMENTS = "comments";
    public static final String LIKES = "likes";

    /** A comment on an element, or a reply to another comment of it (reply_id). */
    public static final class Comment implements Entity {
        public String comment_id;
        public String type;
        public String element_id;
        public String user_id;
        public String content;
        public long time; // unix seconds
        public String reply_id; // the comment this one answers, if any

        public String id() { return comment_id; }

        public void id(String id) { comment_id = id; }
    }

    /** One user's like of an element. */
    public static final class Like implements Entity {
        public String id;
        public String type;
        public String element_id;
        public String user_id;
        public long time; // unix seconds

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private CommentApi() {
    }

    public static void register(Router r, Store s) {
        r.add("mobile/commentlist", req -> list(req, s));
        r.add("mobile/addcomment", req -> add(req, s));
        r.add("comment/deletecomment", req -> delete(req, s));
        r.add("mobile/getlikeuserlist", req -> likeList(req, s));
    }

    public static Store.Table<Comment> comments(Store s) {
        return s.table(COMMENTS, Comment.class);
    }

    public static Store.Table<Like> likes(Store s) {
        return s.table(LIKES, Like.class);
    }

    /** The kind an element type names: "deliver" is the app's other word for "discuss". */
    public static String kind(String type) {
        return "deliver".equals(type) ? "discuss" : type;
    }

    // Comments.

    /** The comments of an element, oldest first. */
    public static List<Comment> commentsOf(Store s, String type, String elementId) {
        String kind = kind(type);
        return comments(s).find(c -> kind != null && kind.equals(c.type) && c.element_id.equals(elementId));
    }

    /** Adds a comment (replyId: the comment it answers, or null) and returns it. */
    public static Comment addComment(Store s, String type, String elementId, String userId, String content,
            String replyId) {
        Comment c = new Comment();
        c.type = kind(type);
        c.element_id = elementId;
        c.user_id = userId;
        c.content = content;
        c.time = System.currentTimeMillis() / 1000;
        c.reply_id = replyId == null || replyId.isEmpty() ? null : replyId;
        return comments(s).add(c);
    }

    /** Params id, type, start, count: the element's comments oldest first, total = all of them. */
    static Object list(Request req, Store s) {
        List<Comment> all = commentsOf(s, req.require("type"), req.require("id"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Comment c : page(all, req)) {
            page.add(commentJson(req, s, c));
        }
        return Reply.list(page, all.size());
    }

    /**
     * Params id, type, content; reply_id (fangle_content: the name of who is answered) when it
     * answers a comment. Empty content is refused.
     */
    static Object add(Request req, Store s) {
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            throw new ApiException(1, "评论内容不能为空");
        }
        String replyId = req.param("reply_id");
        if (replyId != null && !replyId.isEmpty() && comments(s).get(replyId) == null) {
            throw new ApiException(2, "回复的评论不存在");
        }
        Comment c = addComment(s, req.require("type"), req.require("id"), req.userId(), content, replyId);
        notifyOwner(s, c.type, c.element_id, req.userId(), "评论了你的");
        return status(true, c.comment_id);
    }

    /** Param comment_id: only its author may delete a comment. */
    static Object delete(Request req, Store s) {
        Comment c = comments(s).get(req.require("comment_id"));
        if (c == null) {
            throw new ApiException(2, "评论不存在");
        }
        if (!c.user_id.equals(req.userId())) {
            throw new ApiException(3, "只能删除自己的评论");
        }
        comments(s).remove(c.comment_id);
        return status(true, c.comment_id);
    }

    /** A comment as the app reads it (CommentListRet); comment_time in unix seconds. */
    static Map<String, Object> commentJson(Request req, Store s, Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        User u = s.users.get(c.user_id);
        m.put("user_id", c.user_id);
        m.put("real_name", u == null ? "" : u.user_realname);
        m.put("icon", u == null ? "" : req.url(u.icon));
        m.put("comment_id", c.comment_id);
        m.put("comment_content", c.content);
        m.put("comment_time", String.valueOf(c.time));
        Comment answered = c.reply_id == null ? null : comments(s).get(c.reply_id);
        if (answered != null) {
            User au = s.users.get(answered.user_id);
            m.put("content", answered.content);
            m.put("content_user_id", answered.user_id);
            m.put("content_real_name", au == null ? "" : au.user_realname);
        }
        m.put("fangle_news_id", c.element_id);
        return m;
    }

    // Likes.

    /** The likes of an element, newest first. */
    public static List<Like> likesOf(Store s, String type, String elementId) {
        String kind = kind(type);
        List<Like> found = likes(s).find(l -> kind != null && kind.equals(l.type) && l.element_id.equals(elementId));
        Collections.reverse(found);
        return found;
    }

    public static boolean liked(Store s, String type, String elementId, String userId) {
        String kind = kind(type);
        return likes(s).first(l -> kind != null && kind.equals(l.type) && l.element_id.equals(elementId)
            && l.user_id.equals(userId)) != null;
    }

    /** Records a like; false if the user already liked the element. */
    public static synchronized boolean like(Store s, String type, String elementId, String userId) {
        if (liked(s, type, elementId, userId)) {
            return false;
        }
        Like l = new Like();
        l.type = kind(type);
        l.element_id = elementId;
        l.user_id = userId;
        l.time = System.currentTimeMillis() / 1000;
        likes(s).add(l);
        return true;
    }

    /** Takes a like back; false if there was none. */
    public static synchronized boolean unlike(Store s, String type, String elementId, String userId) {
        String kind = kind(type);
        Like l = likes(s).first(x -> kind != null && kind.equals(x.type) && x.element_id.equals(elementId)
            && x.user_id.equals(userId));
        return l != null && likes(s).remove(l.id);
    }

    /** Params type_id, type, start, count: who liked the element (LikeRet), newest first. */
    static Object likeList(Request req, Store s) {
        List<Like> all = likesOf(s, req.require("type"), req.require("type_id"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Like l : page(all, req)) {
            User u = s.users.get(l.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", l.user_id);
            m.put("real_name", u == null ? "" : u.user_realname);
            m.put("icon", u == null ? "" : req.url(u.icon));
            page.add(m);
        }
        return Reply.list(page, all.size());
    }

    /**
     * A notice to whoever posted the element (a post, photo, blog or answer) that userId did
     * something to it: what ("赞了你的") followed by the element's name.
     */
    public static void notifyOwner(Store s, String type, String id, String userId, String what) {
        String owner = null;
        String name = null;
        if ("fangle".equals(type)) {
            Model.Post p = PublishApi.post(s, id);
            owner = p == null ? null : p.sender;
            name = "动态";
        } else if ("photo".equals(type)) {
            AlbumApi.Photo p = AlbumApi.photos(s).get(id);
            owner = p == null ? null : p.user_id;
            name = "照片";
        } else if ("blog".equals(type)) {
            BlogApi.Blog b = BlogApi.blogs(s).get(id);
            owner = b == null ? null : b.user_id;
            name = "博客";
        } else if ("answer".equals(type)) {
            QaApi.Answer a = QaApi.answers(s).get(id);
            owner = a == null ? null : a.user_id;
            name = "回答";
        }
        NoticeApi.notify(s, owner, userId, type, id, what + name);
    }

    // Helpers for the areas' list paths.

    /** The slice of a list that params start (default 0) and count (default all) ask for. */
    public static <T> List<T> page(List<T> all, Request req) {
        int start = Math.max(0, number(req.param("start"), 0));
        int count = number(req.param("count"), all.size());
        if (start >= all.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + count)));
    }

    static int number(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * {"errcode":0,"data":{"status":..,"id":id,"data":id}}: what the app's action answers read
     * (SampleResultRet takes the new item's id as id, ResultRet as data).
     */
    public static Map<String, Object> status(boolean status, String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        if (id != null) {
            data.put("id", id);
            data.put("data", id);
        }
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }
}
