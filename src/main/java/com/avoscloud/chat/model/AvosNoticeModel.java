package com.avoscloud.chat.model;

import com.dalvolor.api.model.dodocommunity.MessageFlowRet;

import java.io.Serializable;

/**
 * A push message of the community: its title and the feed item it tells of (notice).
 */
public class AvosNoticeModel implements Serializable {
    private String title;
    private MessageFlowRet.MessageFlowData notice;

    public String getTitle() {
        return title;
    }

    public MessageFlowRet.MessageFlowData getNotice() {
        return notice;
    }
}
