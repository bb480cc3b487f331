package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A student of a class: user id, name and small avatar.
 */
public class ClassStudentRet implements Serializable {
    private String user_id;
    private String user_realname;
    private String user_avatar_64;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public String getUser_avatar_64() {
        return user_avatar_64;
    }
}
