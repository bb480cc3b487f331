// Replacement of the community's API server for tests: education circles and sites.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.Site;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Site types, sites (list by type, search, detail, create, join, quit), a site's columns and the
 * elements in them, whether a site is collected, finding friends, and joining a school or class
 * by its invitation code. An element shows a site album (AlbumApi: its element_id is the album's
 * id), the blogs or discussions of a site column (BlogApi: theirs with that element_id), a notice
 * text or activities (kept here; BlogApi's mobile/getelementdatalist pages them through
 * activityList). Area tables: site_types, site_columns, site_elements (seed-NAME.json).
 */
public final class CircleApi {

    /** Most teachers a class takes; a school takes SCHOOL_TEACHER_LIMIT. */
    static final int CLASS_TEACHER_LIMIT = 10;
    static final int SCHOOL_TEACHER_LIMIT = 100;
    /** Items of a list element that a column's element list shows before "more". */
    static final int ELEMENT_PREVIEW = 5;

    private CircleApi() {
    }

    /** A kind of site: value is its type id. */
    public static final class SiteType implements Entity {
        public int value;
        public String name;

        public String id() { return String.valueOf(value); }

        public void id(String id) { value = Integer.parseInt(id); }
    }

    /** A tab of a site's space. */
    public static final class SiteColumn implements Entity {
        public String column_id;
        public String site_id;
        public String column_name;
        public int column_order;
        public String is_homepage = "0";

        public String id() { return column_id; }

        public void id(String id) { column_id = id; }
    }

    /**
     * One block of a column: element_type 1 album, 2 blogs, 3 notice (text), 4 discussions,
     * 5 activities (as SiteActivityData reads them, newest first).
     */
    public static final class SiteElement implements Entity {
        public String element_id;
        public String column_id;
        public int element_type;
        public String element_name;
        public String text;
        public List<Map<String, Object>> activities = new ArrayList<>();

        public String id() { return element_id; }

        public void id(String id) { element_id = id; }
    }

    public static void register(Router r, Store s) {
        r.add("site/getstietype", req -> Reply.list(s.table("site_types", SiteType.class).all()));
        r.add("mobile/getsitelistbytype", req -> sitesOfType(req, s));
        r.add("site/search", req -> search(req, s));
        r.add("site/getsitedetailbyid", req -> wrap(site(req, s, site(s, req.require("site_id")))));
        r.add("site/createcommonsite", req -> create(req, s));
        r.add("mobile/joinsite", req -> join(req, s));
        r.add("mobile/quitsite", req -> quit(req, s));
        r.add("mobile/getsitecolumnlist", req -> columns(req, s));
        r.add("mobile/getelementlistbycolumn", req -> elements(req, s));
        r.add("mobile/iscollect", req -> isCollected(req, s));
        r.add("friend/search", req -> searchFriends(req, s));
        r.add("friend/myfriendrecommend", req -> recommendFriends(req, s));
        r.add("school/getschinfobycode", req -> schoolByCode(req, s));
        r.add("class/getinfobycode", req -> classByCode(req, s));
        r.add("school/joinbycode", req -> joinSchool(req, s));
        r.add("class/joinclassbycode", req -> joinClass(req, s));
    }

    // Sites.

    /** Params type, start, count: the sites of a type in the order they were made. */
    static Object sitesOfType(Request req, Store s) {
        String type = req.require("type");
        return page(req, s, s.sites.find(site -> type.equals(site.site_type)));
    }

    /** Params keyword, start, count: sites whose name or tags hold the keyword (any case). */
    static Object search(Request req, Store s) {
        String word = req.require("keyword").trim().toLowerCase();
        return page(req, s, s.sites.find(site -> contains(site.name, word) || contains(site.tags, word)));
    }

    private static boolean contains(String text, String lowerWord) {
        return text != null && text.toLowerCase().contains(lowerWord);
    }

    private static Object page(Request req, Store s, List<Site> sites) {
        int start = Math.max(0, number(req.param("start"), 0));
        int count = Math.max(0, number(req.param("count"), 10));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < sites.size() && page.size() < count; i++) {
            page.add(site(req, s, sites.get(i)));
        }
        return Reply.list(page, sites.size());
    }

    /**
     * Params user_id, type_id, name, desc, tags, phone, email and an optional logo file: a new
     * open site whose first member, admin and creator is the user, with a home column holding
     * the description as its notice.
     */
    static Object create(Request req, Store s) {
        User me = req.user();
        String typeId = req.require("type_id");
        if (s.table("site_types", SiteType.class).get(typeId) == null) {
            return result(false, "小站类型不存在");
        }
        String name = req.require("name").trim();
        if (s.sites.first(site -> name.equals(site.name)) != null) {
            return result(false, "小站名称已被使用");
        }
        Site site = new Site();
        site.name = name;
        site.desc = req.param("desc", "").trim();
        site.site_type = typeId;
        site.tags = req.param("tags", "");
        site.phone = req.param("phone", "");
        site.email = req.param("email", "");
        site.creator = me.user_id;
        site.create_date = Store.now();
        site.members.add(me.user_id);
        site.admins.add(me.user_id);
        s.sites.add(site);
        if (!req.files().isEmpty()) {
            Request.Part logo = req.files().get(0);
            site.logo = "files/site/" + site.id + ".png";
            s.putFile(site.logo, logo.contentType, logo.bytes);
        }
        SiteColumn home = new SiteColumn();
        home.site_id = site.id;
        home.column_name = "首页";
        home.column_order = 1;
        home.is_homepage = "1";
        s.table("site_columns", SiteColumn.class).add(home);
        SiteElement notice = new SiteElement();
        notice.column_id = home.column_id;
        notice.element_type = 3;
        notice.element_name = "小站公告";
        notice.text = site.desc;
        s.table("site_elements", SiteElement.class).add(notice);
        Map<String, Object> m = result(true, "小站创建成功");
        inner(m).put("id", site.id);
        return m;
    }

    /** Param site_id: the user joins an open site, or applies to one that needs it. */
    static Object join(Request req, Store s) {
        Site site = site(s, req.require("site_id"));
        String me = req.userId();
        if (site.members.contains(me)) {
            return result(false, "你已经是该小站成员");
        }
        if (site.join == 0) {
            return result(false, "该小站不允许加入");
        }
        if (site.join == 2) {
            s.update(() -> {
                if (!site.applicants.contains(me)) {
                    site.applicants.add(me);
                }
            });
            return result(true, "该小站需要申请加入");
        }
        s.update(() -> site.members.add(me));
        return result(true, "加入成功");
    }

    /** Param site_id: the user leaves the site (and its admins); its creator cannot. */
    static Object quit(Request req, Store s) {
        Site site = site(s, req.require("site_id"));
        String me = req.userId();
        if (!site.members.contains(me)) {
            return result(false, "你不是该小站成员");
        }
        if (me.equals(site.creator)) {
            return result(false, "创建人无法退出小站");
        }
        s.update(() -> {
            site.members.remove(me);
            site.admins.remove(me);
        });
        return result(true, "退出成功");
    }

    static Site site(Store s, String id) {
        Site site = s.sites.get(id);
        if (site == null) {
            throw new ApiException(1, "小站不存在");
        }
        return site;
    }

    /** A site as SiteDetailRet reads it, seen by the request's user. */
    static Map<String, Object> site(Request req, Store s, Site site) {
        String me = req.userId();
        SiteType type = s.table("site_types", SiteType.class).get(site.site_type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", site.id);
        m.put("name", site.name);
        m.put("logo", site.logo == null ? "" : req.url(site.logo));
        m.put("desc", site.desc);
        m.put("site_type", site.site_type);
        m.put("site_type_name", type == null ? "" : type.name);
        m.put("honor", "");
        m.put("create_date", site.create_date == null ? "" : site.create_date);
        m.put("member_count", String.valueOf(site.members.size()));
        m.put("score", String.valueOf(score(s, site)));
        m.put("rank", String.valueOf(rank(s, site)));
        List<Map<String, Object>> admins = new ArrayList<>();
        for (String id : site.admins) {
            User u = s.users.get(id);
            if (u != null) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("user_id", u.user_id);
                a.put("real_name", u.user_realname);
                a.put("icon", req.url(u.icon));
                a.put("is_charge", id.equals(site.creator) ? 1 : 0);
                admins.add(a);
            }
        }
        m.put("admins", admins);
        boolean member = site.members.contains(me);
        m.put("has_join", member ? 1 : 0);
        m.put("join", site.join);
        m.put("visit", site.visit);
        m.put("site_role", me.equals(site.creator) ? 3 : site.admins.contains(me) ? 2 : member ? 1 : 0);
        m.put("is_admin", site.admins.contains(me));
        return m;
    }

    /** Ten points a member and one for each photo, blog, discussion and activity in its columns. */
    static int score(Store s, Site site) {
        int score = site.members.size() * 10;
        for (SiteElement e : elementsOf(s, site.id)) {
            score += photosOf(s, e).size() + blogsOf(s, e).size() + discussionsOf(s, e).size() + e.activities.size();
        }
        return score;
    }

    static List<AlbumApi.Photo> photosOf(Store s, SiteElement e) {
        return e.element_type != 1 ? new ArrayList<>() : AlbumApi.photos(s).find(p -> e.element_id.equals(p.album_id));
    }

    static List<BlogApi.Blog> blogsOf(Store s, SiteElement e) {
        return e.element_type != 2 ? new ArrayList<>()
            : BlogApi.newestFirst(BlogApi.blogs(s).find(b -> e.element_id.equals(b.element_id)));
    }

    static List<BlogApi.Discussion> discussionsOf(Store s, SiteElement e) {
        return e.element_type != 4 ? new ArrayList<>()
            : BlogApi.newestFirst(BlogApi.discussions(s).find(d -> e.element_id.equals(d.element_id)));
    }

    /** 1 for the site with the highest score. */
    static int rank(Store s, Site site) {
        int mine = score(s, site);
        int rank = 1;
        for (Site other : s.sites.all()) {
            if (score(s, other) > mine) {
                rank++;
            }
        }
        return rank;
    }

    static List<SiteElement> elementsOf(Store s, String siteId) {
        List<SiteElement> found = new ArrayList<>();
        for (SiteColumn c : s.table("site_columns", SiteColumn.class).find(c -> siteId.equals(c.site_id))) {
            found.addAll(s.table("site_elements", SiteElement.class).find(e -> c.column_id.equals(e.column_id)));
        }
        return found;
    }

    // A site's space.

    /** Param site_id: its columns in their order. */
    static Object columns(Request req, Store s) {
        Site site = site(s, req.require("site_id"));
        List<SiteColumn> columns = s.table("site_columns", SiteColumn.class).find(c -> site.id.equals(c.site_id));
        columns.sort(Comparator.comparingInt(c -> c.column_order));
        List<Map<String, Object>> data = new ArrayList<>();
        for (SiteColumn c : columns) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("column_id", c.column_id);
            m.put("column_name", c.column_name);
            m.put("column_content", "");
            m.put("column_pid", "0");
            m.put("is_homepage", c.is_homepage);
            m.put("column_type", "1");
            m.put("column_order", String.valueOf(c.column_order));
            data.add(m);
        }
        return Reply.list(data);
    }

    /**
     * Param column_id: its elements, each with element_id, element_type, element_name and data:
     * the notice text; {photo: [urls]} for an album; {data: [first items], total} for a list.
     */
    static Object elements(Request req, Store s) {
        String columnId = req.require("column_id");
        List<Map<String, Object>> data = new ArrayList<>();
        for (SiteElement e : s.table("site_elements", SiteElement.class).find(e -> columnId.equals(e.column_id))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("element_id", e.element_id);
            m.put("element_type", e.element_type);
            m.put("element_name", e.element_name);
            if (e.element_type == 3) {
                m.put("data", e.text == null ? "" : e.text);
            } else if (e.element_type == 1) {
                List<String> urls = new ArrayList<>();
                for (AlbumApi.Photo p : photosOf(s, e)) {
                    urls.add(req.url(p.photo));
                }
                Map<String, Object> album = new LinkedHashMap<>();
                album.put("photo", urls);
                m.put("data", album);
            } else {
                List<Object> first = new ArrayList<>();
                int total;
                if (e.element_type == 2) {
                    List<BlogApi.Blog> blogs = blogsOf(s, e);
                    total = blogs.size();
                    for (BlogApi.Blog b : blogs.subList(0, Math.min(ELEMENT_PREVIEW, total))) {
                        first.add(blog(req, s, b));
                    }
                } else if (e.element_type == 4) {
                    List<BlogApi.Discussion> discussions = discussionsOf(s, e);
                    total = discussions.size();
                    Map<?, ?> page = (Map<?, ?>) BlogApi.discussionList(req, s,
                        discussions.subList(0, Math.min(ELEMENT_PREVIEW, total)));
                    first.addAll((List<?>) page.get("data"));
                } else {
                    total = e.activities.size();
                    first.addAll(activities(req, e, 0, ELEMENT_PREVIEW));
                }
                Map<String, Object> list = new LinkedHashMap<>();
                list.put("data", first);
                list.put("total", total);
                m.put("data", list);
            }
            data.add(m);
        }
        return Reply.list(data);
    }

    /** A blog of a site column as the element list reads it: BlogApi's summary, its text as blog_explain. */
    private static Map<String, Object> blog(Request req, Store s, BlogApi.Blog b) {
        Map<String, Object> m = BlogApi.blogSummary(req, s, b);
        m.put("blog_explain", m.get("desc"));
        m.put("blog_comment_ctrl", "1");
        Object info = m.get("user_info");
        if (info instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> user = (Map<String, Object>) info;
            user.put("user_realname", user.get("real_name"));
        }
        return m;
    }

    /**
     * Params element_id (an activity element), start, count: one page of its activities, newest
     * first (BlogApi's mobile/getelementdatalist answers element_type 5 with this).
     */
    static Object activityList(Request req, Store s) {
        SiteElement e = s.table("site_elements", SiteElement.class).get(req.require("element_id"));
        if (e == null || e.element_type != 5) {
            throw new ApiException(1, "栏目不存在");
        }
        int start = Math.max(0, number(req.param("start"), 0));
        int count = Math.max(0, number(req.param("count"), 10));
        return Reply.list(activities(req, e, start, count), e.activities.size());
    }

    /**
     * Activities from start, each also carrying its type as an ActivityType object and is_over:
     * "1" once its end date (yyyy-MM-dd HH:mm) has passed.
     */
    private static List<Map<String, Object>> activities(Request req, SiteElement e, int start, int count) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < e.activities.size() && page.size() < count; i++) {
            Map<String, Object> item = new LinkedHashMap<>(e.activities.get(i));
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("activity_type_id", item.get("activity_type_id"));
            type.put("activity_type_name", item.get("activity_type_name"));
            item.put("ActivityType", type);
            item.put("is_over", String.valueOf(item.get("end_date")).compareTo(Store.now()) < 0 ? "1" : "0");
            for (String key : new String[] {"logo", "bglogo"}) {
                Object path = item.get(key);
                item.put(key, path == null || path.toString().isEmpty() ? "" : req.url(path.toString()));
            }
            page.add(item);
        }
        return page;
    }

    // Collecting (CollectApi keeps the collections).

    /** Params id, type: status says whether the user has collected it. */
    static Object isCollected(Request req, Store s) {
        boolean yes = CollectApi.has(s, req.userId(), req.require("type"), req.require("id"));
        return result(yes, yes ? "已收藏" : "未收藏");
    }

    // Friends.

    /**
     * Params keyword, start (from 1; 0 counts as 1), count, and the flags constellatory and
     * birthday: other users whose real or user name holds the keyword, and with a flag set also
     * of the user's star sign or born on the user's day of the year (UserApi's profiles).
     */
    static Object searchFriends(Request req, Store s) {
        User me = req.user();
        String word = req.param("keyword", "").trim().toLowerCase();
        boolean sign = "1".equals(req.param("constellatory"));
        boolean birthday = "1".equals(req.param("birthday"));
        String mySign = constellation(s, me.user_id);
        String myDay = monthDay(s, me.user_id);
        List<User> found = s.users.find(u -> {
            if (u.user_id.equals(me.user_id)) {
                return false;
            }
            if (!word.isEmpty() && !contains(u.user_realname, word) && !contains(u.user_name, word)) {
                return false;
            }
            if (sign && (mySign == null || !mySign.equals(constellation(s, u.user_id)))) {
                return false;
            }
            return !birthday || (myDay != null && myDay.equals(monthDay(s, u.user_id)));
        });
        int start = Math.max(1, number(req.param("start"), 1)) - 1;
        int count = Math.max(0, number(req.param("count"), 10));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = start; i < found.size() && page.size() < count; i++) {
            page.add(person(req, s, found.get(i)));
        }
        return Reply.list(page, found.size());
    }

    /** Param limit: users who share a class with the user and are not yet friends, most shared classes first. */
    static Object recommendFriends(Request req, Store s) {
        String me = req.userId();
        Map<User, Integer> shared = new LinkedHashMap<>();
        for (SchoolClass c : s.classes.find(c -> c.members.contains(me))) {
            for (String id : c.members) {
                User u = s.users.get(id);
                if (u != null && !id.equals(me) && !UserApi.areFriends(s, me, id)) {
                    shared.merge(u, 1, Integer::sum);
                }
            }
        }
        List<User> users = new ArrayList<>(shared.keySet());
        users.sort((a, b) -> shared.get(b) - shared.get(a));
        int limit = Math.max(0, number(req.param("limit"), 10));
        List<Map<String, Object>> data = new ArrayList<>();
        for (User u : users.subList(0, Math.min(limit, users.size()))) {
            data.add(person(req, s, u));
        }
        return Reply.list(data);
    }

    /** A user as UserInfoForIdRet reads it. */
    static Map<String, Object> person(Request req, Store s, User u) {
        UserApi.Profile p = UserApi.profiles(s).get(u.user_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("real_name", u.user_realname);
        m.put("icon", req.url(u.icon));
        m.put("role", UserApi.roleName(u.role_code));
        m.put("sex", u.sex);
        m.put("birthday", p == null || p.birthday == null ? "" : p.birthday);
        String sign = constellation(s, u.user_id);
        m.put("constellation", sign == null ? "" : sign);
        m.put("signature", p == null || p.signature == null ? "" : p.signature);
        m.put("user_status", number(u.user_status, 1));
        m.put("is_friend", UserApi.areFriends(s, req.userId(), u.user_id));
        School school = UserApi.schoolOf(s, u.user_id);
        if (school != null) {
            Map<String, Object> edu = new LinkedHashMap<>();
            edu.put("school_id", school.school_id);
            edu.put("school_name", school.school_name);
            m.put("default_edu", edu);
        }
        return m;
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
        "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** The first day of the sign that starts in each month (January: Aquarius from the 20th). */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** A user's star sign: the one given in the profile, else the one of the birthday; or null. */
    static String constellation(Store s, String userId) {
        UserApi.Profile p = UserApi.profiles(s).get(userId);
        if (p == null) {
            return null;
        }
        if (p.constellation != null && !p.constellation.isEmpty()) {
            return p.constellation;
        }
        String md = monthDay(s, userId);
        if (md == null) {
            return null;
        }
        int month = Integer.parseInt(md.substring(0, 2));
        int day = Integer.parseInt(md.substring(3));
        return SIGNS[(day >= SIGN_START[month - 1] ? month : month - 1) % 12];
    }

    /** "MM-dd" of a user's birthday, or null. */
    static String monthDay(Store s, String userId) {
        UserApi.Profile p = UserApi.profiles(s).get(userId);
        java.util.Date day = p == null ? null : UserApi.parseDay(p.birthday);
        return day == null ? null : new java.text.SimpleDateFormat("MM-dd").format(day);
    }

    // Joining a school or class by its invitation code.

    /** Param code: the school as SchoolDetailRet reads it, or errcode 1 for an unknown code. */
    static Object schoolByCode(Request req, Store s) {
        School school = schoolOfCode(s, req.require("code"));
        String me = req.userId();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("school_id", school.school_id);
        m.put("school_name", school.school_name);
        m.put("school_logo", req.url(school.logo));
        m.put("school_desc", school.desc);
        m.put("city_name", school.city);
        m.put("invite_code", school.invite_code);
        m.put("has_join", SchoolApi.teacherIds(s, school.school_id).contains(me) ? 1 : 0);
        m.put("teacher_num", SchoolApi.teacherIds(s, school.school_id).size());
        m.put("teacher_limit", SCHOOL_TEACHER_LIMIT);
        m.put("class_total", s.classes.find(c -> school.school_id.equals(c.school_id)).size());
        return wrap(m);
    }

    /** Param code: the class as ClassRet reads it, or errcode 1 for an unknown code. */
    static Object classByCode(Request req, Store s) {
        SchoolClass c = classOfCode(s, req.require("code"));
        String me = req.userId();
        School school = s.schools.get(c.school_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("class_id", c.class_id);
        m.put("class_name", c.class_name);
        m.put("class_logo", "");
        m.put("has_join", c.members.contains(me) ? 1 : 0);
        m.put("has_join_school", school != null && SchoolApi.teacherIds(s, school.school_id).contains(me) ? 1 : 0);
        m.put("teacher_num", teachersIn(s, c.members).size());
        m.put("teacher_limit", CLASS_TEACHER_LIMIT);
        return wrap(m);
    }

    /** Params user_id, code, subject: a teacher joins the school (one of SchoolApi's teachers). */
    static Object joinSchool(Request req, Store s) {
        School school = schoolOfCode(s, req.require("code"));
        User me = req.user();
        if (!"2".equals(me.role_code)) {
            return joined(false, "只有老师才能加入学校");
        }
        if (SchoolApi.teacherIds(s, school.school_id).contains(me.user_id)) {
            return joined(false, "你已加入该学校");
        }
        if (SchoolApi.teacherIds(s, school.school_id).size() >= SCHOOL_TEACHER_LIMIT) {
            return joined(false, "该学校老师人数已满");
        }
        SchoolApi.SchoolTeacher t = new SchoolApi.SchoolTeacher();
        t.school_id = school.school_id;
        t.user_id = me.user_id;
        t.subject = req.param("subject", "");
        SchoolApi.teachers(s).add(t);
        return joined(true, "加入成功");
    }

    /** Params user_id, code, and subject for a teacher: a teacher or student joins the class. */
    static Object joinClass(Request req, Store s) {
        SchoolClass c = classOfCode(s, req.require("code"));
        User me = req.user();
        boolean teacher = "2".equals(me.role_code);
        if (!teacher && !"1".equals(me.role_code)) {
            return joined(false, "只有老师或学生才能加入班级");
        }
        if (c.members.contains(me.user_id)) {
            return joined(false, "你已加入该班级");
        }
        if (teacher && req.param("subject", "").isEmpty()) {
            return joined(false, "请选择任教学科");
        }
        if (teacher && teachersIn(s, c.members).size() >= CLASS_TEACHER_LIMIT) {
            return joined(false, "该班级老师人数已满");
        }
        s.update(() -> c.members.add(me.user_id));
        return joined(true, "加入成功");
    }

    private static School schoolOfCode(Store s, String code) {
        School school = s.schools.first(k -> code.trim().equalsIgnoreCase(k.invite_code));
        if (school == null) {
            throw new ApiException(1, "学校邀请码不存在");
        }
        return school;
    }

    private static SchoolClass classOfCode(Store s, String code) {
        SchoolClass c = s.classes.first(k -> code.trim().equalsIgnoreCase(k.invite_code));
        if (c == null) {
            throw new ApiException(1, "班级邀请码不存在");
        }
        return c;
    }

    private static List<String> teachersIn(Store s, List<String> userIds) {
        List<String> ids = new ArrayList<>();
        for (String id : userIds) {
            User u = s.users.get(id);
            if (u != null && "2".equals(u.role_code)) {
                ids.add(id);
            }
        }
        return ids;
    }

    // Answers.

    /** {"errcode":0,...,"data":{"status":..,"message":..}} as SampleResultRet reads it. */
    static Map<String, Object> result(boolean status, String message) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        d.put("message", message);
        return wrap(d);
    }

    /** The same shape for ResultRet, whose data also names the new item in data. */
    static Map<String, Object> joined(boolean status, String message) {
        Map<String, Object> m = result(status, message);
        inner(m).put("msg", message);
        return m;
    }

    static Map<String, Object> wrap(Object payload) {
        Map<String, Object> m = Reply.ok();
        m.put("data", payload);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> inner(Map<String, Object> reply) {
        return (Map<String, Object>) reply.get("data");
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
