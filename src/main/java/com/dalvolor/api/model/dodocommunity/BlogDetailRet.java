package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A blog post: title, content, tags, author, time (timestamp in seconds), like count and whether
 * the signed-in user liked it (my_favorite "1").
 */
public class BlogDetailRet implements Serializable {
    private String title;
    private String content;
    private String tags;
    private String icon;
    private String real_name;
    private String timestamp;
    private String favorite_count;
    private String my_favorite;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public String getIcon() {
        return icon;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public String getMy_favorite() {
        return my_favorite;
    }
}
