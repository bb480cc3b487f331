/*
 * Serializable pair of a photo id string and a photo URL string, both set by the constructor and
 * replaceable later through setters. Neither value is checked, so either may be null.
 */
package com.avoscloud.leanchatlib.model;

import java.io.Serializable;

public class PhotoData implements Serializable{
    private String photo_id;
    private String photo_Url;

    public PhotoData(String photo_id,String photo_Url){
        this.photo_id=photo_id;
        this.photo_Url=photo_Url;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_Url() {
        return photo_Url;
    }

    public void setPhoto_Url(String photo_Url) {
        this.photo_Url = photo_Url;
    }
}
