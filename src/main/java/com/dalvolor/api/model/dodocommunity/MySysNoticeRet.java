package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A system notice of the signed-in user: the notice itself (base: id, read status "1" unread / "0"
 * read, time), what it is about (body: id, type, title), who caused it (sender) and that user's
 * name (user_info).
 */
public class MySysNoticeRet implements Serializable {
    private Base base;
    private Body body;
    private Sender sender;
    private UserInfo user_info;

    public Base getBase() {
        return base;
    }

    public Body getBody() {
        return body;
    }

    public Sender getSender() {
        return sender;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    /**
     * The notice: id, read status and time ("yyyy-MM-dd HH:mm:ss").
     */
    public static class Base implements Serializable {
        private String id;
        private String status;
        private String time;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * What the notice is about: the item's id, its type and a title line.
     */
    public static class Body implements Serializable {
        private String id;
        private String type;
        private String title;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Who caused the notice: id, name and kind (for example "applySite").
     */
    public static class Sender implements Serializable {
        private String sender_id;
        private String sender_name;
        private String sender_type;

        public String getSender_id() {
            return sender_id;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getSender_type() {
            return sender_type;
        }
    }

    /**
     * The name of the user who caused the notice.
     */
    public static class UserInfo implements Serializable {
        private String real_name;

        public String getReal_name() {
            return real_name;
        }
    }
}
