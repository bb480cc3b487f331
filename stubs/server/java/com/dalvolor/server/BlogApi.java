// Replacement of the community's API server for tests: blogs, discussions and their replies.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.CommentApi.Comment;
import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.User;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Blogs (of a class or of a site column, written by a user) and discussions (threads of a class's
 * forum or of a site column) with their replies. A discussion's replies are the comments of the
 * element ("discuss", id) that CommentApi keeps, so a comment written on the discussion's page
 * and a reply written on the reply page are one list. Rows: seed-blogs.json, seed-discussions.json.
 */
public final class BlogApi {

    /** The kind name a discussion posted from the app gets. */
    static final String DISCUSSION_KIND = "讨论";

    /** A blog article; content is HTML. */
    public static final class Blog implements Entity {
        public String blog_id;
        public String title;
        public String content;
        public String tags; // words separated by spaces
        public String user_id;
        public String class_id; // the class it belongs to, if any
        public String element_id; // the site column it belongs to, if any
        public long time; // unix seconds
        public int views;

        public String id() { return blog_id; }

        public void id(String id) { blog_id = id; }
    }

    /** A discussion thread; content is HTML. */
    public static final class Discussion implements Entity {
        public String discuss_id;
        public String title;
        public String content;
        public String type_name;
        public List<String> tags = new ArrayList<>();
        public String user_id;
        public String class_id; // the class forum it is in, if any
        public String element_id; // the site column it is in, if any
        public String time; // yyyy-MM-dd HH:mm:ss

        public String id() { return discuss_id; }

        public void id(String id) { discuss_id = id; }
    }

    private BlogApi() {
    }

    public static void register(Router r, Store s) {
        r.add("class/getclassbloglist", req -> blogList(req, s,
            newestFirst(blogs(s).find(b -> req.require("class_id").equals(b.class_id)))));
        r.add("blog/getuserbloglist", req -> blogList(req, s,
            newestFirst(blogs(s).find(b -> req.require("user_id").equals(b.user_id)))));
        r.add("blog/gethotblog", req -> blogList(req, s, hot(s)));
        r.add("mobile/blogdetail", req -> blogDetail(req, s));
        r.add("mobile/forumlist", req -> discussionList(req, s,
            newestFirst(discussions(s).find(d -> req.require("class_id").equals(d.class_id)))));
        r.add("deliver/getdeliverdetail", req -> discussionDetail(req, s));
        r.add("mobile/deliverreplylist", req -> replyList(req, s));
        r.add("mobile/replydeliver", req -> reply(req, s));
        r.add("mobile/addclassdiscussion", req -> addClassDiscussion(req, s));
        r.add("site/updateelementdatadetail", req -> addColumnDiscussion(req, s));
        r.add("mobile/getelementdatalist", req -> columnList(req, s));
    }

    public static Store.Table<Blog> blogs(Store s) {
        return s.table("blogs", Blog.class);
    }

    public static Store.Table<Discussion> discussions(Store s) {
        return s.table("discussions", Discussion.class);
    }

    // Blogs.

    /** Rows in the order they were added, turned round: the newest first. */
    static <T> List<T> newestFirst(List<T> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** All blogs, most read first (the newer first among equals). */
    static List<Blog> hot(Store s) {
        List<Blog> all = newestFirst(blogs(s).all());
        all.sort((a, b) -> Integer.compare(b.views, a.views));
        return all;
    }

    /** A list of blogs in the given order, paged by start and count. */
    static Object blogList(Request req, Store s, List<Blog> blogs) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Blog b : CommentApi.page(blogs, req)) {
            page.add(blogSummary(req, s, b));
        }
        return Reply.list(page, blogs.size());
    }

    /**
     * A blog as the lists read it: the fields of SpaceBlogDetailRet (class, user and hot lists)
     * and of SiteBlogDetailRet (hot diary, site column) together.
     */
    static Map<String, Object> blogSummary(Request req, Store s, Blog b) {
        User u = s.users.get(b.user_id);
        String name = u == null ? "" : u.user_realname;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("blog_id", b.blog_id);
        m.put("title", b.title);
        m.put("blog_title", b.title);
        m.put("desc", excerpt(b.content));
        m.put("timestamp", String.valueOf(b.time));
        m.put("blog_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(b.time * 1000)));
        m.put("comment_count", CommentApi.commentsOf(s, "blog", b.blog_id).size());
        m.put("favorite_count", CommentApi.likesOf(s, "blog", b.blog_id).size());
        m.put("my_favorite", CommentApi.liked(s, "blog", b.blog_id, req.userId()) ? 1 : 0);
        m.put("blog_view", String.valueOf(b.views));
        m.put("blog_vnum", String.valueOf(b.views));
        m.put("athor", name);
        if (u != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("user_id", u.user_id);
            info.put("user_name", u.user_name);
            info.put("real_name", u.user_realname);
            info.put("sex", u.sex);
            info.put("icon", req.url(u.icon));
            info.put("role_code", CommentApi.number(u.role_code, 0));
            info.put("role", u.role);
            m.put("user_info", info);
        }
        SchoolClass c = b.class_id == null ? null : s.classes.get(b.class_id);
        if (c != null) {
            Map<String, Object> cls = new LinkedHashMap<>();
            cls.put("class_id", CommentApi.number(c.class_id, 0));
            cls.put("class_name", c.class_name);
            m.put("blog_class", cls);
        }
        return m;
    }

    /** Param blog_id: the blog (BlogDetailRet), read once more; total is its number of comments. */
    static Object blogDetail(Request req, Store s) {
        Blog b = blogs(s).get(req.require("blog_id"));
        if (b == null) {
            throw new ApiException(2, "博客不存在");
        }
        s.update(() -> b.views++);
        User u = s.users.get(b.user_id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", b.title);
        data.put("content", b.content);
        data.put("tags", b.tags == null ? "" : b.tags);
        data.put("icon", u == null ? "" : req.url(u.icon));
        data.put("real_name", u == null ? "" : u.user_realname);
        data.put("timestamp", String.valueOf(b.time));
        data.put("favorite_count", String.valueOf(CommentApi.likesOf(s, "blog", b.blog_id).size()));
        data.put("my_favorite", CommentApi.liked(s, "blog", b.blog_id, req.userId()) ? "1" : "0");
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        m.put("total", CommentApi.commentsOf(s, "blog", b.blog_id).size());
        return m;
    }

    // Discussions.

    /** Discussions in the given order (ForumData), paged by start and count. */
    static Object discussionList(Request req, Store s, List<Discussion> found) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Discussion d : CommentApi.page(found, req)) {
            User u = s.users.get(d.user_id);
            String title = d.title == null || d.title.trim().isEmpty() ? excerpt(d.content) : d.title;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.discuss_id);
            m.put("discuss_id", d.discuss_id);
            m.put("discuss_title", title);
            m.put("full_title", title);
            m.put("discuss_rname", u == null ? "" : u.user_realname);
            m.put("reply_count", CommentApi.commentsOf(s, "discuss", d.discuss_id).size());
            m.put("discuss_content_type_name", d.type_name);
            m.put("time", d.time);
            page.add(m);
        }
        return Reply.list(page, found.size());
    }

    /** Params id (type "discuss" or "deliver"): the discussion (DiscussDetailRet). */
    static Object discussionDetail(Request req, Store s) {
        Discussion d = discussion(s, req.require("id"));
        User u = s.users.get(d.user_id);
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("icon", u == null ? "" : req.url(u.icon));
        author.put("real_name", u == null ? "" : u.user_realname);
        Map<String, Object> favorite = new LinkedHashMap<>();
        favorite.put("favorite_total", CommentApi.likesOf(s, "discuss", d.discuss_id).size());
        favorite.put("my_favorite", CommentApi.liked(s, "discuss", d.discuss_id, req.userId()) ? 1 : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", d.title);
        data.put("content", d.content);
        data.put("time", d.time);
        data.put("discuss_content_type_name", d.type_name);
        data.put("tags", d.tags);
        data.put("user_info", author);
        data.put("favorite", favorite);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    static Discussion discussion(Store s, String id) {
        Discussion d = discussions(s).get(id);
        if (d == null) {
            throw new ApiException(2, "讨论不存在");
        }
        return d;
    }

    /** Params discuss_id, start, count: the replies oldest first (DeliverReplyListRet). */
    static Object replyList(Request req, Store s) {
        List<Comment> all = CommentApi.commentsOf(s, "discuss", req.require("discuss_id"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Comment c : CommentApi.page(all, req)) {
            User u = s.users.get(c.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reply_id", c.comment_id);
            m.put("user_icon", u == null ? "" : req.url(u.icon));
            m.put("user_name", u == null ? "" : u.user_realname);
            m.put("user_url", "");
            m.put("user_sign", "");
            m.put("content", c.content);
            Comment answered = c.reply_id == null ? null : CommentApi.comments(s).get(c.reply_id);
            if (answered != null) {
                User au = s.users.get(answered.user_id);
                m.put("reply_rname", au == null ? "" : au.user_realname);
                m.put("reply_uid", answered.user_id);
                m.put("reply_content", answered.content);
            }
            m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.time * 1000)));
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("is_like", CommentApi.liked(s, "reply", c.comment_id, req.userId()) ? 1 : 0);
            like.put("count", CommentApi.likesOf(s, "reply", c.comment_id).size());
            m.put("like", like);
            m.put("is_collect", 0);
            page.add(m);
        }
        return Reply.list(page, all.size());
    }

    /** Params deliver_id, content, reply_reply_id (the reply it answers): a reply (ResultRet). */
    static Object reply(Request req, Store s) {
        Discussion d = discussion(s, req.require("deliver_id"));
        String content = req.param("content", "");
        if (content.isEmpty()) {
            throw new ApiException(1, "回复内容不能为空");
        }
        String answered = req.param("reply_reply_id");
        if (answered != null && !answered.isEmpty() && CommentApi.comments(s).get(answered) == null) {
            throw new ApiException(2, "回复的内容不存在");
        }
        Comment c = CommentApi.addComment(s, "discuss", d.discuss_id, req.userId(), content, answered);
        return CommentApi.status(true, c.comment_id);
    }

    /** Params class_id, title (may be empty), content, and picture files: a class's new thread. */
    static Object addClassDiscussion(Request req, Store s) {
        SchoolClass c = s.classes.get(req.require("class_id"));
        if (c == null) {
            throw new ApiException(2, "班级不存在");
        }
        if (!c.members.contains(req.userId())) {
            throw new ApiException(3, "你不是该班级的成员");
        }
        Discussion d = newDiscussion(req, s);
        d.class_id = c.class_id;
        discussions(s).add(d);
        return CommentApi.status(true, d.discuss_id);
    }

    /**
     * Params element_type "Forum" (the only kind the app posts here), id (the site column), title,
     * content, picture files: a new thread in a site column.
     */
    static Object addColumnDiscussion(Request req, Store s) {
        if (!"Forum".equals(req.param("element_type"))) {
            throw new ApiException(1, "不支持的栏目类型");
        }
        Discussion d = newDiscussion(req, s);
        d.element_id = req.require("id");
        discussions(s).add(d);
        return CommentApi.status(true, d.discuss_id);
    }

    /** A thread of the request's user from title and content (text made HTML) and its pictures. */
    static Discussion newDiscussion(Request req, Store s) {
        String text = req.param("content", "");
        if (text.trim().isEmpty()) {
            throw new ApiException(1, "内容不能为空");
        }
        Discussion d = new Discussion();
        d.discuss_id = s.nextId();
        d.title = req.param("title", "").trim();
        d.type_name = DISCUSSION_KIND;
        d.user_id = req.userId();
        d.time = Store.now();
        StringBuilder html = new StringBuilder("<p>")
            .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>"))
            .append("</p>");
        int n = 0;
        for (Request.Part part : req.files()) {
            String name = part.filename == null ? "" : part.filename;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "files/discuss/" + d.discuss_id + "_" + (++n) + ext;
            s.putFile(path, part.contentType, part.bytes);
            html.append("<p><img src=\"").append(req.url(path)).append("\"/></p>");
        }
        d.content = html.toString();
        return d;
    }

    // Site columns.

    /**
     * Params element_id (a site column), element_type ("2" blogs, "4" discussions, "5"
     * activities, which CircleApi keeps), start, count: the column's items, newest first.
     */
    static Object columnList(Request req, Store s) {
        String column = req.require("element_id");
        String type = req.param("element_type", "");
        if (type.equals("5")) {
            return CircleApi.activityList(req, s);
        }
        if (type.equals("2")) {
            return blogList(req, s, newestFirst(blogs(s).find(b -> column.equals(b.element_id))));
        }
        if (type.equals("4")) {
            return discussionList(req, s, newestFirst(discussions(s).find(d -> column.equals(d.element_id))));
        }
        return Reply.list(new ArrayList<>());
    }

    /** The start of an HTML text as plain text. */
    static String excerpt(String html) {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", " ").replace("&lt;", "<")
            .replace("&gt;", ">").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
        return text.length() > 60 ? text.substring(0, 60) + "…" : text;
    }
}
