package com.dalvolor.community.model;

import java.io.Serializable;

/**
 * A contact of the signed-in user (a friend or a chat partner): user id, name and icon. Kept in
 * the user cache, so every field has a setter.
 */
public class DdContact implements Serializable {
    private String user_id;
    private String real_name;
    private String icon;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
