package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * An admin of a school, class or site: user id, name, icon, and whether this admin is the one in
 * charge (is_charge 1).
 */
public class AdminMember implements Serializable {
    private String user_id;
    private String real_name;
    private String icon;
    private int is_charge;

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

    public int getIs_charge() {
        return is_charge;
    }

    public void setIs_charge(int is_charge) {
        this.is_charge = is_charge;
    }
}
