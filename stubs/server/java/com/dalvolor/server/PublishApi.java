// Replacement of the community's API server for tests: publishing posts, a post's detail,
// recommending, and what the publish form's pickers list.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Posts ("fangle") are Store.posts rows in a class, as the feed reads them: a new post goes to
 * the sender's first class; a recommendation is a post of type "recommend" in each chosen class,
 * pointing at what it recommends, and so is a share to the community (web/share: what the app
 * posts to an item's share address) in the sharer's first class. item() is a post as the app's
 * MessageFlowData, with its pictures, place, named people, topics (TopicApi), comment and like
 * counts (CommentApi); every list of posts (the main, class, school, topic and user feeds) builds
 * its items with it, and the items of other kinds that the areas make with feedItem.
 * The pickers: grades, subjects (all, of a grade's stage, or the ones a teacher teaches in a
 * class), the user's classes and tag suggestions (the people picker's friends are NoticeApi's).
 * Rows: seed-grades.json, seed-subjects.json, seed-teach_subjects.json, seed-tags.json.
 */
public final class PublishApi {

    /** A grade: name, school stage (xd: 1 primary, 2 junior, 3 senior) and code. */
    public static final class Grade implements Entity {
        public String code;
        public String name;
        public String xd;

        public String id() { return code; }

        public void id(String id) { code = id; }
    }

    /** A subject and the school stages (xd) that teach it. */
    public static final class Subject implements Entity {
        public String subject_id;
        public String subject_name;
        public List<String> xd = new ArrayList<>();

        public String id() { return subject_id; }

        public void id(String id) { subject_id = id; }
    }

    /** A teacher teaches a subject in a class. */
    public static final class TeachSubject implements Entity {
        public String id;
        public String user_id;
        public String class_id;
        public String subject_id;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A tag the label picker suggests. */
    public static final class Tag implements Entity {
        public String id;
        public String tag_name;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private PublishApi() {
    }

    static Store.Table<Grade> grades(Store s) {
        return s.table("grades", Grade.class);
    }

    static Store.Table<Subject> subjects(Store s) {
        return s.table("subjects", Subject.class);
    }

    static Store.Table<TeachSubject> teachSubjects(Store s) {
        return s.table("teach_subjects", TeachSubject.class);
    }

    static Store.Table<Tag> tags(Store s) {
        return s.table("tags", Tag.class);
    }

    public static void register(Router r, Store s) {
        r.add("mobile/pushmobilefangle", req -> publish(req, s));
        r.add("message/getmessagebyid", req -> detail(req, s));
        r.add("share/recommend", req -> recommend(req, s));
        r.add("web/share", req -> share(req, s));
        r.add("circle/getRecommend", req -> recommendTargets(req, s));
        r.add("mobile/mymobileteachclass", req -> myClasses(req, s));
        r.add("common/getgrade", req -> Reply.list(gradeList(s)));
        r.add("common/getallsubject", req -> subjectList(s, null));
        r.add("common/getsubjectbygrade", req -> subjectList(s, stage(s, req)));
        r.add("mobile/mymobileteachsubject", req -> teachSubjectList(req, s));
        r.add("mobile/getsearchsuggest", req -> tagSuggestions(req, s));
    }

    // Posts.

    /**
     * Params message, character (comma-joined user ids), locale, lat, lng; files: pictures.
     * Empty text is refused. The app sends no class: the post goes to the sender's first class,
     * whose members' feeds show it.
     */
    static Object publish(Request req, Store s) {
        String message = req.param("message", "").trim();
        if (message.isEmpty()) {
            throw new ApiException(1, "内容不能为空");
        }
        Post p = new Post();
        p.sender = req.userId();
        p.content = message;
        p.time = Store.now();
        p.type = "fangle";
        List<SchoolClass> classes = classesOf(s, p.sender);
        p.class_id = classes.isEmpty() ? null : classes.get(0).class_id;
        for (String id : req.param("character", "").split(",")) {
            if (!id.trim().isEmpty() && s.users.get(id.trim()) != null) {
                p.characters.add(id.trim());
            }
        }
        String place = req.param("locale", "").trim();
        if (!place.isEmpty()) {
            p.place = place;
            p.lat = req.param("lat", "0");
            p.lng = req.param("lng", "0");
        }
        s.posts.add(p);
        List<String> images = new ArrayList<>();
        int n = 0;
        for (Request.Part file : req.files()) {
            String name = file.filename == null ? "" : file.filename.toLowerCase(Locale.ROOT);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "files/fangle/" + p.id + "/" + (++n) + ext;
            s.putFile(path, file.contentType, file.bytes);
            images.add(path);
        }
        s.update(() -> p.images.addAll(images));
        return CommentApi.status(true, p.id);
    }

    /** Params id (and user_id): the post as a MessageFlowData. */
    static Object detail(Request req, Store s) {
        Post p = post(s, req.require("id"));
        if (p == null) {
            throw new ApiException(2, "内容不存在");
        }
        Map<String, Object> m = Reply.ok();
        m.put("data", item(req, s, p));
        return m;
    }

    /** A post of the feed (MainTabsApi.posts: Store.posts and the seeded feed), or null. */
    static Post post(Store s, String id) {
        for (Post p : MainTabsApi.posts(s)) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A post as the app's MessageFlowData (base, sender, content, attr), seen by the request's user. */
    public static Map<String, Object> item(Request req, Store s, Post p) {
        boolean recommend = "recommend".equals(p.type);
        boolean post = p.type == null || "fangle".equals(p.type);
        User sender = s.users.get(p.sender);
        String senderName = sender == null ? "" : sender.user_realname;
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("id", p.id);
        base.put("type", post ? "fangle" : p.type);
        // The feed shows the word after the first space of a recommendation's title.
        base.put("title", senderName + " " + (p.title != null ? p.title : recommend ? "推荐了" : "发布了动态"));
        base.put("time", p.time);
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("sender_id", p.sender);
        from.put("sender_name", senderName);
        from.put("sender_icon", sender == null ? "" : req.url(sender.icon));
        from.put("sender_type", "personal");

        // A recommendation shows what it points at: a post that is still there, or its title (and
        // pictures); an item of another kind shows its own.
        Post shown = post ? p : null;
        if (recommend) {
            Post target = "fangle".equals(p.recommend_type) ? post(s, p.recommend_id) : null;
            shown = target != null && !"recommend".equals(target.type) ? target : null;
        }
        Map<String, Object> content = new LinkedHashMap<>();
        List<String> images = new ArrayList<>();
        List<String> imageIds = new ArrayList<>();
        String contentType;
        String contentId;
        if (shown != null) {
            contentId = shown.id;
            contentType = "fangle";
            for (int i = 0; i < shown.images.size(); i++) {
                images.add(req.url(shown.images.get(i)));
                imageIds.add(shown.id + "_" + (i + 1));
            }
            content.put("content_id", contentId);
            content.put("content_type", contentType);
            content.put("content_title", "");
            content.put("content_body", shown.content);
            content.put("content_tags", TopicApi.contentTags(s, shown.content));
        } else {
            contentId = p.recommend_id;
            contentType = p.recommend_type;
            content.put("content_id", contentId);
            content.put("content_type", contentType);
            content.put("content_title", p.recommend_title == null ? "" : p.recommend_title);
            content.put("content_body", recommend || p.content == null ? "" : p.content);
            content.put("content_tags", new ArrayList<Object>());
            for (String path : p.images) {
                images.add(req.url(path));
            }
            imageIds.addAll(p.image_ids);
        }
        content.put("content_icon", "");
        content.put("content_images", images);
        content.put("content_images_ids", imageIds);

        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("comment_total", contentId == null ? 0 : CommentApi.commentsOf(s, contentType, contentId).size());
        Map<String, Object> favorite = new LinkedHashMap<>();
        favorite.put("favorite_total", contentId == null ? 0 : CommentApi.likesOf(s, contentType, contentId).size());
        favorite.put("favorite_mine_status",
            contentId != null && CommentApi.liked(s, contentType, contentId, req.userId()) ? 1 : 0);
        Post placed = shown == null ? p : shown;
        Map<String, Object> locale = new LinkedHashMap<>();
        locale.put("place", placed.place == null ? "" : placed.place);
        locale.put("lat", placed.lat == null ? "0" : placed.lat);
        locale.put("lng", placed.lng == null ? "0" : placed.lng);
        List<Map<String, Object>> people = new ArrayList<>();
        for (String id : placed.characters) {
            User u = s.users.get(id);
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("real_name", u == null ? "" : u.user_realname);
            people.add(person);
        }
        Map<String, Object> thing = new LinkedHashMap<>();
        thing.put("locale", locale);
        thing.put("character", people);
        Map<String, Object> recommendAttr = new LinkedHashMap<>();
        if (recommend) {
            recommendAttr.put("recommend_desc", p.recommend_desc);
            recommendAttr.put("recommend_url", p.recommend_url);
        } else {
            recommendAttr.put("recommend_url", req.url("web/" + contentType + "/" + contentId));
        }
        Map<String, Object> attr = new LinkedHashMap<>();
        attr.put("comment", comment);
        attr.put("favorite", favorite);
        attr.put("elements_thing", thing);
        attr.put("recommend", recommendAttr);

        Map<String, Object> item = new LinkedHashMap<>();
        item.put("base", base);
        item.put("sender", from);
        item.put("content", content);
        item.put("attr", attr);
        return item;
    }

    // Recommending.

    /** Param user_id: the circles one can recommend to, as groups of names (RecommendRet). */
    static Object recommendTargets(Request req, Store s) {
        List<Map<String, Object>> classes = new ArrayList<>();
        for (SchoolClass c : classesOf(s, req.userId())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", c.class_name);
            classes.add(m);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        if (!classes.isEmpty()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("title", "班级圈");
            group.put("list", classes);
            groups.add(group);
        }
        return Reply.list(groups);
    }

    /**
     * Params title, url, share_type, type_id, desc and target (comma-joined class names): a
     * recommendation in each of those classes of the user. An empty note or an unknown target
     * answers status false with a msg.
     */
    static Object recommend(Request req, Store s) {
        String desc = req.param("desc", "").trim();
        if (desc.isEmpty()) {
            return refused("推荐理由不能为空");
        }
        List<SchoolClass> mine = classesOf(s, req.userId());
        List<SchoolClass> targets = new ArrayList<>();
        for (String name : req.param("target", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            SchoolClass found = null;
            for (SchoolClass c : mine) {
                if (c.class_name.equals(name.trim())) {
                    found = c;
                }
            }
            if (found == null) {
                return refused("推荐对象不存在：" + name.trim());
            }
            if (!targets.contains(found)) {
                targets.add(found);
            }
        }
        if (targets.isEmpty()) {
            return refused("请选择推荐对象！");
        }
        String type = req.param("share_type", "");
        String id = req.param("type_id", "");
        String url = req.param("url", "");
        List<String> ids = new ArrayList<>();
        for (SchoolClass c : targets) {
            Post p = feedItem("recommend", type, id, req.userId(), c.class_id, Store.now(), null, req.param("title", ""));
            p.content = desc;
            p.recommend_desc = desc;
            p.recommend_url = !url.isEmpty() ? url : req.url("web/" + type + "/" + id);
            ids.add(s.posts.add(p).id);
        }
        return CommentApi.status(true, String.join(",", ids));
    }

    /**
     * Params type, type_id and title (the sharer's reason): a share of that item, in the sharer's
     * feed; a photo shared shows its picture. An empty reason answers status false.
     */
    static Object share(Request req, Store s) {
        String reason = req.param("title", "").trim();
        if (reason.isEmpty()) {
            return refused("分享理由不能为空");
        }
        List<SchoolClass> classes = classesOf(s, req.userId());
        Post p = feedItem("recommend", req.require("type"), req.require("type_id"), req.userId(),
            classes.isEmpty() ? null : classes.get(0).class_id, Store.now(), "分享了", "");
        p.content = reason;
        p.recommend_desc = reason;
        p.recommend_url = req.url("web/" + p.recommend_type + "/" + p.recommend_id);
        AlbumApi.Photo photo = "photo".equals(p.recommend_type) ? AlbumApi.photos(s).get(p.recommend_id) : null;
        if (photo != null) {
            p.recommend_title = photo.desc;
            p.images.add(photo.photo);
            p.image_ids.add(photo.id);
        }
        return CommentApi.status(true, s.posts.add(p).id);
    }

    /**
     * A feed item (type: the kind MessageType opens) that shows the item (kind, id): who made it
     * and when, in which class's feeds (or none), what they did and its title (its text is
     * content); item() answers it. The areas make those of their rows with it (AlbumApi.feedItems,
     * HomeworkApi.feedItems), and recommendations and shares are made with it.
     */
    static Post feedItem(String type, String kind, String id, String sender, String classId, String time,
            String did, String title) {
        Post p = new Post();
        p.type = type;
        p.recommend_type = kind;
        p.recommend_id = id;
        p.sender = sender;
        p.class_id = classId;
        p.time = time;
        p.title = did;
        p.recommend_title = title;
        return p;
    }

    private static Map<String, Object> refused(String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", false);
        data.put("msg", msg);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    // Pickers.

    public static List<SchoolClass> classesOf(Store s, String userId) {
        return s.classes.find(c -> userId != null && c.members.contains(userId));
    }

    /**
     * The user's classes as ClassRet, for the class picker (HomeworkApi answers mobile/myclasslist).
     * The app writes "班" after a class's name, so the name goes out without it; the grade is the
     * one the name starts with, the nick name the school's.
     */
    static Object myClasses(Request req, Store s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (SchoolClass c : classesOf(s, req.userId())) {
            String grade = "";
            for (Grade g : grades(s).all()) {
                if (c.class_name.startsWith(g.name) && g.name.length() > grade.length()) {
                    grade = g.name;
                }
            }
            School school = s.schools.get(c.school_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("class_id", c.class_id);
            m.put("class_name", HomeworkApi.shortName(c));
            m.put("class_logo", "");
            m.put("class_url", req.url("web/class/" + c.class_id));
            m.put("nick_name", school == null ? "" : school.school_name);
            m.put("grade", grade);
            data.add(m);
        }
        return Reply.list(data);
    }

    static List<Map<String, Object>> gradeList(Store s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Grade g : grades(s).all()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", g.name);
            m.put("xd", g.xd);
            m.put("code", g.code);
            data.add(m);
        }
        return data;
    }

    /** Params xd and code: the school stage of that grade (code wins when it names a grade). */
    static String stage(Store s, Request req) {
        Grade g = grades(s).get(req.param("code"));
        return g != null ? g.xd : req.param("xd", "");
    }

    /** All subjects, or those of one school stage. */
    static Object subjectList(Store s, String xd) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Subject sub : subjects(s).all()) {
            if (xd == null || sub.xd.contains(xd)) {
                data.add(subjectJson(sub));
            }
        }
        return Reply.list(data);
    }

    /** Param class_id: the subjects the user teaches in that class. */
    static Object teachSubjectList(Request req, Store s) {
        String classId = req.require("class_id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (TeachSubject t : teachSubjects(s).find(t -> t.user_id.equals(req.userId()) && t.class_id.equals(classId))) {
            Subject sub = subjects(s).get(t.subject_id);
            if (sub != null) {
                data.add(subjectJson(sub));
            }
        }
        return Reply.list(data);
    }

    static Map<String, Object> subjectJson(Subject sub) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subject_id", sub.subject_id);
        m.put("subject_name", sub.subject_name);
        return m;
    }

    /**
     * Param keyword (a question's text or a typed word): the known tags and the tags of asked
     * questions that the keyword holds or that hold it (any case); every tag for no keyword.
     */
    static Object tagSuggestions(Request req, Store s) {
        String k = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        for (Tag t : tags(s).all()) {
            names.add(t.tag_name);
        }
        for (QaApi.Question q : QaApi.questions(s).all()) {
            names.addAll(q.tags);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String name : names) {
            String n = name.toLowerCase(Locale.ROOT);
            if (k.isEmpty() || k.contains(n) || n.contains(k)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tag_name", name);
                data.add(m);
            }
        }
        return Reply.list(data);
    }
}
