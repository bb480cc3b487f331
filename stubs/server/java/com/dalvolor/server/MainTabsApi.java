// Replacement of the community's API server for tests: the paths of the main screen's tabs.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.Site;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The feed of the user's classes (message/getmessage) and liking its items (mobile/addfavorite,
 * mobile/delfavorite; a like makes a notice to the item's owner, CommentApi.notifyOwner); the
 * education circle (circle/geteducirclebyuid: the user's schools, the schools of the user's
 * classes, those classes and their other members) and the user's sites (mobile/getmysite; a
 * site's details are CircleApi's); the names and icons of users by id (user/getBaseUserAvatars),
 * which the recent chats read. The unread counts of notices and letters are NoticeApi's and
 * LetterApi's.
 *
 * The feed holds the class posts of seed.json and of the table "feed" (seed-feed.json), both
 * Post rows whose content type is "fangle", the items the areas make from their rows (items())
 * and the user's own. Likes are CommentApi's (any content type and id).
 */
public final class MainTabsApi {

    private MainTabsApi() {
    }

    public static void register(Router r, Store s) {
        r.add("message/getmessage", req -> feed(req, s));
        r.add("mobile/addfavorite", req -> like(req, s, true));
        r.add("mobile/delfavorite", req -> like(req, s, false));
        r.add("circle/geteducirclebyuid", req -> eduCircle(req, s));
        r.add("mobile/getmysite", req -> mySites(req, s));
        r.add("user/getBaseUserAvatars", req -> avatars(req, s));
    }

    /** Every class post, the seeded and the added ones. */
    public static List<Post> posts(Store s) {
        List<Post> all = s.posts.all();
        all.addAll(s.table("feed", Post.class).all());
        return all;
    }

    /** Feed items the later first, and of two made in the same second the later (larger) id. */
    public static final Comparator<Post> NEWEST_FIRST = (a, b) ->
        ClassApi.NEWEST_FIRST.compare(new Object[]{a.time, a.id}, new Object[]{b.time, b.id});

    /** The feed items that pass a test: the posts, and the photo, homework, impression and glory items. */
    public static List<Post> items(Store s, Predicate<Post> test) {
        List<Post> all = posts(s);
        all.addAll(AlbumApi.feedItems(s));
        all.addAll(HomeworkApi.feedItems(s));
        all.removeIf(test.negate());
        return all;
    }

    public static List<SchoolClass> classesOf(Store s, String userId) {
        return s.classes.find(c -> c.members.contains(userId));
    }

    /**
     * Params user_id, target and scope ("all": every class of the user), start and count: one page
     * of the items of the user's classes and the user's own, newest first; total counts them all.
     */
    static Object feed(Request req, Store s) {
        String userId = req.param("user_id", req.userId());
        Set<String> classIds = new LinkedHashSet<>();
        for (SchoolClass c : classesOf(s, userId)) {
            classIds.add(c.class_id);
        }
        List<Post> posts = items(s, p -> classIds.contains(p.class_id) || userId.equals(p.sender));
        posts.sort(NEWEST_FIRST);
        int start = Math.max(0, Integer.parseInt(req.param("start", "0")));
        int count = Math.max(0, Integer.parseInt(req.param("count", "10")));
        List<Object> page = new ArrayList<>();
        for (int i = start; i < posts.size() && i < start + count; i++) {
            page.add(PublishApi.item(req, s, posts.get(i)));
        }
        return Reply.list(page, posts.size());
    }

    /** The likes of a content (CommentApi keeps every like). */
    public static List<CommentApi.Like> likes(Store s, String type, String id) {
        return CommentApi.likesOf(s, type, id);
    }

    public static boolean liked(Store s, String userId, String type, String id) {
        return CommentApi.liked(s, type, id, userId);
    }

    /** Params id and type: adds (or removes) the user's like; status false when nothing changed. */
    static Object like(Request req, Store s, boolean add) {
        String id = req.require("id");
        String type = req.require("type");
        boolean done = add ? CommentApi.like(s, type, id, req.userId()) : CommentApi.unlike(s, type, id, req.userId());
        if (add && done) {
            CommentApi.notifyOwner(s, type, id, req.userId(), "赞了你的");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", done);
        data.put("count", String.valueOf(likes(s, type, id).size()));
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** Param user_id: the schools and classes of that user and the other members of the classes. */
    static Object eduCircle(Request req, Store s) {
        String userId = req.param("user_id", req.userId());
        List<Object> schools = new ArrayList<>();
        List<Object> classes = new ArrayList<>();
        Set<String> schoolIds = new LinkedHashSet<>();
        Set<String> memberIds = new LinkedHashSet<>();
        for (SchoolApi.SchoolTeacher t : SchoolApi.teachers(s).find(t -> userId.equals(t.user_id))) {
            schoolIds.add(t.school_id);
        }
        for (SchoolClass c : classesOf(s, userId)) {
            classes.add(classJson(req, s, c));
            schoolIds.add(c.school_id);
            memberIds.addAll(c.members);
        }
        for (String schoolId : schoolIds) {
            School school = s.schools.get(schoolId);
            if (school != null) {
                schools.add(schoolJson(req, s, school));
            }
        }
        memberIds.remove(userId);
        List<Object> contacts = new ArrayList<>();
        for (String memberId : memberIds) {
            User u = s.users.get(memberId);
            if (u != null) {
                contacts.add(contactJson(req, u));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("schools", schools);
        data.put("classes", classes);
        data.put("contacets", contacts);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** A user as a contact: id, name and icon. */
    static Map<String, Object> contactJson(Request req, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("real_name", u.user_realname);
        m.put("icon", req.url(u.icon));
        return m;
    }

    static Map<String, Object> schoolJson(Request req, Store s, School school) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("school_id", school.school_id);
        m.put("school_name", school.school_name);
        m.put("school_logo", req.url(school.logo));
        m.put("school_desc", school.desc);
        m.put("city_name", school.city);
        m.put("invite_code", school.invite_code);
        m.put("has_join", 1);
        m.put("class_total", s.classes.find(c -> school.school_id.equals(c.school_id)).size());
        return m;
    }

    static Map<String, Object> classJson(Request req, Store s, SchoolClass c) {
        School school = s.schools.get(c.school_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("class_id", c.class_id);
        m.put("class_name", HomeworkApi.shortName(c));
        m.put("school_id", c.school_id);
        m.put("school_name", school == null ? "" : school.school_name);
        m.put("class_invitation_code", c.invite_code);
        m.put("has_join", 1);
        return m;
    }

    /** Param user_id: the sites the user is a member of. */
    static Object mySites(Request req, Store s) {
        String userId = req.param("user_id", req.userId());
        List<Object> sites = new ArrayList<>();
        for (Site site : s.sites.find(x -> x.members.contains(userId))) {
            sites.add(siteJson(req, site, userId));
        }
        return Reply.list(sites);
    }

    static Map<String, Object> siteJson(Request req, Site site, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", site.id);
        m.put("name", site.name);
        m.put("logo", req.url("files/site/" + site.id + ".png"));
        m.put("desc", site.desc);
        m.put("member_count", String.valueOf(site.members.size()));
        m.put("has_join", site.members.contains(userId) ? 1 : 0);
        m.put("is_admin", site.admins.contains(userId));
        return m;
    }

    /** Param user_id: user ids separated by commas; the users' ids, names and icons. */
    static Object avatars(Request req, Store s) {
        List<Object> users = new ArrayList<>();
        for (String id : req.require("user_id").split(",")) {
            User u = s.users.get(id.trim());
            if (u != null) {
                users.add(contactJson(req, u));
            }
        }
        return Reply.list(users);
    }

}
