package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.Date;
import java.util.List;

/**
 * A row of the recent conversations list: a conversation and its last message, once known.
 */
public class Room {
    private AVIMConversation conversation;
    private AVIMMessage lastMessage;

    public Room(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }

    public String getConversationId() {
        return conversation.getConversationId();
    }

    public AVIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(AVIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * When the conversation last changed: the time of its last message when that is known, else
     * the conversation's last message or update time, else 0.
     */
    public long getLastModifyTime() {
        if (lastMessage != null) {
            return lastMessage.getTimestamp();
        }
        if (conversation != null) {
            Date date = conversation.getLastMessageAt();
            if (date == null) {
                date = conversation.getUpdatedAt();
            }
            if (date != null) {
                return date.getTime();
            }
        }
        return 0;
    }

    /** Answers a lookup of several rooms. */
    public interface MultiRoomsCallback {
        void done(List<Room> rooms, AVException exception);
    }
}
