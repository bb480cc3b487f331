package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A friend request to the signed-in user: who sent it (sender) and the request itself (content).
 */
public class NoticeFriendRet implements Serializable {
    private Sender sender;
    private Content content;

    public Sender getSender() {
        return sender;
    }

    public Content getContent() {
        return content;
    }

    /**
     * The user asking to be a friend.
     */
    public static class Sender implements Serializable {
        private String user_id;
        private String real_name;
        private String icon;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * The request: its id and its note.
     */
    public static class Content implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
