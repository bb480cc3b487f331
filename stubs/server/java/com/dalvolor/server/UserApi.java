// Replacement of the community's API server for tests: a user's space, profile and friends, the
// account (e-mail, mobile, password), feedback and the app update check.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.Site;
import com.dalvolor.server.Model.User;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The paths of a user's space (details, friends, medals, messages, sites), of editing my profile
 * and icon, of my account (contact, e-mail, mobile with an SMS captcha, password), of feedback and
 * of the update check. Answers are computed from the core users, classes, schools, sites and
 * posts and from this area's tables: profiles, friend_requests, friendships, honors, captchas,
 * suggestions and app_versions (each seeded from seed-NAME.json).
 */
public final class UserApi {

    private UserApi() {
    }

    /** What a user tells about themselves beyond the core User, and their bound contacts. */
    public static final class Profile implements Entity {
        public String user_id;
        public String birthday; // as the app writes it, e.g. 1985年03月15日
        public String constellation;
        public String signature;
        public String html; // home page
        public String interests;
        public String location;
        public String honor; // title of an honoured (user_status 2) user
        public String score;
        public String email;
        public String mobile;

        public String id() { return user_id; }

        public void id(String id) { user_id = id; }
    }

    /** A friend request from user_id to friend_id: status "0" waiting, "1" accepted, "2" refused. */
    public static final class FriendRequest implements Entity {
        public String id;
        public String user_id;
        public String friend_id;
        public String status;
        public String time;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** Two users who are friends (one row per pair, either way round). */
    public static final class Friendship implements Entity {
        public String id;
        public String user_id;
        public String friend_id;
        public String time;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A medal given to a user. */
    public static final class Honor implements Entity {
        public String id;
        public String user_id;
        public String title;
        public String icon; // path under the server
        public String time;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** The SMS captcha last sent to a mobile number for a user (what the SMS would carry). */
    public static final class Captcha implements Entity {
        public String id;
        public String user_id;
        public String mobile;
        public String code;
        public long sent_at;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A feedback text a user sent. */
    public static final class Suggestion implements Entity {
        public String id;
        public String user_id;
        public String content;
        public String time;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A published version of the app; the update check answers the highest versionCode. */
    public static final class AppVersion implements Entity {
        public String id;
        public int versionCode;
        public String versionName;
        public String apkUrl; // path under the server
        public String changeLog;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A captcha works this long after it was sent. */
    static final long CAPTCHA_MILLIS = 10 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Router r, Store s) {
        r.add("user/getuserdetailbyuid", req -> userDetail(req, s));
        r.add("mobile/updatepersonaldata", req -> updatePersonalData(req, s));
        r.add("mobile/editmyicon", req -> editIcon(req, s));
        r.add("friend/myfriendlist", req -> friendList(req, s));
        r.add("friend/request", req -> friendRequest(req, s));
        r.add("honor/getuserhonorlist", req -> honorList(req, s));
        r.add("message/getmessagebyuser", req -> messagesOf(req, s));
        r.add("site/getusersitelist", req -> sitesOf(req, s));
        r.add("user/getmycontact", req -> contact(req, s));
        r.add("user/bindemail", req -> bindEmail(req, s));
        r.add("user/getmobilecaptcha", req -> sendCaptcha(req, s));
        r.add("user/checkmobilecaptcha", req -> checkCaptcha(req, s));
        r.add("user/resetmypassword", req -> resetPassword(req, s));
        r.add("mobile/addsuggest", req -> addSuggest(req, s));
        r.addOpen("app/update", req -> latestVersion(req, s));
    }

    // Tables.

    public static Store.Table<Profile> profiles(Store s) {
        return s.table("profiles", Profile.class);
    }

    public static Store.Table<FriendRequest> friendRequests(Store s) {
        return s.table("friend_requests", FriendRequest.class);
    }

    public static Store.Table<Friendship> friendships(Store s) {
        return s.table("friendships", Friendship.class);
    }

    public static Store.Table<Honor> honors(Store s) {
        return s.table("honors", Honor.class);
    }

    public static Store.Table<Captcha> captchas(Store s) {
        return s.table("captchas", Captcha.class);
    }

    public static Store.Table<Suggestion> suggestions(Store s) {
        return s.table("suggestions", Suggestion.class);
    }

    public static Store.Table<AppVersion> appVersions(Store s) {
        return s.table("app_versions", AppVersion.class);
    }

    /** The profile row of a user, made (empty) on first use. */
    public static Profile profile(Store s, String userId) {
        synchronized (s) {
            Profile p = profiles(s).get(userId);
            if (p == null) {
                p = new Profile();
                p.user_id = userId;
                profiles(s).add(p);
            }
            return p;
        }
    }

    public static boolean areFriends(Store s, String a, String b) {
        return a != null && b != null && friendships(s).first(f ->
            (f.user_id.equals(a) && f.friend_id.equals(b)) || (f.user_id.equals(b) && f.friend_id.equals(a))) != null;
    }

    /** Makes two users friends (once). */
    public static void befriend(Store s, String a, String b) {
        synchronized (s) {
            if (!areFriends(s, a, b)) {
                Friendship f = new Friendship();
                f.user_id = a;
                f.friend_id = b;
                f.time = Store.now();
                friendships(s).add(f);
            }
        }
    }

    /** The user ids of a user's friends, in the order they became friends. */
    public static List<String> friendsOf(Store s, String userId) {
        List<String> ids = new ArrayList<>();
        for (Friendship f : friendships(s).find(f -> f.user_id.equals(userId) || f.friend_id.equals(userId))) {
            ids.add(f.user_id.equals(userId) ? f.friend_id : f.user_id);
        }
        return ids;
    }

    // Handlers.

    /** Param user_id (default: the caller): the user's details as the caller sees them. */
    static Object userDetail(Request req, Store s) {
        String id = req.param("user_id", "");
        if (id.isEmpty()) {
            id = req.userId();
        }
        User u = s.users.get(id);
        if (u == null) {
            throw new ApiException(1, "用户不存在");
        }
        Profile p = profile(s, id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.user_id);
        d.put("real_name", u.user_realname);
        d.put("icon", req.url(u.icon));
        d.put("role", roleName(u.role_code));
        d.put("sex", sexLabel(u.sex));
        d.put("age", age(p.birthday));
        d.put("birthday", text(p.birthday));
        d.put("constellation", text(p.constellation));
        d.put("signature", text(p.signature));
        d.put("html", text(p.html));
        d.put("interests", text(p.interests));
        d.put("honor", text(p.honor));
        d.put("score", p.score == null || p.score.isEmpty() ? "0" : p.score);
        d.put("level", u.user_level == null || u.user_level.isEmpty() ? "0" : u.user_level);
        d.put("user_status", number(u.user_status));
        d.put("is_friend", areFriends(s, req.userId(), id));
        School school = schoolOf(s, id);
        if (school != null) {
            Map<String, Object> edu = new LinkedHashMap<>();
            edu.put("school_id", school.school_id);
            edu.put("school_name", school.school_name);
            d.put("default_edu", edu);
        }
        return data(d);
    }

    /**
     * Params user_sex (0, 1 man, 2 woman), user_birthday, user_constellation, user_location,
     * user_interests, signs, user_html (the home page): stored for the caller.
     */
    static Object updatePersonalData(Request req, Store s) {
        String sex = req.param("user_sex", "0");
        if (!sex.matches("[012]")) {
            return result(false, "性别不正确", null);
        }
        String birthday = req.param("user_birthday", "").trim();
        if (!birthday.isEmpty() && parseDay(birthday) == null) {
            return result(false, "生日格式不正确", null);
        }
        User u = req.user();
        Profile p = profile(s, u.user_id);
        s.update(() -> {
            u.sex = sex;
            p.birthday = birthday;
            p.constellation = req.param("user_constellation", "");
            p.location = req.param("user_location", "");
            p.interests = req.param("user_interests", "");
            p.signature = req.param("signs", "");
            p.html = req.param("user_html", "");
        });
        return result(true, "保存成功", null);
    }

    /** One uploaded image: stored and served as the caller's new icon; data.photo is its address. */
    static Object editIcon(Request req, Store s) {
        if (req.files().isEmpty()) {
            return result(false, "请选择头像", null);
        }
        Request.Part part = req.files().get(0);
        User u = req.user();
        String path = "files/avatar/" + u.user_id + "-" + s.nextId() + extension(part.filename);
        s.putFile(path, part.contentType, part.bytes);
        s.update(() -> u.icon = path);
        Map<String, Object> m = result(true, "头像已更新", null);
        dataOf(m).put("photo", req.url(path));
        return m;
    }

    /** Params user_id (default: the caller), start, count: the user's friends as members. */
    static Object friendList(Request req, Store s) {
        String id = req.param("user_id", "");
        if (id.isEmpty()) {
            id = req.userId();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (String friendId : friendsOf(s, id)) {
            User f = s.users.get(friendId);
            if (f != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", f.user_id);
                m.put("real_name", f.user_realname);
                m.put("icon", req.url(f.icon));
                m.put("is_charge", 0);
                all.add(m);
            }
        }
        return page(req, all);
    }

    /** Param friend_id: a friend request from the caller, waiting for that user's answer. */
    static Object friendRequest(Request req, Store s) {
        String me = req.userId();
        String to = req.require("friend_id");
        if (s.users.get(to) == null) {
            throw new ApiException(1, "用户不存在");
        }
        synchronized (s) {
            if (to.equals(me)) {
                return result(false, "不能添加自己为好友", null);
            }
            if (areFriends(s, me, to)) {
                return result(false, "你们已经是好友了", null);
            }
            if (friendRequests(s).first(f -> f.user_id.equals(me) && f.friend_id.equals(to) && "0".equals(f.status)) != null) {
                return result(false, "已发送过好友请求，请等待对方同意", null);
            }
            FriendRequest f = new FriendRequest();
            f.user_id = me;
            f.friend_id = to;
            f.status = "0";
            f.time = Store.now();
            friendRequests(s).add(f);
        }
        return result(true, "好友请求已发送", null);
    }

    /** Params user_id, start, count: the user's medals, newest first. */
    static Object honorList(Request req, Store s) {
        String id = req.require("user_id");
        List<Honor> found = honors(s).find(h -> h.user_id.equals(id));
        Collections.reverse(found);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Honor h : found) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", h.user_id);
            m.put("title", h.title);
            m.put("icon", req.url(h.icon));
            m.put("time", h.time);
            all.add(m);
        }
        return page(req, all);
    }

    /** Params user_id, start, count: the feed items the user posted, newest first. */
    static Object messagesOf(Request req, Store s) {
        String id = req.require("user_id");
        User sender = s.users.get(id);
        if (sender == null) {
            throw new ApiException(1, "用户不存在");
        }
        List<Post> posts = MainTabsApi.items(s, p -> id.equals(p.sender));
        posts.sort(MainTabsApi.NEWEST_FIRST);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Post p : posts) {
            all.add(PublishApi.item(req, s, p));
        }
        return page(req, all);
    }

    /** Params user_id, start, count: the sites the user is a member of. */
    static Object sitesOf(Request req, Store s) {
        String id = req.require("user_id");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Site site : s.sites.find(x -> x.members.contains(id))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", site.id);
            m.put("name", site.name);
            m.put("logo", req.url("files/logo/site-" + site.id + ".png"));
            m.put("tag_name", site.name);
            m.put("tag_descript", text(site.desc));
            m.put("tag_image", req.url("files/logo/site-" + site.id + ".png"));
            m.put("user_count", String.valueOf(site.members.size()));
            m.put("fangle_count", "0");
            all.add(m);
        }
        return page(req, all);
    }

    /** The caller's bound e-mail and mobile ("" when none). */
    static Object contact(Request req, Store s) {
        Profile p = profile(s, req.userId());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("email", text(p.email));
        d.put("mobile", text(p.mobile));
        return data(d);
    }

    /** Param email: bound to the caller. */
    static Object bindEmail(Request req, Store s) {
        String email = req.param("email", "").trim();
        if (!email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            return result(false, "邮箱格式不正确", null);
        }
        Profile p = profile(s, req.userId());
        s.update(() -> p.email = email);
        return result(true, "邮箱绑定成功", null);
    }

    /** Param mobile: "sends" a new six-digit captcha for it (kept in the captchas table). */
    static Object sendCaptcha(Request req, Store s) {
        String mobile = req.param("mobile", "").trim();
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            return result(false, "手机号码不正确", null);
        }
        String me = req.userId();
        synchronized (s) {
            for (Captcha old : captchas(s).find(c -> c.user_id.equals(me))) {
                captchas(s).remove(old.id);
            }
            Captcha c = new Captcha();
            c.user_id = me;
            c.mobile = mobile;
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.sent_at = System.currentTimeMillis();
            captchas(s).add(c);
        }
        return result(true, "验证码已发送", null);
    }

    /** Params mobile, code: the last captcha sent for that mobile binds it to the caller. */
    static Object checkCaptcha(Request req, Store s) {
        String mobile = req.param("mobile", "").trim();
        String code = req.param("code", "").trim();
        String me = req.userId();
        synchronized (s) {
            Captcha c = captchas(s).first(x -> x.user_id.equals(me) && x.mobile.equals(mobile));
            if (c == null || !c.code.equals(code) || System.currentTimeMillis() - c.sent_at > CAPTCHA_MILLIS) {
                return result(false, "验证码不正确", null);
            }
            captchas(s).remove(c.id);
            profile(s, me).mobile = mobile;
        }
        return result(true, "手机绑定成功", null);
    }

    /**
     * Params old_password, which must be the caller's current password, and password (6 to 30
     * characters, no spaces): the caller's new password.
     */
    static Object resetPassword(Request req, Store s) {
        String password = req.param("password", "");
        if (password.length() < 6 || password.length() > 30 || password.contains(" ")) {
            return result(false, "密码为6-30位，不能含空格", null);
        }
        User u = req.user();
        if (!u.password.equals(req.param("old_password", ""))) {
            return result(false, "旧密码错误", null);
        }
        s.update(() -> u.password = password);
        return result(true, "密码修改成功", null);
    }

    /** Param content: the caller's feedback, kept. */
    static Object addSuggest(Request req, Store s) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return result(false, "反馈内容不能为空", null);
        }
        Suggestion g = new Suggestion();
        g.user_id = req.userId();
        g.content = content;
        g.time = Store.now();
        suggestions(s).add(g);
        return result(true, "反馈成功", g.id);
    }

    /**
     * The newest published version: {versionCode, versionName, apkUrl, changeLog} (no envelope:
     * what the update helper reads). The package is served at apkUrl.
     */
    static Object latestVersion(Request req, Store s) {
        AppVersion latest = null;
        for (AppVersion v : appVersions(s).all()) {
            if (latest == null || v.versionCode > latest.versionCode) {
                latest = v;
            }
        }
        if (latest == null) {
            throw new ApiException(404, "no version published");
        }
        if (s.file(latest.apkUrl) == null) {
            s.putFile(latest.apkUrl, "application/vnd.android.package-archive",
                ("package of version " + latest.versionName).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionCode", latest.versionCode);
        m.put("versionName", latest.versionName);
        m.put("apkUrl", req.url(latest.apkUrl));
        m.put("changeLog", latest.changeLog);
        return m;
    }

    // Shapes.

    /** A page (params start, count) of a list, with total its whole size. */
    static Map<String, Object> page(Request req, List<?> all) {
        int start = Math.max(0, number(req.param("start", "0")));
        int count = number(req.param("count", "10"));
        if (count <= 0) {
            count = 10;
        }
        int from = Math.min(start, all.size());
        int to = Math.min(all.size(), from + count);
        return Reply.list(new ArrayList<>(all.subList(from, to)), all.size());
    }

    static Map<String, Object> data(Object data) {
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** SampleResultRet: data {status, message, msg[, id]}. */
    static Map<String, Object> result(boolean status, String message, String id) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        d.put("message", message);
        d.put("msg", message);
        if (id != null) {
            d.put("id", id);
        }
        Map<String, Object> m = data(d);
        m.put("msg", message);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> dataOf(Map<String, Object> m) {
        return (Map<String, Object>) m.get("data");
    }

    /** The school of the first class the user is in, or null. */
    static School schoolOf(Store s, String userId) {
        SchoolClass c = s.classes.first(x -> x.members.contains(userId));
        return c == null ? null : s.schools.get(c.school_id);
    }

    static String roleName(String roleCode) {
        if ("2".equals(roleCode)) {
            return "老师";
        } else if ("1".equals(roleCode)) {
            return "学生";
        } else if ("3".equals(roleCode)) {
            return "家长";
        }
        return "";
    }

    /** "1" man, "2" woman, anything else unknown (""). */
    static String sexLabel(String sex) {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /** Whole years since a birthday, "" when there is none. */
    static String age(String birthday) {
        Date day = parseDay(birthday);
        if (day == null) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(day);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return String.valueOf(Math.max(0, years));
    }

    /** A day written as yyyy年MM月dd日 (as the app sends it) or yyyy-MM-dd; null otherwise. */
    static Date parseDay(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (String pattern : new String[] {"yyyy年MM月dd日", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            try {
                return f.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? ".jpg" : filename.substring(dot);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
