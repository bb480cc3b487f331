/*
 * Wraps a single MessageOptionEventData in a Serializable holder; the constructor and setData
 * store the reference as given, with no null check, and getData returns it.
 */
package com.dalvolor.community.event;

import com.dalvolor.community.model.MessageOptionEventData;

import java.io.Serializable;

/**
 * 消息体结构
 */
public class MessageOptionEvent implements Serializable{

    private MessageOptionEventData data;

    public MessageOptionEvent(MessageOptionEventData data){
        this.data = data;
    }

    public MessageOptionEventData getData() {
        return data;
    }

    public void setData(MessageOptionEventData data) {
        this.data = data;
    }

}
