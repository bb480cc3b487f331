package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A user named in another item (an author, a person an evaluation is about): id, name and icon.
 */
public class UserData implements Serializable {
    private String user_id;
    private String real_name;
    private String icon;

    public String getUser_id() {
        return user_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIcon() {
        return icon;
    }
}
