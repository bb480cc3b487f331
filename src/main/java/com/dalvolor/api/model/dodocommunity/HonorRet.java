package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A medal of a user: title, icon and when it was given. One made with no user id stands for "no
 * medals".
 */
public class HonorRet implements Serializable {
    private String user_id;
    private String icon;
    private String title;
    private String time;

    public String getUser_id() {
        return user_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
