/*
 * Holds one school's details as a plain bean: each of its fifteen fields has a getter and a setter
 * that read or overwrite it with no checks, so any value, null or negative, is stored as given.
 * The setters let a caller build or update an instance field by field, for example changing
 * has_join or the totals after an action.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A school: name, logo, city, description, invitation code, admins, counts, whether the signed-in
 * user has joined (has_join 1) and the teacher limit. Also kept in the school cache, so every
 * field has a setter.
 */
public class SchoolDetailRet implements Serializable {
    private String school_id;
    private String school_name;
    private String school_logo;
    private String school_desc;
    private String school_xd;
    private String city_name;
    private String invite_code;
    private String honor;
    /**
     * admins is declared as ArrayList, not List, and getAdmins and setAdmins pass the same list
     * object along, so edits through one holder are seen by every other holder of that list.
     * AdminMember must itself be Serializable for a school with a non-empty list to be serialized.
     */
    private ArrayList<AdminMember> admins;
    /**
     * has_join and the counters are primitive ints, so an instance whose fields were never set
     * reports 0 rather than null.
     */
    private int has_join;
    /**
     * teacher_num and teacher_limit are separate ints with nothing tying them together; no method
     * here compares them, so a count above the limit is stored unchanged.
     */
    private int teacher_num;
    private int teacher_limit;
    private int class_total;
    private int teacher_total;
    private int student_total;

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_logo() {
        return school_logo;
    }

    public void setSchool_logo(String school_logo) {
        this.school_logo = school_logo;
    }

    public String getSchool_desc() {
        return school_desc;
    }

    public void setSchool_desc(String school_desc) {
        this.school_desc = school_desc;
    }

    public String getSchool_xd() {
        return school_xd;
    }

    public void setSchool_xd(String school_xd) {
        this.school_xd = school_xd;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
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

    public int getTeacher_num() {
        return teacher_num;
    }

    public void setTeacher_num(int teacher_num) {
        this.teacher_num = teacher_num;
    }

    public int getTeacher_limit() {
        return teacher_limit;
    }

    public void setTeacher_limit(int teacher_limit) {
        this.teacher_limit = teacher_limit;
    }

    public int getClass_total() {
        return class_total;
    }

    public void setClass_total(int class_total) {
        this.class_total = class_total;
    }

    public int getTeacher_total() {
        return teacher_total;
    }

    public void setTeacher_total(int teacher_total) {
        this.teacher_total = teacher_total;
    }

    public int getStudent_total() {
        return student_total;
    }

    public void setStudent_total(int student_total) {
        this.student_total = student_total;
    }
}
