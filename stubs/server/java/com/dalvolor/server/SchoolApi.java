// Replacement of the community's API server for tests: a school's space, its classes and teachers.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A school's details with its admins and counts (mobile/schoolinfo), its messages: the posts of
 * its classes, newest first, with their comment and like counts from CommentApi
 * (message/schoolmessage), its classes by school section (xd) and grade
 * (school/getclasslistbyxd) and its recommended teachers (school/gethotteacher).
 *
 * School sections (xd) are codes: "1" primary (grades 1 to 6), "2" junior (7 to 9), "3" senior
 * (10 to 12). Rows: school_profiles (a school's sections and honour), school_teachers (who
 * teaches at a school, their subject, whether they are an admin, the one in charge, and
 * recommended) and class_grades (the grade of a class), each seeded from seed-NAME.json.
 */
public final class SchoolApi {

    /** Grade names by grade number 1 to 12. */
    static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
        "初一", "初二", "初三", "高一", "高二", "高三"};
    /** The group of the classes whose grade is not known. */
    static final String OTHER_GRADE = "其他班级";

    private SchoolApi() {
    }

    /** What a school tells beyond the core School: its sections ("1,2") and its honour, if any. */
    public static final class SchoolProfile implements Entity {
        public String school_id;
        public String xd;
        public String honor;

        public String id() { return school_id; }

        public void id(String id) { school_id = id; }
    }

    /** A teacher of a school: the subject taught, and whether admin, in charge and recommended. */
    public static final class SchoolTeacher implements Entity {
        public String id;
        public String school_id;
        public String user_id;
        public String subject;
        public boolean admin;
        public boolean charge;
        public boolean recommended;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** The grade (1 to 12) of a class. */
    public static final class ClassGrade implements Entity {
        public String class_id;
        public int grade;

        public String id() { return class_id; }

        public void id(String id) { class_id = id; }
    }

    public static void register(Router r, Store s) {
        r.add("mobile/schoolinfo", req -> info(req, s));
        r.add("message/schoolmessage", req -> messages(req, s));
        r.add("school/getclasslistbyxd", req -> classesBySection(req, s));
        r.add("school/gethotteacher", req -> hotTeachers(req, s));
    }

    public static Store.Table<SchoolProfile> profiles(Store s) {
        return s.table("school_profiles", SchoolProfile.class);
    }

    public static Store.Table<SchoolTeacher> teachers(Store s) {
        return s.table("school_teachers", SchoolTeacher.class);
    }

    public static Store.Table<ClassGrade> classGrades(Store s) {
        return s.table("class_grades", ClassGrade.class);
    }

    static School school(Request req, Store s) {
        School school = s.schools.get(req.require("school_id"));
        if (school == null) {
            throw new ApiException(1, "学校不存在");
        }
        return school;
    }

    static List<SchoolClass> classesOf(Store s, String schoolId) {
        return s.classes.find(c -> schoolId.equals(c.school_id));
    }

    /** The user ids of the school's teachers: its teacher rows and the teachers of its classes. */
    static Set<String> teacherIds(Store s, String schoolId) {
        Set<String> ids = new LinkedHashSet<>();
        for (SchoolTeacher t : teachers(s).find(t -> schoolId.equals(t.school_id))) {
            ids.add(t.user_id);
        }
        for (SchoolClass c : classesOf(s, schoolId)) {
            if (c.teacher != null) {
                ids.add(c.teacher);
            }
        }
        return ids;
    }

    // Handlers.

    /** Param school_id: the school as SchoolDetailRet reads it, has_join for the caller. */
    static Object info(Request req, Store s) {
        School school = school(req, s);
        String me = req.userId();
        SchoolProfile profile = profiles(s).get(school.school_id);
        List<SchoolClass> classes = classesOf(s, school.school_id);
        Set<String> teacherIds = teacherIds(s, school.school_id);
        Set<String> students = new LinkedHashSet<>();
        boolean member = teacherIds.contains(me);
        for (SchoolClass c : classes) {
            member |= c.members.contains(me);
            for (String id : c.members) {
                User u = s.users.get(id);
                if (u != null && "1".equals(u.role_code)) {
                    students.add(id);
                }
            }
        }
        List<Map<String, Object>> admins = new ArrayList<>();
        for (SchoolTeacher t : teachers(s).find(t -> school.school_id.equals(t.school_id) && t.admin)) {
            User u = s.users.get(t.user_id);
            if (u != null) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("user_id", u.user_id);
                a.put("real_name", u.user_realname);
                a.put("icon", req.url(u.icon));
                a.put("is_charge", t.charge ? 1 : 0);
                admins.add(a);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("school_id", school.school_id);
        d.put("school_name", school.school_name);
        d.put("school_logo", req.url(school.logo));
        d.put("school_desc", school.desc);
        d.put("school_xd", profile == null || profile.xd == null ? "" : profile.xd);
        d.put("city_name", school.city);
        d.put("invite_code", school.invite_code);
        d.put("honor", profile == null || profile.honor == null ? "" : profile.honor);
        d.put("admins", admins);
        d.put("has_join", member ? 1 : 0);
        d.put("class_total", classes.size());
        d.put("teacher_total", teacherIds.size());
        d.put("student_total", students.size());
        Map<String, Object> m = Reply.ok();
        m.put("data", d);
        return m;
    }

    /**
     * Params school_id, start, count: a page of the feed items of the school's classes, newest first,
     * as message flow items; total counts them all.
     */
    static Object messages(Request req, Store s) {
        School school = school(req, s);
        Set<String> classIds = new LinkedHashSet<>();
        for (SchoolClass c : classesOf(s, school.school_id)) {
            classIds.add(c.class_id);
        }
        List<Post> posts = MainTabsApi.items(s, p -> classIds.contains(p.class_id));
        posts.sort(MainTabsApi.NEWEST_FIRST);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Post p : CommentApi.page(posts, req)) {
            page.add(PublishApi.item(req, s, p));
        }
        return Reply.list(page, posts.size());
    }

    /**
     * Params school_id and xd (section codes, comma separated; empty: every section): one entry
     * per section in code order, each with its grades in order and their classes by name, as
     * SchoolXdClassRet reads them. Classes of no known grade come last, in a group of their own.
     */
    static Object classesBySection(Request req, Store s) {
        School school = school(req, s);
        String me = req.userId();
        String xd = req.param("xd", "").trim();
        Set<String> wanted = new LinkedHashSet<>();
        for (String code : xd.split(",")) {
            if (!code.trim().isEmpty()) {
                wanted.add(code.trim());
            }
        }
        List<SchoolClass> classes = classesOf(s, school.school_id);
        classes.sort(Comparator.comparing((SchoolClass c) -> c.class_name));
        List<Map<String, Object>> sections = new ArrayList<>();
        for (String section : Arrays.asList("1", "2", "3")) {
            if (!wanted.isEmpty() && !wanted.contains(section)) {
                continue;
            }
            List<Map<String, Object>> grades = new ArrayList<>();
            for (int grade = 1; grade <= GRADE_NAMES.length; grade++) {
                if (!section.equals(section(grade))) {
                    continue;
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (SchoolClass c : classes) {
                    if (grade(s, c.class_id) == grade) {
                        list.add(classJson(req, c, me, grade));
                    }
                }
                if (!list.isEmpty()) {
                    grades.add(grade(GRADE_NAMES[grade - 1], list));
                }
            }
            if (!grades.isEmpty()) {
                sections.add(section(section, grades));
            }
        }
        List<Map<String, Object>> other = new ArrayList<>();
        for (SchoolClass c : classes) {
            if (grade(s, c.class_id) == 0) {
                other.add(classJson(req, c, me, 0));
            }
        }
        if (!other.isEmpty()) {
            List<Map<String, Object>> grades = new ArrayList<>();
            grades.add(grade(OTHER_GRADE, other));
            sections.add(section("", grades));
        }
        return Reply.list(sections);
    }

    /** The grade (1 to 12) of a class, 0 when it is not known. */
    static int grade(Store s, String classId) {
        ClassGrade g = classGrades(s).get(classId);
        return g == null || g.grade < 1 || g.grade > GRADE_NAMES.length ? 0 : g.grade;
    }

    /** The section code of a grade. */
    static String section(int grade) {
        return grade <= 6 ? "1" : grade <= 9 ? "2" : "3";
    }

    private static Map<String, Object> section(String xd, List<Map<String, Object>> grades) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("xd", xd);
        m.put("grades", grades);
        return m;
    }

    private static Map<String, Object> grade(String name, List<Map<String, Object>> classes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("grade_name", name);
        m.put("class_list", classes);
        return m;
    }

    /** A class as ClassRet reads it; has_join for the caller. */
    private static Map<String, Object> classJson(Request req, SchoolClass c, String me, int grade) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("class_id", c.class_id);
        m.put("class_name", c.class_name);
        m.put("class_logo", req.url("files/logo/" + c.class_id + ".png"));
        m.put("stage", grade == 0 ? "" : section(grade));
        m.put("grade", grade == 0 ? "" : GRADE_NAMES[grade - 1]);
        m.put("has_join", c.members.contains(me) ? 1 : 0);
        return m;
    }

    /**
     * Param school_id: the school's recommended teachers, those with the most medals (UserApi's
     * honors) first, as TeacherUser reads them with their medals' icons, oldest medal first.
     */
    static Object hotTeachers(Request req, Store s) {
        School school = school(req, s);
        List<Map<String, Object>> out = new ArrayList<>();
        List<SchoolTeacher> rows = teachers(s).find(t -> school.school_id.equals(t.school_id) && t.recommended);
        rows.sort(Comparator.comparing((SchoolTeacher t) -> -medals(s, t.user_id).size()));
        for (SchoolTeacher t : rows) {
            User u = s.users.get(t.user_id);
            if (u == null) {
                continue;
            }
            List<Map<String, Object>> honor = new ArrayList<>();
            for (UserApi.Honor h : medals(s, u.user_id)) {
                Map<String, Object> icon = new LinkedHashMap<>();
                icon.put("icon", req.url(h.icon));
                honor.add(icon);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", u.user_id);
            m.put("real_name", u.user_realname);
            m.put("icon", req.url(u.icon));
            m.put("subject", t.subject == null ? "" : t.subject);
            m.put("honor", honor);
            out.add(m);
        }
        return Reply.list(out);
    }

    private static List<UserApi.Honor> medals(Store s, String userId) {
        List<UserApi.Honor> found = UserApi.honors(s).find(h -> userId.equals(h.user_id));
        found.sort(Comparator.comparing((UserApi.Honor h) -> h.time == null ? "" : h.time));
        return found;
    }
}
