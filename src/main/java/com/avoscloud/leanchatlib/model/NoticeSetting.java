/*
 * Serializable bean of notification preferences: a picture-upload mode string plus six boolean
 * flags, each read and written through its own getter and setter pair with no checks. A fresh
 * instance holds null for the mode and false for every flag until setters run.
 */
package com.avoscloud.leanchatlib.model;

import java.io.Serializable;

public class NoticeSetting implements Serializable{
    
    /**
     * Kept exactly as given; any String, null included, is accepted.
     */
    private String uploadPicMode;
    
    /**
     * Field names start with a capital while setter parameters are lowercase, so the setters
     * assign without a this qualifier; the boolean getters use the get prefix rather than is.
     */
    private boolean Assignment;
    private boolean Friend;
    private boolean Message;
    private boolean Night;
    private boolean Vibrate;
    private boolean Sound;
    
    public String getUploadPicMode() {
        return uploadPicMode;
    }
    
    public void setUploadPicMode(String uploadPicMode) {
        this.uploadPicMode = uploadPicMode;
    }
    
    public boolean getAssignment() {
        return Assignment;
    }
    
    public void setAssignment(boolean assignment) {
        Assignment = assignment;
    }
    
    public boolean getFriend() {
        return Friend;
    }
    
    public void setFriend(boolean friend) {
        Friend = friend;
    }
    
    public boolean getMessage() {
        return Message;
    }
    
    public void setMessage(boolean message) {
        Message = message;
    }
    
    public boolean getNight() {
        return Night;
    }
    
    public void setNight(boolean night) {
        Night = night;
    }
    
    public boolean getSound() {
        return Sound;
    }
    
    public void setSound(boolean sound) {
        Sound = sound;
    }
    
    public boolean getVibrate() {
        return Vibrate;
    }
    
    public void setVibrate(boolean vibrate) {
        Vibrate = vibrate;
    }
}
