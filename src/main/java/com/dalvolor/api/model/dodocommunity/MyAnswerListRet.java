/*
 * Holds one entry of an answer list: the question's id, title and asker, the answer's id, content
 * and author, count strings, a timestamp and a list of inner Tags. Unlike NoticeDetailRet and the
 * other Ret classes here, it does not extend BaseRet and only implements Serializable, so it
 * carries none of BaseRet's members. Each getter returns its field as stored and each setter
 * overwrites it, with no validation.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的回答
 */
public class MyAnswerListRet implements Serializable {

    /**
     * question_id and answer_id are ints that default to 0 when never set, while the user ids
     * beside them are Strings.
     */
    private int question_id; //问题id
    private String question_title;//问题title
    private String question_user_id;//问题user_id
    private String question_real_name;//问题真实姓名
    private String icon;//头像
    private int answer_id;//回答id
    private String answer_content;//回答内容
    /**
     * The counts answer_count, comment_count, agree and against are Strings, so comparing or
     * adding them needs parsing first. For example, "9" sorts after "10" when compared as text.
     */
    private String answer_count;//回答数
    private String answer_user_id; //回答者user_id
    private String answer_real_name;//回答者真实姓名
    private String answer_user_icon; //回答者头像
    private String comment_count; //评论数量
    private String agree; //赞同数量
    private String against; //反对数量
    /**
     * The timestamp is a String with no format imposed here, and it is stored exactly as given.
     */
    private String timestamp;
    /**
     * Stored and returned by reference, and null until setTags is called, so iterating the result
     * of getTags on an unset object throws NullPointerException.
     */
    private List<Tags> tags;

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }
    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_title(String question_title) {
        this.question_title = question_title;
    }
    public String getQuestion_title() {
        return question_title;
    }

    public void setQuestion_user_id(String question_user_id) {
        this.question_user_id = question_user_id;
    }
    public String getQuestion_user_id() {
        return question_user_id;
    }

    public void setQuestion_real_name(String question_real_name) {
        this.question_real_name = question_real_name;
    }
    public String getQuestion_real_name() {
        return question_real_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getIcon() {
        return icon;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }
    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }
    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }
    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }
    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public void setAnswer_real_name(String answer_real_name) {
        this.answer_real_name = answer_real_name;
    }
    public String getAnswer_real_name() {
        return answer_real_name;
    }

    public void setAnswer_user_icon(String answer_user_icon) {
        this.answer_user_icon = answer_user_icon;
    }
    public String getAnswer_user_icon() {
        return answer_user_icon;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }
    public String getComment_count() {
        return comment_count;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }
    public String getAgree() {
        return agree;
    }

    public void setAgainst(String against) {
        this.against = against;
    }
    public String getAgainst() {
        return against;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    public String getTimestamp() {
        return timestamp;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }
    public List<Tags> getTags() {
        return tags;
    }

    /**
     * Inner, non-static class. Outside code creates one through an enclosing instance, as
     * answer.new Tags(), and Java serialization of a Tags also writes that enclosing
     * MyAnswerListRet.
     */
    public class Tags implements Serializable {

        /**
         * tag_id reads 0 when never set.
         */
        private int tag_id; //标签id
        private String tag_name; //标签名称

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }
        public int getTag_id() {
            return tag_id;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
        public String getTag_name() {
            return tag_name;
        }

    }
}
