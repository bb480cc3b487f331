/*
 * Holds one class's data as a mutable bean. Two constructors seed the identifying fields, plain
 * getters and setters read and replace the rest, and toString builds a display label. Setters
 * store what they are given with no checks, so any String field can hold null, and the int fields
 * read 0 until set.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

/**
 * Because constructors are declared, Java supplies no no-argument constructor, so every instance
 * starts with at least class_id and class_name passed in.
 */
public class ClassRet extends BaseRet implements Serializable {
	/**
	 * Kept as an int rather than a boolean, so callers compare it against whatever numeric codes
	 * are stored; an unset value reads as 0.
	 */
	private int has_join;		//是否已申请或加入此班级
	private int has_join_school;// 是否已加入此班级所在的学校
	private int teacher_limit; //班级禁言状态
	private int teacher_num;  	// 班级老师数
	private String class_id;//班级编号
	private String class_name;//班级名称
	private String class_logo;//班级圈logo

	private String class_url;//班级URL
	private String stage;//阶段

	// 以下是回传属性
	private String nick_name;//学校昵称
	private String grade;//年级
	private String class_year;//班级年份
	

	/**
	 * Leaves logo, URL, stage and the reply fields null, and every int field 0.
	 */
	public ClassRet(String class_id, String class_name) {
		super();
		this.class_id = class_id;
		this.class_name = class_name;
	}	
	
	/**
	 * Sets the display fields in one step; nick_name, grade, class_year and the int fields still
	 * keep their defaults until their setters run.
	 */
	public ClassRet(String class_id, String class_name, String class_logo,
                    String class_url, String stage) {
		super();
		this.class_id = class_id;
		this.class_name = class_name;
		this.class_logo = class_logo;
		this.class_url = class_url;
		this.stage = stage;
	}


    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_logo() {
        return class_logo;
    }

    public void setClass_logo(String class_logo) {
        this.class_logo = class_logo;
    }

    public String getClass_url() {
        return class_url;
    }

    public void setClass_url(String class_url) {
        this.class_url = class_url;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getClass_year() {
        return class_year;
    }

    public void setClass_year(String class_year) {
        this.class_year = class_year;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getTeacher_limit() {
        return teacher_limit;
    }

    public void setTeacher_limit(int teacher_limit) {
        this.teacher_limit = teacher_limit;
    }

    public int getTeacher_num() {
        return teacher_num;
    }

    public void setTeacher_num(int teacher_num) {
        this.teacher_num = teacher_num;
    }

    public int getHas_join() {
        return has_join;
    }

    public void setHas_join(int has_join) {
        this.has_join = has_join;
    }

    public int getHas_join_school() {
        return has_join_school;
    }

    public void setHas_join_school(int has_join_school) {
        this.has_join_school = has_join_school;
    }

    /**
     * Appends 班 to class_name, so a class_name of 三年二 prints as 三年二班. A null class_name prints as
     * null班, because string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return class_name + "班";
    }
}
