/*
 * Holds a message result that extends BaseRet. It has String fields for the letter's id, sender,
 * target label and name, title, content, attachment file name and URL, and media, plus a long
 * creation date and one inner User_info for the target. Accessors copy values in and out directly
 * without conversion. Its User_info is a separate inner class from MetalDetailRet.User_info,
 * holding id, name, icon and type, so the two types are not interchangeable.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class SendMessageInfoRet extends BaseRet implements Serializable {
    private String letter_id;
    private String letter_from;
    private String letter_target_label;
    private String letter_target_name;
    private String letter_title;
    private String letter_content;
    private String letter_attachment_filename;
    private String letter_attachment_url;
    private String letter_media;
    /**
     * The creation date is a long, unlike the String times in the other classes here. It is 0 when
     * never set, and this class fixes no unit for it.
     */
    private long letter_create_date;
    /**
     * Null until setTarget_info is called, so getTarget_info().getName() throws
     * NullPointerException on an unset object.
     */
    private User_info target_info;

    public void setLetter_id(String letter_id) {
        this.letter_id = letter_id;
    }

    public String getLetter_id() {
        return letter_id;
    }

    public void setLetter_from(String letter_from) {
        this.letter_from = letter_from;
    }

    public String getLetter_from() {
        return letter_from;
    }

    public void setLetter_target_label(String letter_target_label) {
        this.letter_target_label = letter_target_label;
    }

    public String getLetter_target_label() {
        return letter_target_label;
    }

    public void setLetter_target_name(String letter_target_name) {
        this.letter_target_name = letter_target_name;
    }

    public String getLetter_target_name() {
        return letter_target_name;
    }

    public void setLetter_title(String letter_title) {
        this.letter_title = letter_title;
    }

    public String getLetter_title() {
        return letter_title;
    }

    public void setLetter_content(String letter_content) {
        this.letter_content = letter_content;
    }

    public String getLetter_content() {
        return letter_content;
    }

    public void setLetter_attachment_filename(String letter_attachment_filename) {
        this.letter_attachment_filename = letter_attachment_filename;
    }

    public String getLetter_attachment_filename() {
        return letter_attachment_filename;
    }

    public void setLetter_attachment_url(String letter_attachment_url) {
        this.letter_attachment_url = letter_attachment_url;
    }

    public String getLetter_attachment_url() {
        return letter_attachment_url;
    }

    public void setLetter_media(String letter_media) {
        this.letter_media = letter_media;
    }

    public String getLetter_media() {
        return letter_media;
    }

    public void setLetter_create_date(long letter_create_date) {
        this.letter_create_date = letter_create_date;
    }

    public long getLetter_create_date() {
        return letter_create_date;
    }

    public User_info getTarget_info() {
        return target_info;
    }

    public void setTarget_info(User_info target_info) {
        this.target_info = target_info;
    }

    /**
     * Inner, non-static class. An instance needs an enclosing SendMessageInfoRet, created as
     * msg.new User_info(), and Java serialization writes that enclosing object along with it.
     */
    public class User_info implements Serializable {

        private String id;
        private String name;
        private String icon;
        /**
         * type is a free-form String, and nothing here limits its values.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
