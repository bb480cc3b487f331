package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A photo: its address, description, comment and like counts, and whether the signed-in user liked
 * it (my_favorite "1").
 */
public class PhotoDetailRet implements Serializable {
    private String id;
    private String photo;
    private String desc;
    private String comment_count;
    private String favorite_count;
    private String my_favorite;

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDesc() {
        return desc;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public String getMy_favorite() {
        return my_favorite;
    }
}
