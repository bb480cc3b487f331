// Replacement of the community's API server for tests: questions and answers (mobile/...).
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.User;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Questions (asked with a text, grade, subject, tags and pictures), their answers, and each user's
 * agree/against review of an answer (an agreement notifies the answer's owner). Lists are pages
 * of start/count; questions and my answers come newest first, the answers of a question oldest
 * first. Times are unix seconds as text.
 */
public final class QaApi {

    /** A question; desc holds the pictures as img tags. */
    public static final class Question implements Entity {
        public String id;
        public String user_id;
        public String title;
        public String desc = "";
        public String study_level; // grade code
        public String study_type; // school stage (xd)
        public String study_subject; // subject id
        public List<String> tags = new ArrayList<>();
        public String time; // unix seconds

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** An answer to a question. */
    public static final class Answer implements Entity {
        public String id;
        public String question_id;
        public String user_id;
        public String content;
        public String time; // unix seconds

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** One user's review of one answer: agreeing and being against are kept apart. */
    public static final class Review implements Entity {
        public String id;
        public String answer_id;
        public String user_id;
        public boolean agree;
        public boolean against;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private QaApi() {
    }

    static Store.Table<Question> questions(Store s) {
        return s.table("questions", Question.class);
    }

    static Store.Table<Answer> answers(Store s) {
        return s.table("answers", Answer.class);
    }

    static Store.Table<Review> reviews(Store s) {
        return s.table("answer_reviews", Review.class);
    }

    public static void register(Router r, Store s) {
        r.add("mobile/addmymobilequestion", req -> ask(req, s));
        r.add("mobile/getquestionlist", req -> questionList(req, s, null));
        r.add("mobile/myquestionlist", req -> questionList(req, s, req.userId()));
        r.add("mobile/questiondetail", req -> questionDetail(req, s));
        r.add("mobile/answer", req -> answer(req, s));
        r.add("mobile/answerlist", req -> answerList(req, s));
        r.add("mobile/answerdetail", req -> answerDetail(req, s));
        r.add("mobile/answerreview", req -> review(req, s));
        r.add("mobile/myanswerlist", req -> myAnswers(req, s));
    }

    /** Params question_title, study_level, study_type, study_subject, tags ("a,b"); files: pictures. */
    static Object ask(Request req, Store s) {
        Question q = new Question();
        q.title = req.param("question_title", "").trim();
        if (q.title.isEmpty()) {
            throw new ApiException(1, "请填写问题描述!");
        }
        q.user_id = req.userId();
        q.study_level = req.param("study_level", "");
        q.study_type = req.param("study_type", "");
        q.study_subject = req.param("study_subject", "");
        for (String tag : req.param("tags", "").split(",")) {
            if (!tag.trim().isEmpty()) {
                q.tags.add(tag.trim());
            }
        }
        q.time = now();
        questions(s).add(q);
        StringBuilder desc = new StringBuilder();
        int n = 0;
        for (Request.Part file : req.files()) {
            String name = file.filename == null ? "" : file.filename.toLowerCase(Locale.ROOT);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "files/question/" + q.id + "/" + (++n) + ext;
            s.putFile(path, file.contentType, file.bytes);
            desc.append("<img src=\"").append(req.url(path)).append("\" />");
        }
        s.update(() -> q.desc = desc.toString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", true);
        data.put("data", q.id);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** All questions, or the questions of one user; newest first. */
    static Object questionList(Request req, Store s, String userId) {
        List<Question> found = questions(s).find(q -> userId == null || userId.equals(q.user_id));
        found.sort(newestFirst(q -> q.time, q -> q.id));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Question q : page(req, found)) {
            User u = s.users.get(q.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", q.id);
            m.put("title", q.title);
            m.put("icon", u == null ? "" : req.url(u.icon));
            m.put("real_name", u == null ? "" : u.user_realname);
            m.put("timestamp", q.time);
            m.put("answer_count", String.valueOf(answersOf(s, q.id).size()));
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String tag : q.tags) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("tag_name", tag);
                tags.add(t);
            }
            m.put("tags", tags);
            page.add(m);
        }
        return Reply.list(page, found.size());
    }

    /** Param id: the question with its asker, tags and the caller's collect state. */
    static Object questionDetail(Request req, Store s) {
        Question q = question(s, req.require("id"));
        User u = s.users.get(q.user_id);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", q.user_id);
        user.put("real_name", u == null ? "" : u.user_realname);
        user.put("icon", u == null ? "" : req.url(u.icon));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", q.id);
        data.put("title", q.title);
        data.put("desc", q.desc);
        data.put("tag", q.tags);
        data.put("user_info", user);
        data.put("timestamp", q.time);
        data.put("comment_count", String.valueOf(answersOf(s, q.id).size()));
        data.put("collect_count", String.valueOf(CollectApi.count(s, "question", q.id)));
        data.put("my_collect", CollectApi.has(s, req.userId(), "question", q.id) ? "1" : "0");
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** Params id (the question) and content. */
    static Object answer(Request req, Store s) {
        Question q = question(s, req.require("id"));
        Answer a = new Answer();
        a.content = req.param("content", "").trim();
        if (a.content.isEmpty()) {
            throw new ApiException(1, "回答内容不能为空");
        }
        a.question_id = q.id;
        a.user_id = req.userId();
        a.time = now();
        answers(s).add(a);
        NoticeApi.notify(s, q.user_id, a.user_id, "answer", a.id, "回答了你的问题");
        return status(a.id);
    }

    /** Param id (the question): its answers, oldest first, with the caller's review of each. */
    static Object answerList(Request req, Store s) {
        Question q = question(s, req.require("id"));
        List<Answer> all = answersOf(s, q.id);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Answer a : page(req, all)) {
            User u = s.users.get(a.user_id);
            Review mine = review(s, a.id, req.userId());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("user_id", a.user_id);
            m.put("icon", u == null ? "" : req.url(u.icon));
            m.put("real_name", u == null ? "" : u.user_realname);
            m.put("content", a.content);
            m.put("timestamp", a.time);
            m.put("agree", String.valueOf(agreeing(s, a.id, true)));
            m.put("against", String.valueOf(agreeing(s, a.id, false)));
            m.put("my_support_status", mine != null && mine.agree ? "1" : mine != null && mine.against ? "2" : "0");
            page.add(m);
        }
        return Reply.list(page, all.size());
    }

    /** Param id (the answer): the answer with its question and the caller's review. */
    static Object answerDetail(Request req, Store s) {
        Answer a = answer(s, req.require("id"));
        Question q = questions(s).get(a.question_id);
        User u = s.users.get(a.user_id);
        Review mine = review(s, a.id, req.userId());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("question_id", a.question_id);
        data.put("question_title", q == null ? "" : q.title);
        data.put("question_timestamp", q == null ? "" : q.time);
        data.put("question_tag", q == null ? new ArrayList<String>() : q.tags);
        data.put("answer_id", a.id);
        data.put("answer_content", a.content);
        data.put("answer_timestamp", a.time);
        data.put("user_id", a.user_id);
        data.put("real_name", u == null ? "" : u.user_realname);
        data.put("icon", u == null ? "" : req.url(u.icon));
        data.put("signature", "");
        data.put("comment_count", String.valueOf(CommentApi.commentsOf(s, "answer", a.id).size()));
        data.put("agree", String.valueOf(agreeing(s, a.id, true)));
        data.put("my_agree", mine != null && mine.agree ? "1" : "0");
        data.put("against", String.valueOf(agreeing(s, a.id, false)));
        data.put("my_against", mine != null && mine.against ? "1" : "0");
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /**
     * Params question_id, answer_id and review: "1" agree, "2" against, "3" takes the agreement
     * back, "4" takes the being-against back.
     */
    static Object review(Request req, Store s) {
        Answer a = answer(s, req.require("answer_id"));
        String review = req.require("review");
        if (!Arrays.asList("1", "2", "3", "4").contains(review)) {
            throw new ApiException(1, "unknown review " + review);
        }
        String userId = req.userId();
        s.update(() -> {
            Review r = review(s, a.id, userId);
            if (r == null) {
                r = new Review();
                r.answer_id = a.id;
                r.user_id = userId;
                reviews(s).add(r);
            }
            if (review.equals("1") || review.equals("3")) {
                r.agree = review.equals("1");
            } else {
                r.against = review.equals("2");
            }
        });
        if (review.equals("1")) {
            CommentApi.notifyOwner(s, "answer", a.id, userId, "赞同了你的");
        }
        return status(a.id);
    }

    /** The caller's answers, newest first, each with its question. */
    static Object myAnswers(Request req, Store s) {
        String userId = req.userId();
        List<Answer> mine = answers(s).find(a -> userId.equals(a.user_id));
        mine.sort(newestFirst(a -> a.time, a -> a.id));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Answer a : page(req, mine)) {
            Question q = questions(s).get(a.question_id);
            User asker = q == null ? null : s.users.get(q.user_id);
            User u = s.users.get(a.user_id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("question_id", Long.parseLong(a.question_id));
            m.put("question_title", q == null ? "" : q.title);
            m.put("question_user_id", q == null ? "" : q.user_id);
            m.put("question_real_name", asker == null ? "" : asker.user_realname);
            m.put("icon", asker == null ? "" : req.url(asker.icon));
            m.put("answer_id", Long.parseLong(a.id));
            m.put("answer_content", a.content);
            m.put("answer_count", String.valueOf(answersOf(s, a.question_id).size()));
            m.put("answer_user_id", a.user_id);
            m.put("answer_real_name", u == null ? "" : u.user_realname);
            m.put("answer_user_icon", u == null ? "" : req.url(u.icon));
            m.put("comment_count", String.valueOf(CommentApi.commentsOf(s, "answer", a.id).size()));
            m.put("agree", String.valueOf(agreeing(s, a.id, true)));
            m.put("against", String.valueOf(agreeing(s, a.id, false)));
            m.put("timestamp", a.time);
            List<Map<String, Object>> tags = new ArrayList<>();
            if (q != null) {
                for (int i = 0; i < q.tags.size(); i++) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("tag_id", i + 1);
                    t.put("tag_name", q.tags.get(i));
                    tags.add(t);
                }
            }
            m.put("tags", tags);
            page.add(m);
        }
        return Reply.list(page, mine.size());
    }

    private static Question question(Store s, String id) {
        Question q = questions(s).get(id);
        if (q == null) {
            throw new ApiException(1, "问题不存在");
        }
        return q;
    }

    private static Answer answer(Store s, String id) {
        Answer a = answers(s).get(id);
        if (a == null) {
            throw new ApiException(1, "回答不存在");
        }
        return a;
    }

    private static List<Answer> answersOf(Store s, String questionId) {
        return answers(s).find(a -> questionId.equals(a.question_id));
    }

    private static Review review(Store s, String answerId, String userId) {
        return reviews(s).first(r -> r.answer_id.equals(answerId) && r.user_id.equals(userId));
    }

    /** How many users agree with (agree true) or are against (false) the answer. */
    private static int agreeing(Store s, String answerId, boolean agree) {
        return reviews(s).find(r -> r.answer_id.equals(answerId) && (agree ? r.agree : r.against)).size();
    }

    private static <T> List<T> page(Request req, List<T> all) {
        int start = Math.max(0, Integer.parseInt(req.param("start", "0")));
        int count = Math.max(0, Integer.parseInt(req.param("count", "10")));
        return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + count, all.size())));
    }

    /** Later times first; for the same second, the later (higher) id first. */
    private static <T> Comparator<T> newestFirst(java.util.function.Function<T, String> time,
                                                 java.util.function.Function<T, String> id) {
        Comparator<T> byTime = Comparator.comparingLong(t -> Long.parseLong(time.apply(t)));
        return byTime.thenComparingLong(t -> Long.parseLong(id.apply(t))).reversed();
    }

    private static Map<String, Object> status(String id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", true);
        data.put("id", id);
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
