// Replacement of the community's API server for tests: the invitation codes of schools and classes.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * mobile/resetrelationcode gives a school or class a new invitation code; mobile/updaterelationstatus
 * turns its code on ("1") or off. Params relation_type ("1" school, "2" class), relation_school,
 * relation_class (classes), relation_status. Only a teacher of the class (for a school: of one of
 * its classes) may do either.
 */
public final class RelationCodeApi {

    /** Whether the code of a school ("school:ID") or class ("class:ID") is on; no row means on. */
    public static final class RelationStatus implements Entity {
        public String id;
        public String status;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RelationCodeApi() {
    }

    public static void register(Router r, Store s) {
        r.add("mobile/resetrelationcode", req -> reset(req, s));
        r.add("mobile/updaterelationstatus", req -> update(req, s));
    }

    /** A new six-character code: {"data":{"relation_code":CODE,"relation_status":STATUS}}. */
    static Object reset(Request req, Store s) {
        Object target = target(req, s);
        String status = setStatus(req, s, target);
        String code = newCode(s);
        s.update(() -> {
            if (target instanceof School) {
                ((School) target).invite_code = code;
            } else {
                ((SchoolClass) target).invite_code = code;
            }
        });
        Map<String, Object> m = Reply.ok();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("relation_code", code);
        data.put("relation_status", status);
        m.put("data", data);
        return m;
    }

    /** {"data":{"status":true}} once the status is kept. */
    static Object update(Request req, Store s) {
        setStatus(req, s, target(req, s));
        return OpenIdApi.status(true, "");
    }

    /** The school or class of the params, after checking that the token's user teaches there. */
    private static Object target(Request req, Store s) {
        String type = req.require("relation_type");
        School school = s.schools.get(req.require("relation_school"));
        if (school == null) {
            throw new ApiException(4, "学校不存在");
        }
        String userId = req.userId();
        if (type.equals("1")) {
            if (s.classes.first(c -> c.school_id.equals(school.school_id) && userId.equals(c.teacher)) == null) {
                throw new ApiException(5, "只有本校老师可以修改邀请码");
            }
            return school;
        }
        if (type.equals("2")) {
            SchoolClass cls = s.classes.get(req.require("relation_class"));
            if (cls == null || !school.school_id.equals(cls.school_id)) {
                throw new ApiException(4, "班级不存在");
            }
            if (!userId.equals(cls.teacher)) {
                throw new ApiException(5, "只有班主任可以修改邀请码");
            }
            return cls;
        }
        throw new ApiException(1, "unknown relation_type " + type);
    }

    private static String setStatus(Request req, Store s, Object target) {
        String status = req.param("relation_status", "1").equals("0") ? "0" : "1";
        String id = target instanceof School
            ? "school:" + ((School) target).school_id : "class:" + ((SchoolClass) target).class_id;
        Store.Table<RelationStatus> table = s.table("relation_status", RelationStatus.class);
        s.update(() -> {
            RelationStatus row = table.get(id);
            if (row == null) {
                row = new RelationStatus();
                row.id = id;
                table.add(row);
            }
            row.status = status;
        });
        return status;
    }

    private static String newCode(Store s) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            String code = sb.toString();
            if (s.schools.first(x -> code.equalsIgnoreCase(x.invite_code)) == null
                && s.classes.first(x -> code.equalsIgnoreCase(x.invite_code)) == null) {
                return code;
            }
        }
    }
}
