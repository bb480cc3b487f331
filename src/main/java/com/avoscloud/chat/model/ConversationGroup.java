/*
 * Static helpers each read one string attribute from an AVIMConversation, using the key constants
 * declared here, so callers share one set of attribute names. Each helper catches only
 * NullPointerException, so a null conversation prints a stack trace and yields null instead of
 * throwing.
 */
package com.avoscloud.chat.model;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class ConversationGroup {
  /**
   * These are the keys the getters below read, so they must match the attribute names stored on
   * the conversation.
   */
  public static final String TYPE_KEY = "convtype";
  public static final String CONVID_KEY = "convid";
  public static final String AVATAR_KEY = "conv_avatar";
  public static final String NAME_KEY = "name";

  public static String convtypeOfConversation(AVIMConversation conversation) {
    String convtype = null;
    try {
      // The catch does not cover the cast, so a non-String value under this key throws
      // ClassCastException to the caller.
      convtype = (String) conversation.getAttribute(TYPE_KEY);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return convtype;
  }

  public static String convidOfConversation(AVIMConversation conversation) {
    String convid = null;
    try {
      convid = (String) conversation.getAttribute(CONVID_KEY);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return convid;
  }

  public static String avatarOfConversation(AVIMConversation conversation) {
    String avatar = null;
    try {
      avatar = (String) conversation.getAttribute(AVATAR_KEY);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return avatar;
  }

  public static String nameOfConversation(AVIMConversation conversation) {
    String groupname = null;
    try {
      groupname = (String) conversation.getAttribute(NAME_KEY);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return groupname;
  }

}
