// Replacement of the community's API server for tests: homework, class impressions (medals given
// to students) and class glories.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.User;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Homework a teacher sets for a class or for some of its students, the students' answers (an
 * answer and how hard they found it) and the parents' feedback (how long it took); homework that
 * was set to wait for review reaches the students only once the reviewer (its teacher or the
 * class's head teacher) releases it, and may be sent back with a remark first. Medals a teacher
 * gives to students of a class with a comment and a score (the class impressions), and the
 * class's glories. Released homework and a medal given make a notice to each student they reach;
 * homework set for a class, impressions and glories are items of the class's feed (feedItems).
 * Rows: "homework", "medals", "evaluations", "glories" (each seeded from seed-NAME.json); subject
 * names come from seed-subjects.json, the subjects the publishing area offers. Roles are the
 * app's: "1" student, "2" teacher, "3" parent.
 */
public final class HomeworkApi {

    static final String STUDENT = "1";
    static final String TEACHER = "2";
    static final String PARENT = "3";

    /** The four answers to "how was it" a student gives, in the order the app counts them. */
    static final String[] IMPRESSIONS = {"喜欢", "轻松", "较难", "太难"};

    private HomeworkApi() {
    }

    /** Homework set by a teacher (user_id) for a class, or for some of its students (personal). */
    public static final class Homework implements Entity {
        public String id;
        public String title;
        public String desc;
        public String subject_id;
        public String subject_name;
        public String class_id;
        public String user_id;
        public String create_time; // yyyy-MM-dd HH:mm:ss
        public String due_day; // yyyy-MM-dd, the last day to hand in; "" for no deadline
        public String estimate; // minutes it should take
        public String assignment_parent; // "1": parents are asked for feedback
        public String notify_parent;
        public String is_published; // "0" waiting for review, "1" released to the students
        public String feedback; // the reviewer's last remark
        public String target; // "class" or "personal"
        public List<String> students = new ArrayList<>(); // personal: the students it is for
        public List<String> attach = new ArrayList<>(); // paths under the server
        public List<TurnIn> turnins = new ArrayList<>();
        public List<ParentFeedback> parent_feedbacks = new ArrayList<>();

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A student's answer to a homework: the text and how hard it was ("1".."4", IMPRESSIONS). */
    public static final class TurnIn {
        public String user_id;
        public String content;
        public String impression;
        public String time; // yyyy-MM-dd HH:mm:ss
    }

    /** A parent's feedback on a homework: minutes it took and a remark. */
    public static final class ParentFeedback {
        public String user_id;
        public String actual;
        public String impression;
        public String content;
        public String time;
    }

    /** A medal a teacher may give: field "1".."5", emotional "1" praise or "2" criticism. */
    public static final class Medal implements Entity {
        public String id;
        public String medal_name;
        public String medal_field;
        public String medal_emotional;
        public String medal_icon; // path under the server
        public String medal_type;
        public String medal_created_time;
        public String medal_creator;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A medal given by a teacher to students of a class, with a comment and pictures. */
    public static final class Evaluation implements Entity {
        public String id;
        public String class_id;
        public String medal_id;
        public List<String> students = new ArrayList<>();
        public String description;
        public List<String> pics = new ArrayList<>(); // paths under the server
        public String post_user_id;
        public String post_time; // yyyy-MM-dd HH:mm:ss
        public int score; // points, 0 when not recorded
        public String record; // "1": recorded in the students' records
        public String notify;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** An honour of a class: what it was, when, who gave it and which students won it. */
    public static final class Glory implements Entity {
        public String id;
        public String class_id;
        public String title;
        public String content;
        public String medal_img; // path under the server
        public String time; // yyyy-MM-dd HH:mm:ss
        public String teacher; // user_id
        public List<String> students = new ArrayList<>();

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    public static void register(Router r, Store s) {
        r.add("mobile/myclasslist", req -> myClasses(req, s));
        r.add("mobile/myassignmentlist", req -> homeworkList(req, s));
        r.add("mobile/addmymobileassignment", req -> addHomework(req, s));
        r.add("mobile/myassignmentdetail", req -> homeworkDetail(req, s));
        r.add("mobile/releasemymobileassignment", req -> review(req, s));
        r.add("assignment/stufeedbackassignment", req -> handIn(req, s));
        r.add("mobile/feedbackmymobileassignment", req -> parentFeedback(req, s));
        r.add("class/medallistforevaluate", req -> medalList(req, s));
        r.add("class/evaluatepost", req -> addEvaluation(req, s));
        r.add("class/evaluatebyuserid", req -> evaluationList(req, s));
        r.add("class/getevaluatelistbyid", req -> evaluationDetail(req, s));
        r.add("class/getglorybyid", req -> gloryDetail(req, s));
    }

    public static Store.Table<Homework> homework(Store s) {
        return s.table("homework", Homework.class);
    }

    public static Store.Table<Medal> medals(Store s) {
        return s.table("medals", Medal.class);
    }

    public static Store.Table<Evaluation> evaluations(Store s) {
        return s.table("evaluations", Evaluation.class);
    }

    public static Store.Table<Glory> glories(Store s) {
        return s.table("glories", Glory.class);
    }

    // Classes.

    /** The user's classes as ClassRet; the app writes "班" after a class's name, so it goes out without. */
    static Object myClasses(Request req, Store s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (SchoolClass c : s.classes.find(x -> x.members.contains(req.userId()))) {
            School school = s.schools.get(c.school_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("class_id", c.class_id);
            m.put("class_name", shortName(c));
            m.put("class_logo", "");
            m.put("nick_name", school == null ? "" : school.school_name);
            data.add(m);
        }
        return Reply.list(data);
    }

    static String shortName(SchoolClass c) {
        return c.class_name.endsWith("班") ? c.class_name.substring(0, c.class_name.length() - 1) : c.class_name;
    }

    static SchoolClass memberClass(Request req, Store s, String classId) {
        SchoolClass c = s.classes.get(classId);
        if (c == null) {
            throw new ApiException(2, "班级不存在");
        }
        if (!c.members.contains(req.userId())) {
            throw new ApiException(3, "你不是这个班级的成员");
        }
        return c;
    }

    // Homework.

    /** Teachers of the class see all of its homework; others only released homework meant for them. */
    static boolean canSee(Store s, User u, Homework h) {
        SchoolClass c = s.classes.get(h.class_id);
        if (c == null || !c.members.contains(u.user_id)) {
            return false;
        }
        if (TEACHER.equals(u.role_code)) {
            return true;
        }
        if (!"1".equals(h.is_published)) {
            return false;
        }
        return !"personal".equals(h.target) || h.students.contains(u.user_id) || PARENT.equals(u.role_code);
    }

    /**
     * The items of the class feeds: homework set for a class once released (its title and text),
     * the impressions (the medal's name and icon, the comment, pictures) and the glories.
     */
    static List<Model.Post> feedItems(Store s) {
        List<Model.Post> items = new ArrayList<>();
        for (Homework h : homework(s).find(h -> "class".equals(h.target) && "1".equals(h.is_published))) {
            Model.Post p = PublishApi.feedItem("assignment", "assignment", h.id, h.user_id, h.class_id, h.create_time,
                "布置了作业", h.title);
            p.content = h.desc;
            items.add(p);
        }
        for (Evaluation e : evaluations(s).all()) {
            Medal medal = medals(s).get(e.medal_id);
            Model.Post p = PublishApi.feedItem("impression", "impression", e.id, e.post_user_id, e.class_id, e.post_time,
                "颁发了勋章", medal == null ? "" : medal.medal_name);
            p.content = e.description;
            p.images.addAll(e.pics);
            items.add(p);
        }
        for (Glory g : glories(s).all()) {
            Model.Post p = PublishApi.feedItem("glory", "glory", g.id, g.teacher, g.class_id, g.time, "获得了荣誉", g.title);
            p.content = g.content;
            items.add(p);
        }
        for (Model.Post p : items) {
            p.id = p.recommend_id;
        }
        return items;
    }

    /** A notice of homework once released to each student of the class who sees it. */
    static void notifyStudents(Store s, Homework h) {
        for (String id : s.classes.get(h.class_id).members) {
            User student = s.users.get(id);
            if (student != null && STUDENT.equals(student.role_code) && canSee(s, student, h)) {
                NoticeApi.notify(s, id, h.user_id, "assignment", h.id, "布置了作业");
            }
        }
    }

    /** Its own teacher and the class's head teacher release homework waiting for review. */
    static boolean canReview(Store s, User u, Homework h) {
        SchoolClass c = s.classes.get(h.class_id);
        return u.user_id.equals(h.user_id) || (c != null && u.user_id.equals(c.teacher));
    }

    /** Still open: no deadline, or the due day is today or later. */
    static boolean ongoing(Homework h) {
        return h.due_day == null || h.due_day.isEmpty() || h.due_day.compareTo(today()) >= 0;
    }

    static Homework visibleHomework(Request req, Store s, String id) {
        Homework h = homework(s).get(id);
        if (h == null || !canSee(s, req.user(), h)) {
            throw new ApiException(2, "作业不存在");
        }
        return h;
    }

    /** Params class_id, start, count: the class's homework the user may see, newest first. */
    static Object homeworkList(Request req, Store s) {
        SchoolClass c = memberClass(req, s, req.require("class_id"));
        User u = req.user();
        List<Homework> all = homework(s).find(h -> h.class_id.equals(c.class_id) && canSee(s, u, h));
        Collections.reverse(all);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Homework h : all) {
            rows.add(homeworkJson(req, s, h, false));
        }
        return UserApi.page(req, rows);
    }

    /**
     * The fields of HomeworkListRet, and of HomeworkDetailRet when detail is set: in a list the due
     * date is "yyyy-MM-dd 23:59:59", in the detail unix seconds; "0" when there is none.
     */
    static Map<String, Object> homeworkJson(Request req, Store s, Homework h, boolean detail) {
        User u = req.user();
        User teacher = s.users.get(h.user_id);
        SchoolClass c = s.classes.get(h.class_id);
        boolean due = h.due_day != null && !h.due_day.isEmpty();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", h.id);
        m.put("title", h.title);
        m.put("desc", h.desc);
        if (detail) {
            m.put("due_date", due ? String.valueOf(seconds(h.due_day + " 23:59:59")) : "0");
        } else {
            m.put("due_date", due ? h.due_day + " 23:59:59" : "0");
        }
        m.put("create_date", String.valueOf(seconds(h.create_time)));
        m.put("subject_id", h.subject_id);
        m.put("subject_name", h.subject_name);
        m.put("class_id", h.class_id);
        m.put("class_name", c == null ? "" : shortName(c));
        m.put("user_id", h.user_id);
        m.put(detail ? "user_name" : "real_name", teacher == null ? "" : teacher.user_realname);
        m.put("media", h.attach.isEmpty() ? "" : req.url(h.attach.get(0)));
        m.put("is_published", h.is_published);
        m.put("is_publisher", canReview(s, u, h) ? "1" : "0");
        m.put("ongoing", ongoing(h) ? "1" : "0");
        m.put("feedback", h.feedback == null ? "" : h.feedback);
        m.put("att_links", "");
        m.put("is_statistic", h.turnins.isEmpty() ? "0" : "1");
        m.put("estimate", h.estimate == null ? "" : h.estimate);
        m.put("parent_feedback_count", String.valueOf(h.parent_feedbacks.size()));
        ParentFeedback mine = null;
        for (ParentFeedback p : h.parent_feedbacks) {
            if (p.user_id.equals(u.user_id)) {
                mine = p;
            }
        }
        m.put("parent_feedback_actual", mine == null ? "0" : mine.actual);
        m.put("parent_feedback_impression", mine == null ? "0" : mine.impression);
        m.put("parent_feedback_content", mine == null ? "" : mine.content);
        if (!detail) {
            return m;
        }
        m.put("user_icon", teacher == null ? "" : req.url(teacher.icon));
        List<String> attach = new ArrayList<>();
        for (String path : h.attach) {
            attach.add(req.url(path));
        }
        m.put("attach", attach);
        m.put("assignment_deadline", due ? "1" : "0");
        m.put("assignment_parent", h.assignment_parent);
        m.put("notify_parent", h.notify_parent);
        m.put("comment_count", String.valueOf(CommentApi.commentsOf(s, "assignment", h.id).size()));
        // How the students found it: the share of answers (in percent) for each of the four.
        List<Map<String, Object>> impression = new ArrayList<>();
        for (int i = 0; i < IMPRESSIONS.length; i++) {
            int n = 0;
            for (TurnIn t : h.turnins) {
                if (String.valueOf(i + 1).equals(t.impression)) {
                    n++;
                }
            }
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("name", IMPRESSIONS[i]);
            one.put("count", h.turnins.isEmpty() ? 0 : Math.round(100f * n / h.turnins.size()));
            impression.add(one);
        }
        m.put("impression", impression);
        TurnIn answer = turnIn(h, u.user_id);
        m.put("turn_content", answer == null ? "" : answer.content);
        m.put("turn_impression", answer == null ? "" : answer.impression);
        m.put("turn_createdate", answer == null ? "" : String.valueOf(seconds(answer.time)));
        m.put("turn_attach", new ArrayList<String>());
        return m;
    }

    static TurnIn turnIn(Homework h, String userId) {
        for (TurnIn t : h.turnins) {
            if (t.user_id.equals(userId)) {
                return t;
            }
        }
        return null;
    }

    /** Param id. */
    static Object homeworkDetail(Request req, Store s) {
        Homework h = visibleHomework(req, s, req.require("id"));
        return UserApi.data(homeworkJson(req, s, h, true));
    }

    /**
     * Params assignment_title, assignment_description, assignment_subject, assignment_duedate
     * (yyyy-M-d, "" for none), assignment_estimate, assignment_parent, notify_parent,
     * assignment_audit ("1": wait for review), target ("class": target_id is the class; "personal":
     * target_id are the students, of the class named group_name), files assignment_photo[].
     * Teachers only, for a class they are in.
     */
    static Object addHomework(Request req, Store s) {
        User u = req.user();
        if (!TEACHER.equals(u.role_code)) {
            throw new ApiException(3, "只有老师可以布置作业");
        }
        String desc = req.param("assignment_description", "").trim();
        if (desc.isEmpty()) {
            throw new ApiException(1, "请输入作业内容");
        }
        String subjectName = subjectName(req.param("assignment_subject"));
        if (subjectName == null) {
            throw new ApiException(1, "请选择科目");
        }
        Homework h = new Homework();
        h.target = "personal".equals(req.param("target")) ? "personal" : "class";
        List<String> ids = new ArrayList<>();
        for (String id : req.param("target_id", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        SchoolClass c;
        if ("class".equals(h.target)) {
            c = ids.isEmpty() ? null : s.classes.get(ids.get(0));
        } else {
            if (ids.isEmpty()) {
                throw new ApiException(1, "请选择学生");
            }
            String group = req.param("group_name", "");
            c = s.classes.first(x -> x.members.contains(u.user_id) && x.members.containsAll(ids)
                && group.equals(shortName(x) + "班"));
            if (c == null) {
                c = s.classes.first(x -> x.members.contains(u.user_id) && x.members.containsAll(ids));
            }
            for (String id : ids) {
                User student = s.users.get(id);
                if (student == null || !STUDENT.equals(student.role_code)) {
                    throw new ApiException(1, "请选择学生");
                }
            }
            h.students.addAll(ids);
        }
        if (c == null || !c.members.contains(u.user_id)) {
            throw new ApiException(3, "请选择你的班级");
        }
        String dueDay = day(req.param("assignment_duedate", ""));
        if (dueDay == null) {
            throw new ApiException(1, "交作业的日期不对");
        }
        h.title = req.param("assignment_title", "").trim().isEmpty() ? desc : req.param("assignment_title").trim();
        h.desc = desc;
        h.subject_id = req.param("assignment_subject");
        h.subject_name = subjectName;
        h.class_id = c.class_id;
        h.user_id = u.user_id;
        h.create_time = Store.now();
        h.due_day = "0".equals(req.param("assignment_deadline")) ? "" : dueDay;
        h.estimate = req.param("assignment_estimate", "");
        h.assignment_parent = "0".equals(req.param("assignment_parent")) ? "0" : "1";
        h.notify_parent = "0".equals(req.param("notify_parent")) ? "0" : "1";
        h.is_published = "1".equals(req.param("assignment_audit")) ? "0" : "1";
        h.feedback = "";
        homework(s).add(h);
        int n = 0;
        for (Request.Part part : req.files()) {
            h.attach.add(AlbumApi.saveFile(s, "files/homework/" + h.id + "-" + (++n), part));
        }
        notifyStudents(s, h);
        Map<String, Object> data = resultData(true, "发布成功", h.id);
        data.put("assignment", Collections.singletonList(Integer.valueOf(h.id)));
        return UserApi.data(data);
    }

    /**
     * Params assignment_id, type ("1" release, "2" send back), assignment_feedback (needed to send
     * back). Only for homework waiting for review, by its teacher or the class's head teacher.
     */
    static Object review(Request req, Store s) {
        Homework h = visibleHomework(req, s, req.require("assignment_id"));
        if (!canReview(s, req.user(), h)) {
            throw new ApiException(3, "你不能审批这个作业");
        }
        if (!"0".equals(h.is_published)) {
            throw new ApiException(4, "作业已经发布");
        }
        String remark = req.param("assignment_feedback", "").trim();
        String type = req.require("type");
        if ("1".equals(type)) {
            h.is_published = "1";
            h.feedback = remark;
            notifyStudents(s, h);
        } else if ("2".equals(type)) {
            if (remark.isEmpty()) {
                throw new ApiException(1, "请填写驳回意见");
            }
            h.feedback = remark;
        } else {
            throw new ApiException(1, "type must be 1 or 2");
        }
        return UserApi.result(true, "1".equals(type) ? "审批成功" : "驳回成功", h.id);
    }

    /**
     * Params turn_assignment_id, turn_impression ("1".."4"), turn_content: a student hands in (or
     * hands in again) their answer while the homework is open.
     */
    static Object handIn(Request req, Store s) {
        User u = req.user();
        Homework h = visibleHomework(req, s, req.require("turn_assignment_id"));
        if (!STUDENT.equals(u.role_code)) {
            throw new ApiException(3, "只有学生可以提交答案");
        }
        if (!ongoing(h)) {
            throw new ApiException(4, "作业已经结束");
        }
        String content = req.param("turn_content", "").trim();
        if (content.isEmpty()) {
            throw new ApiException(1, "请填写答案");
        }
        String impression = req.param("turn_impression", "");
        if (!impression.matches("[1-4]")) {
            throw new ApiException(1, "turn_impression must be 1 to 4");
        }
        synchronized (s) {
            TurnIn t = turnIn(h, u.user_id);
            if (t == null) {
                t = new TurnIn();
                t.user_id = u.user_id;
                h.turnins.add(t);
            }
            t.content = content;
            t.impression = impression;
            t.time = Store.now();
        }
        return UserApi.result(true, "提交成功", h.id);
    }

    /**
     * Params assignment_id, turn_actual (minutes, e.g. "40分钟"), turn_parent_impression,
     * turn_parent_feedback: a parent's feedback, replacing their earlier one.
     */
    static Object parentFeedback(Request req, Store s) {
        User u = req.user();
        Homework h = visibleHomework(req, s, req.require("assignment_id"));
        if (!PARENT.equals(u.role_code)) {
            throw new ApiException(3, "只有家长可以反馈");
        }
        String content = req.param("turn_parent_feedback", "").trim();
        if (content.isEmpty()) {
            throw new ApiException(1, "请填写反馈");
        }
        String minutes = req.param("turn_actual", "").replaceAll("^(\\d*).*$", "$1");
        synchronized (s) {
            ParentFeedback p = null;
            for (ParentFeedback one : h.parent_feedbacks) {
                if (one.user_id.equals(u.user_id)) {
                    p = one;
                }
            }
            if (p == null) {
                p = new ParentFeedback();
                p.user_id = u.user_id;
                h.parent_feedbacks.add(p);
            }
            p.actual = minutes.isEmpty() ? "0" : minutes;
            p.impression = req.param("turn_parent_impression", "0");
            p.content = content;
            p.time = Store.now();
        }
        return UserApi.result(true, "反馈成功", h.id);
    }

    // Medals and impressions.

    /** Param medal_emotional: "1" praise, "2" criticism, "0" both. */
    static Object medalList(Request req, Store s) {
        String emotional = req.param("medal_emotional", "0");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Medal m : medals(s).all()) {
            if ("0".equals(emotional) || emotional.equals(m.medal_emotional)) {
                data.add(medalJson(req, m));
            }
        }
        return Reply.list(data);
    }

    static Map<String, Object> medalJson(Request req, Medal medal) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", medal.id);
        m.put("medal_name", medal.medal_name);
        m.put("medal_field", medal.medal_field);
        m.put("medal_emotional", medal.medal_emotional);
        m.put("medal_icon", req.url(medal.medal_icon));
        m.put("medal_icon_hd", req.url(medal.medal_icon));
        m.put("medal_type", medal.medal_type);
        m.put("medal_created_time", medal.medal_created_time);
        m.put("medal_creator", medal.medal_creator);
        return m;
    }

    /**
     * Params class_id, user_id (comma-joined students of the class), medal_id, description,
     * score (-5..5, the sign follows the medal), record ("1": the score is recorded), notify;
     * files assignment_photo[]. A teacher of the class gives the medal.
     */
    static Object addEvaluation(Request req, Store s) {
        User u = req.user();
        if (!TEACHER.equals(u.role_code)) {
            throw new ApiException(3, "只有老师可以评价");
        }
        SchoolClass c = memberClass(req, s, req.require("class_id"));
        Medal medal = medals(s).get(req.require("medal_id"));
        if (medal == null) {
            throw new ApiException(2, "勋章不存在");
        }
        Evaluation e = new Evaluation();
        for (String id : req.param("user_id", "").split(",")) {
            User student = s.users.get(id.trim());
            if (student == null || !STUDENT.equals(student.role_code) || !c.members.contains(student.user_id)) {
                throw new ApiException(1, "请选择本班的学生");
            }
            if (!e.students.contains(student.user_id)) {
                e.students.add(student.user_id);
            }
        }
        e.description = req.param("description", "").trim();
        if (e.description.isEmpty()) {
            throw new ApiException(1, "请输入评语");
        }
        int score = Math.abs(number(req.param("score")));
        if (score > 5) {
            throw new ApiException(1, "score must be -5 to 5");
        }
        e.class_id = c.class_id;
        e.medal_id = medal.id;
        e.post_user_id = u.user_id;
        e.post_time = Store.now();
        e.record = "0".equals(req.param("record")) ? "0" : "1";
        e.score = "1".equals(e.record) ? score : 0;
        e.notify = req.param("notify", "1");
        evaluations(s).add(e);
        int n = 0;
        for (Request.Part part : req.files()) {
            e.pics.add(AlbumApi.saveFile(s, "files/evaluation/" + e.id + "-" + (++n), part));
        }
        for (String id : e.students) {
            NoticeApi.notify(s, id, u.user_id, "impression", e.id, "给你颁发了" + medal.medal_name);
        }
        return UserApi.data(resultData(true, "评价成功", e.id));
    }

    /**
     * Params class_id, start_time and end_time (unix seconds), page (from 1), num: the class's
     * impressions in that time, newest first; a student sees only those naming them.
     */
    static Object evaluationList(Request req, Store s) {
        SchoolClass c = memberClass(req, s, req.require("class_id"));
        User u = req.user();
        long from = number(req.param("start_time", "0"));
        long to = req.param("end_time") == null ? Long.MAX_VALUE : number(req.param("end_time"));
        List<Evaluation> all = evaluations(s).find(e -> e.class_id.equals(c.class_id)
            && (!STUDENT.equals(u.role_code) || e.students.contains(u.user_id))
            && seconds(e.post_time) >= from && seconds(e.post_time) <= to);
        Collections.reverse(all);
        int num = Math.max(1, number(req.param("num", "10")));
        int page = Math.max(1, number(req.param("page", "1")));
        int start = Math.min(all.size(), (page - 1) * num);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Evaluation e : all.subList(start, Math.min(all.size(), start + num))) {
            Medal medal = medals(s).get(e.medal_id);
            User teacher = s.users.get(e.post_user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.valueOf(e.id));
            m.put("score", String.valueOf(e.score));
            m.put("emotional", medal.medal_emotional);
            m.put("post_time", e.post_time);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("real_name", teacher == null ? "" : teacher.user_realname);
            m.put("teacher_info", t);
            m.put("medal_info", Collections.singletonList(medalInfo(req, medal, true)));
            List<Map<String, Object>> students = new ArrayList<>();
            for (String id : e.students) {
                User student = s.users.get(id);
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("user_id", id);
                one.put("real_name", student == null ? "" : student.user_realname);
                one.put("icon", student == null ? "" : req.url(student.icon));
                students.add(one);
            }
            m.put("students_info", students);
            rows.add(m);
        }
        return Reply.list(rows, all.size());
    }

    /** A medal as the impressions show it (the list's id is a number, the detail's text). */
    static Map<String, Object> medalInfo(Request req, Medal medal, boolean numericId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", numericId ? (Object) Integer.valueOf(medal.id) : medal.id);
        m.put("medal_factor", medal.medal_field);
        m.put("medal_factor_point", medal.medal_emotional);
        m.put("medal_icon", req.url(medal.medal_icon));
        m.put("medal_icon_hd", req.url(medal.medal_icon));
        m.put("medal_name", medal.medal_name);
        return m;
    }

    /** Param id: one impression, for members of its class. */
    static Object evaluationDetail(Request req, Store s) {
        Evaluation e = evaluations(s).get(req.require("id"));
        if (e == null) {
            throw new ApiException(2, "评价不存在");
        }
        memberClass(req, s, e.class_id);
        Medal medal = medals(s).get(e.medal_id);
        User teacher = s.users.get(e.post_user_id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("class_id", e.class_id);
        m.put("user_id", e.students);
        m.put("emotional", medal.medal_emotional);
        m.put("field", medal.medal_field);
        m.put("description", e.description);
        List<String> pics = new ArrayList<>();
        for (String path : e.pics) {
            pics.add(req.url(path));
        }
        m.put("pic", pics);
        m.put("post_time", e.post_time);
        m.put("post_user_id", e.post_user_id);
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : e.students) {
            User student = s.users.get(id);
            if (student == null) {
                continue;
            }
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("user_id", student.user_id);
            one.put("user_name", student.user_name);
            one.put("real_name", student.user_realname);
            one.put("sex", student.sex);
            one.put("icon", req.url(student.icon));
            one.put("role_code", number(student.role_code));
            one.put("role", student.role);
            users.add(one);
        }
        m.put("user_info", users);
        m.put("medal_info", medalInfo(req, medal, false));
        m.put("is_report", 0);
        m.put("post_user_realname", teacher == null ? "" : teacher.user_realname);
        m.put("score", e.score);
        m.put("record_to_zhsz", number(e.record));
        return UserApi.data(m);
    }

    /** Param glory_id: one glory of a class, for members of the class. */
    static Object gloryDetail(Request req, Store s) {
        Glory g = glories(s).get(req.require("glory_id"));
        if (g == null) {
            throw new ApiException(2, "荣誉不存在");
        }
        memberClass(req, s, g.class_id);
        User teacher = s.users.get(g.teacher);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", g.title);
        m.put("content", g.content);
        m.put("medal_img", req.url(g.medal_img));
        m.put("time", g.time.length() >= 10 ? g.time.substring(0, 10) : g.time);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("real_name", teacher == null ? "" : teacher.user_realname);
        m.put("teacher_info", t);
        List<Map<String, Object>> students = new ArrayList<>();
        for (String id : g.students) {
            User student = s.users.get(id);
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("icon", student == null ? "" : req.url(student.icon));
            students.add(one);
        }
        m.put("students", students);
        return UserApi.data(m);
    }

    // Helpers.

    /** data of a ResultRet / SampleResultRet answer: status, message and the new row's id. */
    static Map<String, Object> resultData(boolean status, String message, String id) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        d.put("message", message);
        d.put("msg", message);
        d.put("data", id);
        return d;
    }

    /** The name of a subject id, from the subjects the app offers (seed-subjects.json), or null. */
    static String subjectName(String subjectId) {
        if (subjectId == null) {
            return null;
        }
        InputStream in = HomeworkApi.class.getResourceAsStream("/seed-subjects.json");
        if (in == null) {
            return null;
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (com.google.gson.JsonElement e : new com.google.gson.Gson().fromJson(r, com.google.gson.JsonArray.class)) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                if (subjectId.equals(o.get("subject_id").getAsString())) {
                    return o.get("subject_name").getAsString();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed-subjects.json", e);
        }
        return null;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A day sent as yyyy-M-d (or yyyy-MM-dd) as yyyy-MM-dd; "" stays ""; null when it is no day. */
    static String day(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(f.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Unix seconds of a time written yyyy-MM-dd HH:mm:ss (0 when it is none). */
    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** A whole number sent as text (0 when it is none). */
    static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
