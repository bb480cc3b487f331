package com.avoscloud.chat.model;

import com.dalvolor.community.model.DdContact;

import java.io.Serializable;

/**
 * A user as the avatar lookup answers it: user id, name and icon.
 */
public class BaseUserData implements Serializable {
    private String user_id;
    private String real_name;
    private String icon;

    /** The same user as a contact for the user cache. */
    public DdContact toFriendsMember() {
        DdContact contact = new DdContact();
        contact.setUser_id(user_id);
        contact.setReal_name(real_name);
        contact.setIcon(icon);
        return contact;
    }
}
