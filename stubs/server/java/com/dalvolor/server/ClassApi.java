// Replacement of the community's API server for tests: a class's space, notices, timetable and members.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.User;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class's space: its details (class/classInfo), its feed of posts and notices
 * (message/classmessage), its notices (list, detail, publishing), its weekly timetable, its members
 * grouped as teachers, students and parents, and its students. Answers come from the core classes,
 * users, schools and posts and from this area's tables, each seeded from seed-NAME.json:
 * class_profiles (what a class tells beyond the core row, and its visits), class_roles (a member's
 * subject, or a parent's children), bulletins (notices) and timetable (a class's lesson periods).
 * The feed's post items are PublishApi.item's; bulletinItem builds notice
 * items in the same shape (MessageFlowRet), for any feed that shows class notices.
 */
public final class ClassApi {

    private ClassApi() {
    }

    /** What a class tells beyond the core row: nickname, logo, honour title, score and visits. */
    public static final class ClassProfile implements Entity {
        public String class_id;
        public String nick_name;
        public String logo; // path under the server
        public String honor; // "" for an ordinary class
        public int score;
        public int access_count; // class space visits

        public String id() { return class_id; }

        public void id(String id) { class_id = id; }
    }

    /** A member's part in a class: a teacher's subject, or a parent's children (user_ids, comma-separated). */
    public static final class ClassRole implements Entity {
        public String id;
        public String class_id;
        public String user_id;
        public String subject;
        public String child_ids;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A class notice as its teacher wrote it, with its pictures (paths under the server). */
    public static final class Bulletin implements Entity {
        public String bulletin_id;
        public String class_id;
        public String user_id; // who published it
        public String title;
        public String content; // plain text
        public List<String> images = new ArrayList<>();
        public String time; // yyyy-MM-dd HH:mm:ss

        public String id() { return bulletin_id; }

        public void id(String id) { bulletin_id = id; }
    }

    /** One lesson period of a class's week: the subjects from Monday to Friday ("" for none). */
    public static final class TimetableRow implements Entity {
        public String id;
        public String class_id;
        public int period; // 1 the first lesson of the day
        public List<String> subjects = new ArrayList<>();

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    public static void register(Router r, Store s) {
        r.add("class/classInfo", req -> classInfo(req, s));
        r.add("message/classmessage", req -> classFeed(req, s));
        r.add("mobile/getclassbulletinlist", req -> bulletinList(req, s));
        r.add("mobile/classbulletdetail", req -> bulletinDetail(req, s));
        r.add("mobile/classbulletinpublish", req -> publishBulletin(req, s));
        r.add("mobile/getclasstimetable", req -> timetable(req, s));
        r.add("mobile/getclassmembers", req -> members(req, s));
        r.add("class/studentList", req -> students(req, s));
    }

    // Tables.

    public static Store.Table<ClassProfile> profiles(Store s) {
        return s.table("class_profiles", ClassProfile.class);
    }

    public static Store.Table<ClassRole> roles(Store s) {
        return s.table("class_roles", ClassRole.class);
    }

    public static Store.Table<Bulletin> bulletins(Store s) {
        return s.table("bulletins", Bulletin.class);
    }

    public static Store.Table<TimetableRow> timetableRows(Store s) {
        return s.table("timetable", TimetableRow.class);
    }

    /** The profile row of a class, made (empty) on first use. */
    static ClassProfile profile(Store s, String classId) {
        synchronized (s) {
            ClassProfile p = profiles(s).get(classId);
            if (p == null) {
                p = new ClassProfile();
                p.class_id = classId;
                profiles(s).add(p);
            }
            return p;
        }
    }

    static SchoolClass schoolClass(Store s, String classId) {
        SchoolClass c = s.classes.get(classId);
        if (c == null) {
            throw new ApiException(1, "班级不存在");
        }
        return c;
    }

    /** The members of a class with that role (teacher, student or parent), in the class's order. */
    static List<User> membersWithRole(Store s, SchoolClass c, String role) {
        List<User> found = new ArrayList<>();
        for (String id : c.members) {
            User u = s.users.get(id);
            if (u != null && role.equals(u.role)) {
                found.add(u);
            }
        }
        return found;
    }

    static ClassRole role(Store s, String classId, String userId) {
        return roles(s).first(r -> classId.equals(r.class_id) && userId.equals(r.user_id));
    }

    /**
     * Params class_id (and user_id): the class, its school, its admins (the teachers; the head
     * teacher is_charge 1), member counts, score and rank among all classes, invitation code, visits
     * (this one counted) and whether the caller has joined it.
     */
    static Object classInfo(Request req, Store s) {
        SchoolClass c = schoolClass(s, req.require("class_id"));
        String me = req.userId();
        ClassProfile p = profile(s, c.class_id);
        s.update(() -> p.access_count++);
        int rank = 1;
        for (SchoolClass other : s.classes.all()) {
            if (profile(s, other.class_id).score > p.score) {
                rank++;
            }
        }
        List<Map<String, Object>> admins = new ArrayList<>();
        for (User t : membersWithRole(s, c, "teacher")) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("user_id", t.user_id);
            a.put("real_name", t.user_realname);
            a.put("icon", req.url(t.icon));
            a.put("is_charge", t.user_id.equals(c.teacher) ? 1 : 0);
            admins.add(a);
        }
        School school = s.schools.get(c.school_id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("school_id", c.school_id);
        d.put("school_name", school == null ? "" : school.school_name);
        // The class name already says its grade ("三年级一"), and the screens show grade + name + "班".
        SchoolApi.ClassGrade grade = SchoolApi.classGrades(s).get(c.class_id);
        d.put("grade", "");
        d.put("grade_code", grade == null ? "" : String.valueOf(grade.grade));
        d.put("class_id", c.class_id);
        d.put("class_name", HomeworkApi.shortName(c));
        d.put("nick_name", text(p.nick_name));
        d.put("class_logo", req.url(p.logo));
        d.put("honor", text(p.honor));
        d.put("class_rank", String.valueOf(rank));
        d.put("class_score", String.valueOf(p.score));
        d.put("class_admin", admins);
        d.put("teachers_count", membersWithRole(s, c, "teacher").size());
        d.put("students_count", membersWithRole(s, c, "student").size());
        d.put("parents_count", membersWithRole(s, c, "parent").size());
        d.put("class_invitation_code", text(c.invite_code));
        d.put("access_count", String.valueOf(p.access_count));
        d.put("has_join", c.members.contains(me) ? 1 : 0);
        return data(d);
    }

    // The class's feed.

    /**
     * Params class_id, start, count: one page of the class's items (those of the main feed,
     * MainTabsApi.items, that name the class) and notices, newest first; total is the number of
     * them all. Post items are PublishApi.item's, notice items bulletinItem's.
     */
    static Object classFeed(Request req, Store s) {
        String classId = schoolClass(s, req.require("class_id")).class_id;
        List<Object[]> all = new ArrayList<>(); // {time, id, post or notice}
        for (Post p : MainTabsApi.items(s, p -> classId.equals(p.class_id))) {
            all.add(new Object[]{p.time, p.id, p});
        }
        for (Bulletin b : bulletins(s).find(b -> classId.equals(b.class_id))) {
            all.add(new Object[]{b.time, b.bulletin_id, b});
        }
        all.sort(NEWEST_FIRST);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object[] row : CommentApi.page(all, req)) {
            items.add(row[2] instanceof Post ? PublishApi.item(req, s, (Post) row[2])
                : bulletinItem(req, s, (Bulletin) row[2]));
        }
        return Reply.list(items, all.size());
    }

    /** Rows {time, id, ...}: the later time first, and of two equal times the later (larger) id. */
    static final Comparator<Object[]> NEWEST_FIRST = (a, b) -> {
        int byTime = ((String) b[0]).compareTo((String) a[0]);
        return byTime != 0 ? byTime : Long.compare(number((String) b[1]), number((String) a[1]));
    };

    /**
     * A class notice as an item of the message flow (MessageFlowRet.MessageFlowData), in the shape
     * of PublishApi.item's posts: the notice's title and text, who published it; it opens the
     * notice's detail. A feed that shows notices builds their items here.
     */
    public static Map<String, Object> bulletinItem(Request req, Store s, Bulletin b) {
        User sender = s.users.get(b.user_id);
        String senderName = sender == null ? "" : sender.user_realname;
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("id", b.bulletin_id);
        base.put("type", "bulletin");
        base.put("title", senderName + " 发布了公告");
        base.put("time", b.time);
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("sender_id", b.user_id);
        from.put("sender_name", senderName);
        from.put("sender_icon", sender == null ? "" : req.url(sender.icon));
        from.put("sender_type", "personal");
        List<String> images = new ArrayList<>();
        for (String path : b.images) {
            images.add(req.url(path));
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("content_id", b.bulletin_id);
        content.put("content_type", "bulletin");
        content.put("content_title", text(b.title));
        content.put("content_body", text(b.content));
        content.put("content_icon", "");
        content.put("content_images", images);
        content.put("content_images_ids", new ArrayList<String>());
        content.put("content_tags", new ArrayList<Object>());
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("comment_total", 0);
        Map<String, Object> favorite = new LinkedHashMap<>();
        favorite.put("favorite_total", MainTabsApi.likes(s, "bulletin", b.bulletin_id).size());
        favorite.put("favorite_mine_status", MainTabsApi.liked(s, req.userId(), "bulletin", b.bulletin_id) ? 1 : 0);
        Map<String, Object> recommend = new LinkedHashMap<>();
        recommend.put("recommend_url", req.url("web/bulletin/" + b.bulletin_id));
        Map<String, Object> attr = new LinkedHashMap<>();
        attr.put("comment", comment);
        attr.put("favorite", favorite);
        attr.put("recommend", recommend);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("base", base);
        item.put("sender", from);
        item.put("content", content);
        item.put("attr", attr);
        return item;
    }

    // Notices.

    /** The notices of a class, newest first. */
    public static List<Bulletin> bulletinsOf(Store s, String classId) {
        List<Bulletin> found = bulletins(s).find(b -> classId.equals(b.class_id));
        found.sort((a, b) -> NEWEST_FIRST.compare(new Object[]{a.time, a.bulletin_id}, new Object[]{b.time, b.bulletin_id}));
        return found;
    }

    /** Params class_id, start, count: one page of the class's notices, newest first. */
    static Object bulletinList(Request req, Store s) {
        List<Bulletin> all = bulletinsOf(s, schoolClass(s, req.require("class_id")).class_id);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Bulletin b : CommentApi.page(all, req)) {
            User u = s.users.get(b.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bulletin_id", b.bulletin_id);
            m.put("bulletin_explain", text(b.title));
            m.put("bulletin_content", html(req, b));
            m.put("bulletin_time", b.time);
            m.put("bulletin_operator_id", b.user_id);
            m.put("bulletin_operator_name", u == null ? "" : u.user_realname);
            m.put("bulletin_operator_icon", u == null ? "" : req.url(u.icon));
            page.add(m);
        }
        return Reply.list(page, all.size());
    }

    /** Param bulletin_id: the whole notice, its text and pictures as HTML. */
    static Object bulletinDetail(Request req, Store s) {
        Bulletin b = bulletins(s).get(req.require("bulletin_id"));
        if (b == null) {
            throw new ApiException(1, "公告不存在");
        }
        User u = s.users.get(b.user_id);
        SchoolClass c = s.classes.get(b.class_id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("bulletin_id", b.bulletin_id);
        d.put("bulletin_author_icon", u == null ? "" : req.url(u.icon));
        d.put("bulletin_author_name", u == null ? "" : u.user_realname);
        d.put("bulletin_content", html(req, b));
        d.put("bulletin_explain", text(b.title));
        d.put("bulletin_operator_id", b.user_id);
        d.put("bulletin_operator_name", u == null ? "" : u.user_realname);
        d.put("bulletin_source", c == null ? "" : c.class_name);
        d.put("bulletin_time", b.time);
        d.put("bulletin_top_time", "");
        return data(d);
    }

    /**
     * Params class_id, title, content, send_notice and the picture files: a new notice of the
     * class. Only a teacher of the class publishes; the content must not be empty (the title may).
     */
    static Object publishBulletin(Request req, Store s) {
        SchoolClass c = schoolClass(s, req.require("class_id"));
        User me = req.user();
        if (!"teacher".equals(me.role) || !c.members.contains(me.user_id)) {
            return result(false, "只有本班的老师可以发布公告", null);
        }
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            return result(false, "公告内容不能为空", null);
        }
        Bulletin b = new Bulletin();
        b.bulletin_id = s.nextId();
        b.class_id = c.class_id;
        b.user_id = me.user_id;
        b.title = req.param("title", "").trim();
        b.content = content;
        b.time = Store.now();
        int i = 0;
        for (Request.Part part : req.files()) {
            b.images.add(AlbumApi.saveFile(s, "files/bulletins/" + b.bulletin_id + "-" + (++i), part));
        }
        bulletins(s).add(b);
        return result(true, "发布成功", b.bulletin_id);
    }

    /** The notice's text as HTML paragraphs, then its pictures. */
    static String html(Request req, Bulletin b) {
        StringBuilder sb = new StringBuilder();
        for (String line : text(b.content).split("\n")) {
            sb.append("<p>").append(escape(line)).append("</p>");
        }
        for (String path : b.images) {
            sb.append("<p><img src=\"").append(escape(req.url(path))).append("\"/></p>");
        }
        return sb.toString();
    }

    // Timetable and members.

    /**
     * Params class_id, start_date and end_date (yyyy-MM-dd, a week): the class's lesson periods in
     * order, each with its five courses Monday to Friday. The timetable is the same every week.
     */
    static Object timetable(Request req, Store s) {
        String classId = schoolClass(s, req.require("class_id")).class_id;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setLenient(false);
        try {
            if (day.parse(req.require("start_date")).after(day.parse(req.require("end_date")))) {
                throw new ApiException(1, "开始日期晚于结束日期");
            }
        } catch (ParseException e) {
            throw new ApiException(1, "日期格式不正确");
        }
        List<TimetableRow> rows = timetableRows(s).find(r -> classId.equals(r.class_id));
        rows.sort(Comparator.comparingInt(r -> r.period));
        List<Map<String, Object>> periods = new ArrayList<>();
        for (TimetableRow row : rows) {
            List<Map<String, Object>> courses = new ArrayList<>();
            for (int d = 0; d < 5; d++) {
                Map<String, Object> course = new LinkedHashMap<>();
                course.put("subject_name", d < row.subjects.size() ? text(row.subjects.get(d)) : "");
                courses.add(course);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("course", courses);
            periods.add(m);
        }
        return Reply.list(periods);
    }

    /**
     * Param class_id: the members as three lists with their counts: teachers (subject, is_charge
     * for the head teacher), students, and parents (child: their children's names in the class,
     * child_ids: their user_ids).
     */
    static Object members(Request req, Store s) {
        SchoolClass c = schoolClass(s, req.require("class_id"));
        List<Map<String, Object>> teachers = new ArrayList<>();
        for (User u : membersWithRole(s, c, "teacher")) {
            Map<String, Object> m = member(req, u);
            ClassRole r = role(s, c.class_id, u.user_id);
            m.put("subject", r == null ? "" : text(r.subject));
            m.put("is_charge", u.user_id.equals(c.teacher));
            teachers.add(m);
        }
        List<Map<String, Object>> students = new ArrayList<>();
        for (User u : membersWithRole(s, c, "student")) {
            students.add(member(req, u));
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        for (User u : membersWithRole(s, c, "parent")) {
            Map<String, Object> m = member(req, u);
            ClassRole r = role(s, c.class_id, u.user_id);
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String childId : text(r == null ? null : r.child_ids).split(",")) {
                User child = s.users.get(childId.trim());
                if (child != null && c.members.contains(child.user_id)) {
                    ids.add(child.user_id);
                    names.add(child.user_realname);
                }
            }
            m.put("child", String.join("、", names));
            m.put("child_ids", String.join(",", ids));
            parents.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("teacher", teachers);
        d.put("teacher_count", teachers.size());
        d.put("student", students);
        d.put("student_count", students.size());
        d.put("parent", parents);
        d.put("parent_count", parents.size());
        return data(d);
    }

    private static Map<String, Object> member(Request req, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("user_name", u.user_realname);
        m.put("user_icon", req.url(u.icon));
        m.put("user_sex", text(u.sex));
        return m;
    }

    /** Param class_id: the class's students (ClassStudentRet). */
    static Object students(Request req, Store s) {
        SchoolClass c = schoolClass(s, req.require("class_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : membersWithRole(s, c, "student")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.user_id);
            m.put("user_realname", u.user_realname);
            m.put("user_avatar_64", req.url(u.icon));
            out.add(m);
        }
        return Reply.list(out);
    }

    // Shapes.

    static Map<String, Object> data(Object data) {
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** ResultRet: data {status, message, msg[, data: the new id]}. */
    static Map<String, Object> result(boolean status, String message, String id) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        d.put("message", message);
        d.put("msg", message);
        if (id != null) {
            d.put("data", id);
        }
        return data(d);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
