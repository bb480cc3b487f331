/*
 * Serializable bean with three string fields and one int field, each with a plain getter and
 * setter.
 */
package com.dalvolor.community.model;

import java.io.Serializable;

public class LoadIngModel implements Serializable{
    private String app_key;
    private String app_img;
    private String app_url;
    /**
     * Primitive int, so it reads 0 until set rather than null. This class fixes no unit for it.
     */
    private int app_time;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_img() {
        return app_img;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public int getApp_time() {
        return app_time;
    }

    public void setApp_time(int app_time) {
        this.app_time = app_time;
    }
}
