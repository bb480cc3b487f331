/*
 * Holds a blog detail result that extends BaseRet and is filled through setters. It declares no
 * constructor, so Java gives it a public no-argument one. It differs from SiteBlogDetailRet in
 * three ways: comment_count is an int, blog_view stands where blog_vnum and blog_time are, and
 * getDesc, like getTitle, returns the stored text without entity replacement. The nested User_info
 * and Blog_class hold user and class data.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class SpaceBlogDetailRet extends BaseRet implements Serializable {

    private String blog_id;
    private String title;
    private String desc;
    private String timestamp;
    /**
     * comment_count, favorite_count and my_favorite are ints and read 0 when never set.
     */
    private int comment_count;
    private int favorite_count;
    private int my_favorite;
    /**
     * Both nested objects are null until their setters run, so chained calls such as
     * getUser_info().getIcon() throw NullPointerException on an unset instance.
     */
    private User_info user_info;
    private Blog_class blog_class;
    /**
     * blog_view is a String, so any numeric use needs parsing by the caller.
     */
    private String blog_view;

    public String getBlog_view() {
        return blog_view;
    }

    public void setBlog_view(String blog_view) {
        this.blog_view = blog_view;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns title as stored. Unlike SiteBlogDetailRet.getTitle, it does not replace &ldquo; or
     * &rdquo;.
     */
    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setMy_favorite(int my_favorite) {
        this.my_favorite = my_favorite;
    }

    public int getMy_favorite() {
        return my_favorite;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setBlog_class(Blog_class blog_class) {
        this.blog_class = blog_class;
    }

    public Blog_class getBlog_class() {
        return blog_class;
    }

    public void setUser_info(User_info user_info) {
        this.user_info = user_info;
    }

    public User_info getUser_info() {
        return user_info;
    }

    /**
     * Inner, non-static class with the same seven fields as MetalDetailRet.User_info but a
     * distinct type, so instances cannot be passed between the two. Creating one from outside
     * takes an enclosing instance, as detail.new User_info().
     */
    public class User_info {

        private String user_id;
        private String user_name;
        private String real_name;
        private String sex;
        private String icon;
        private int role_code;
        private String role;

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setRole_code(int role_code) {
            this.role_code = role_code;
        }

        public int getRole_code() {
            return role_code;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getRole() {
            return role;
        }
    }

    public class Blog_class {

        /**
         * class_id is an int here and defaults to 0 when unset, whereas SiteBlogDetailRet.BlogType
         * stores it as a String.
         */
        private int class_id;
        private String class_name;

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
