/*
 * Holds one inbox letter. Only time and has_read have setters, so after a holder is filled a
 * caller can rewrite the shown time or the read flag, while the sender, title and content stay as
 * filled.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A letter in the signed-in user's inbox: sender, title, content, time ("yyyy-MM-dd HH:mm:ss") and
 * whether it was read (has_read).
 */
public class ReceiveMessageInfoRet implements Serializable {
    private String id;
    private String sender_id;
    private String sender_name;
    private String sender_icon;
    private String title;
    private String content;
    private String time;
    /**
     * has_read is an int, so a holder whose flag was never set reads as 0.
     */
    private int has_read;

    public String getId() {
        return id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_icon() {
        return sender_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHas_read() {
        return has_read;
    }

    public void setHas_read(int has_read) {
        this.has_read = has_read;
    }
}
