/*
 * Holds one site activity as string fields that a caller fills through setters, one per field,
 * each storing its argument unchecked, null included. Getters expose the id, the two dates, the
 * title, the type id, the logo, the over flag and the participant count. No code here parses or
 * compares these strings.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * An activity of a site: title, type, dates, place, images, whether it is over ("1") and how many
 * take part.
 */
public class SiteActivityData implements Serializable {
    private String id;
    private String user_id;
    private String user_realname;
    /**
     * start_date and end_date are kept as text and never compared here, so an end date before the
     * start date is stored unchanged.
     */
    private String start_date;
    private String end_date;
    private String activity_title;
    private String activity_type_id;
    private String activity_type_name;
    private String activity_description;
    private String place;
    private String logo;
    private String bglogo;
    /**
     * is_over and participants_num are strings too: is_over must be compared as text with "1", and
     * participants_num must be parsed before counting, where a null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String is_over;
    private String participants_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_type_id() {
        return activity_type_id;
    }

    public void setActivity_type_id(String activity_type_id) {
        this.activity_type_id = activity_type_id;
    }

    public void setActivity_type_name(String activity_type_name) {
        this.activity_type_name = activity_type_name;
    }

    public void setActivity_description(String activity_description) {
        this.activity_description = activity_description;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBglogo(String bglogo) {
        this.bglogo = bglogo;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getParticipants_num() {
        return participants_num;
    }

    public void setParticipants_num(String participants_num) {
        this.participants_num = participants_num;
    }
}
