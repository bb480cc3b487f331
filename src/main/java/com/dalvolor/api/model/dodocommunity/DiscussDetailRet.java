/*
 * Holds one discussion as read-only data: a top-level record with two nested holders, for the
 * author's icon and name and for the like counters, all reached through getters. No constructor or
 * setter assigns any field here, so only Java serialization or reflection can fill them. Until
 * then the strings, the list and the nested objects are null and the counters are 0.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A discussion: title, content, kind, time, tags, its author (user_info) and its likes (favorite).
 */
public class DiscussDetailRet implements Serializable {
    private String title;
    private String content;
    private String time;
    private String discuss_content_type_name;
    /**
     * getTags hands back this list itself, not a copy, so any change a caller makes to it shows up
     * in this object.
     */
    private List<String> tags;
    private UserInfo user_info;
    private Favorite favorite;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getDiscuss_content_type_name() {
        return discuss_content_type_name;
    }

    public List<String> getTags() {
        return tags;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    /**
     * The author.
     */
    public static class UserInfo implements Serializable {
        private String icon;
        private String real_name;

        public String getIcon() {
            return icon;
        }

        public String getReal_name() {
            return real_name;
        }
    }

    /**
     * Likes: how many, and whether the signed-in user liked it (my_favorite 1).
     */
    public static class Favorite implements Serializable {
        private int favorite_total;
        private int my_favorite;

        public int getFavorite_total() {
            return favorite_total;
        }

        public int getMy_favorite() {
            return my_favorite;
        }
    }
}
