/*
 * Defines the attribute key names used on chat conversations, and two static helpers that read a
 * conversation's type and id attributes as strings. Each ATTR_ constant is the matching plain key
 * with an "attr." prefix.
 */
package com.dalvolor.community.model;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class ConversationGroup {
    public static final String CONVID_KEY = "convid";
    public static final String TYPE_KEY = "convtype";
    public static final String ATTR_CONVID_KEY = "attr.convid";
    public static final String ATTR_TYPE_KEY = "attr.convtype";
    public static final String NAME_KEY = "name";
    public static final String GROUP_KEY = "group";
    public static final String ATTR_GROUP_KEY = "attr.group";
    public static final String CONV_AVATAR_KEY = "conv_avatar";
    public static final String ATTR_CONV_AVATAR_KEY = "attr.conv_avatar";

    /**
     * Reads the TYPE_KEY attribute. A null conversation throws NullPointerException, which is
     * caught and gives null, the same result as a missing attribute.
     */
    public static String convtypeOfConversation(AVIMConversation conversation) {
        String typeString = null;
        try {
            typeString = (String) conversation.getAttribute(ConversationGroup.TYPE_KEY);
        } catch (NullPointerException E) {
            E.printStackTrace();
        }
        return typeString;
    }

    /**
     * Works like the type lookup but reads CONVID_KEY, so the local typeString holds the id here.
     */
    public static String convidOfConversation(AVIMConversation conversation) {
        String typeString = null;
        try {
            typeString = (String) conversation.getAttribute(CONVID_KEY);
        } catch (NullPointerException E) {
            E.printStackTrace();
        }
        return typeString;
    }
}
