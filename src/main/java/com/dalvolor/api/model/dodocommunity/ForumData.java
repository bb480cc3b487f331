/*
 * Carries one listed forum discussion as seven values that the constructor sets all at once and
 * the getters only read. No method here changes a field afterwards, so an instance keeps what it
 * was built with.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A discussion of a site's forum as listed: ids, title, full title, author name, reply count and
 * the discussion's kind.
 */
public class ForumData implements Serializable {
    private String id;
    private String discuss_id;
    private String discuss_title;
    private String full_title;
    private String discuss_rname;
    /**
     * reply_count is a primitive int, so it can't be null, and the constructor stores whatever it
     * is given, negatives included, with no check.
     */
    private int reply_count;
    private String discuss_content_type_name;

    /**
     * Arguments are stored in the order given; the String arguments are not checked, so any of
     * them may be null.
     */
    public ForumData(String id, String discuss_id, String discuss_title, String full_title,
                     String discuss_rname, int reply_count, String discuss_content_type_name) {
        this.id = id;
        this.discuss_id = discuss_id;
        this.discuss_title = discuss_title;
        this.full_title = full_title;
        this.discuss_rname = discuss_rname;
        this.reply_count = reply_count;
        this.discuss_content_type_name = discuss_content_type_name;
    }

    public String getId() {
        return id;
    }

    public String getDiscuss_id() {
        return discuss_id;
    }

    public String getDiscuss_title() {
        return discuss_title;
    }

    public String getFull_title() {
        return full_title;
    }

    public String getDiscuss_rname() {
        return discuss_rname;
    }

    public int getReply_count() {
        return reply_count;
    }

    public String getDiscuss_content_type_name() {
        return discuss_content_type_name;
    }
}
