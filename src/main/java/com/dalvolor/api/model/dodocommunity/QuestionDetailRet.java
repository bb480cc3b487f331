/*
 * Holds one question as read-only data, with a nested holder for the asker. No constructor or
 * setter assigns any field, so only Java serialization or reflection fills them, and fields left
 * unfilled stay null.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A question: title, description, tags, who asked it (user_info), comment and collect counts, and
 * whether the signed-in user collected it (my_collect "1").
 */
public class QuestionDetailRet implements Serializable {
    private String title;
    private String desc;
    private List<String> tag;
    private UserInfo user_info;
    /**
     * The counts and my_collect are text, not numbers, so a caller must parse the counts before
     * any arithmetic and compare my_collect as a string.
     */
    private String comment_count;
    private String collect_count;
    private String my_collect;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getTag() {
        return tag;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getMy_collect() {
        return my_collect;
    }

    /**
     * Who asked.
     */
    public static class UserInfo implements Serializable {
        private String real_name;
        private String icon;

        public String getReal_name() {
            return real_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
