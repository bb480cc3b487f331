/*
 * Holds one site's details as a serializable bean with no logic or checks: each field has a getter
 * and a setter, and whatever was set is returned unchanged.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A site (interest space): name, type, logo, description, admins, score and rank, member count,
 * and the signed-in user's standing (has_join, site_role, is_admin); join and visit say who may
 * join and who may look in. Also kept in the cache, so every field has a setter.
 */
public class SiteDetailRet implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String desc;
    private String site_type_name;
    private String honor;
    private String create_date;
    /**
     * member_count, score and rank are held as text, so a caller that compares or adds them must
     * parse them itself and handle null or non-numeric values.
     */
    private String member_count;
    private String score;
    private String rank;
    /**
     * Null until set; getAdmins returns this same list object, so a change a caller makes to it
     * also changes this site.
     */
    private ArrayList<AdminMember> admins;
    /**
     * has_join, join, visit and site_role are plain ints whose codes this class does not
     * interpret; a value never set reads as 0.
     */
    private int has_join;
    private int join;
    private int visit;
    private int site_role;
    /**
     * Reads false until set.
     */
    private boolean is_admin;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSite_type_name() {
        return site_type_name;
    }

    public void setSite_type_name(String site_type_name) {
        this.site_type_name = site_type_name;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public ArrayList<AdminMember> getAdmins() {
        return admins;
    }

    public void setAdmins(ArrayList<AdminMember> admins) {
        this.admins = admins;
    }

    public int getHas_join() {
        return has_join;
    }

    public void setHas_join(int has_join) {
        this.has_join = has_join;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public int getSite_role() {
        return site_role;
    }

    public void setSite_role(int site_role) {
        this.site_role = site_role;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    /**
     * The getter is named is_admin() rather than following the getX pattern of the other fields,
     * so callers must use this name.
     */
    public boolean is_admin() {
        return is_admin;
    }
}
