/*
 * Holds one user's profile as plain fields read through getters; icon is the only field with a
 * setter, so it is the only one a caller can replace once the object is filled.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A user's profile as seen by the signed-in user: name, icon, role, sex, birthday, signature and
 * interests, score and level, honour (user_status 2), default school and whether the two are
 * friends.
 */
public class UserInfoForIdRet implements Serializable {
    private String user_id;
    private String real_name;
    private String icon;
    private String role;
    private String sex;
    /**
     * age, birthday and constellation are separate text fields, and nothing here derives one from
     * another, so they can disagree if the values filled in do.
     */
    private String age;
    private String birthday;
    private String constellation;
    private String signature;
    private String html;
    private String interests;
    private String honor;
    private String score;
    private String level;
    /**
     * An int whose codes this class does not interpret; a value never filled in reads as 0.
     */
    private int user_status;
    private boolean is_friend;
    /**
     * Stays null when no school was filled in, so callers should check it before reading the
     * school id or name.
     */
    private DefaultEdu default_edu;

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The only setter, so the icon is the one field that can change after the object is filled.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRole() {
        return role;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getSignature() {
        return signature;
    }

    public String getHtml() {
        return html;
    }

    public String getInterests() {
        return interests;
    }

    public String getHonor() {
        return honor;
    }

    public String getScore() {
        return score;
    }

    public String getLevel() {
        return level;
    }

    public int getUser_status() {
        return user_status;
    }

    /**
     * This boolean getter takes the get prefix, unlike SiteDetailRet's is_admin().
     */
    public boolean getIs_friend() {
        return is_friend;
    }

    public DefaultEdu getDefault_edu() {
        return default_edu;
    }

    /**
     * The school the user belongs to by default.
     */
    public static class DefaultEdu implements Serializable {
        private String school_id;
        private String school_name;

        public String getSchool_id() {
            return school_id;
        }

        public String getSchool_name() {
            return school_name;
        }
    }
}
