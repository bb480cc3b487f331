/*
 * Holds one album record as string fields on top of the shared BaseRet response fields, with a
 * plain getter and setter per field. Every value is kept as text exactly as set, including the
 * count, time and flag fields. Nothing is parsed or range-checked here, and any field never set
 * stays null.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class AlbumDataRet extends BaseRet implements Serializable{




    private String album_id;
    private String album_name;
    private String album_cover;//对应字段描述 有封面图片地址
    private String album_purview;
    /**
     * The album count is a String, so callers that need a number must parse it and handle null or
     * non-numeric text themselves.
     */
    private String album_num;
    private String album_def;//对应字段描述 是否默认相册
    private String album_time;
    private String album_xtype;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_cover() {
        return album_cover;
    }

    public void setAlbum_cover(String album_cover) {
        this.album_cover = album_cover;
    }

    public String getAlbum_purview() {
        return album_purview;
    }

    public void setAlbum_purview(String album_purview) {
        this.album_purview = album_purview;
    }

    public String getAlbum_num() {
        return album_num;
    }

    public void setAlbum_num(String album_num) {
        this.album_num = album_num;
    }

    public String getAlbum_def() {
        return album_def;
    }

    public void setAlbum_def(String album_def) {
        this.album_def = album_def;
    }

    public String getAlbum_time() {
        return album_time;
    }

    public void setAlbum_time(String album_time) {
        this.album_time = album_time;
    }

    public String getAlbum_xtype() {
        return album_xtype;
    }

    public void setAlbum_xtype(String album_xtype) {
        this.album_xtype = album_xtype;
    }
}
