package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended teacher of a school: name, icon, subject and medals (honor).
 */
public class TeacherUser implements Serializable {
    private String user_id;
    private String real_name;
    private String icon;
    private String subject;
    private List<Honor> honor;

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubject() {
        return subject;
    }

    public List<Honor> getHonor() {
        return honor;
    }

    /**
     * A medal of the teacher, shown by its icon.
     */
    public static class Honor implements Serializable {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
