/*
 * Holds a blog detail result that extends BaseRet. A seven-argument constructor fills blog_id,
 * title, desc, comment_count, athor, blog_vnum and blog_time, and setters fill the other fields
 * later. getTitle and getDesc rewrite the quote entities in their stored text on each read, so
 * reading changes state; every other accessor passes its field through unchanged.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class SiteBlogDetailRet extends BaseRet implements Serializable {

    /**
     * Fields the constructor does not take, such as blog_title, timestamp, user_info and
     * blog_class, start as null, and favorite_count and my_favorite start at 0.
     */
    private String blog_id;
    private String blog_title;
    /**
     * title and blog_title are separate fields. The constructor fills only title, and
     * getBlog_title returns blog_title without any quote replacement.
     */
    private String title;
    private String desc;
    private String timestamp;
    private String comment_count;
    private String athor;
    private int favorite_count;
    private int my_favorite;
    private UserData user_info;
    private BlogType blog_class;
    private String blog_vnum;
    private String blog_time;

    public String getBlog_time() {
        return blog_time;
    }

    public void setBlog_time(String blog_time) {
        this.blog_time = blog_time;
    }

    public String getBlog_vnum() {
        return blog_vnum;
    }

    public void setBlog_vnum(String blog_vnum) {
        this.blog_vnum = blog_vnum;
    }

    /**
     * This is the only constructor, so Java supplies no no-argument one. Any code that builds
     * instances must pass all seven values in this order, and nulls are stored as given.
     */
    public SiteBlogDetailRet(String blog_id, String title, String desc, String comment_count, String athor, String blog_vnum, String blog_time) {
        this.blog_id = blog_id;
        this.title = title;
        this.desc = desc;
        this.comment_count = comment_count;
        this.athor = athor;
        this.blog_vnum = blog_vnum;
        this.blog_time = blog_time;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    /**
     * Turns both &ldquo; and &rdquo; into a plain double quote, so &ldquo;Hi&rdquo; becomes "Hi"
     * and the open/close distinction is lost. The result is written back into the field, so later
     * calls find nothing left to replace. A null title is returned as null, as in getDesc.
     */
    public String getTitle() {
        if (title != null) {
            title = title.replaceAll("&ldquo;", "\"");
            title = title.replaceAll("&rdquo;", "\"");
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Works the same way as getTitle. For example, a stored desc of "a &rdquo;b" becomes "a "b"
     * and is written back into desc, and null stays null. replaceAll treats its first argument as
     * a regular expression, and these patterns match literally because they contain no regex
     * metacharacters.
     */
    public String getDesc() {
        if (desc != null) {
            desc = desc.replaceAll("&ldquo;", "\"");
            desc = desc.replaceAll("&rdquo;", "\"");
        }
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public int getMy_favorite() {
        return my_favorite;
    }

    public void setMy_favorite(int my_favorite) {
        this.my_favorite = my_favorite;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAthor() {
        return athor;
    }

    public void setAthor(String athor) {
        this.athor = athor;
    }

    public String getBlog_title() {
        return blog_title;
    }

    public void setBlog_title(String blog_title) {
        this.blog_title = blog_title;
    }

    public UserData getUser_info() {
        return user_info;
    }

    public void setUser_info(UserData user_info) {
        this.user_info = user_info;
    }

    public BlogType getBlog_class() {
        return blog_class;
    }

    public void setBlog_class(BlogType blog_class) {
        this.blog_class = blog_class;
    }

    /**
     * BlogType keeps class_id as a String, whereas SpaceBlogDetailRet.Blog_class keeps it as an
     * int.
     */
    public class BlogType implements Serializable {

        private String class_id;
        private String class_name;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
