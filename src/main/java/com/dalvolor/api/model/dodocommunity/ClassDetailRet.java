/*
 * Describes one class on top of the shared BaseRet response: its school and the school's location
 * codes, grade, names, logo, honor, rank and score, admin list, member counts, invitation code,
 * access count and a joined flag. The accessors come first and the fields they use are declared
 * after them. Each setter stores and each getter returns its value unchanged. Counts, school year,
 * school type and the joined flag are ints that read as 0 when unset, while rank, score and access
 * count stay Strings.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassDetailRet extends BaseRet implements Serializable {
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getSchool_name() {
		return school_name;
	}

	/**
	 * The school year is an int, so a missing value and 0 look the same to callers.
	 */
	public void setSchool_year(int school_year) {
		this.school_year = school_year;
	}

	public int getSchool_year() {
		return school_year;
	}

	public void setSchool_type(int school_type) {
		this.school_type = school_type;
	}

	public int getSchool_type() {
		return school_type;
	}

	public void setSchool_county_name(String school_county_name) {
		this.school_county_name = school_county_name;
	}

	public String getSchool_county_name() {
		return school_county_name;
	}

	public void setSchool_county_code(String school_county_code) {
		this.school_county_code = school_county_code;
	}

	public String getSchool_county_code() {
		return school_county_code;
	}

	public void setSchool_city_name(String school_city_name) {
		this.school_city_name = school_city_name;
	}

	public String getSchool_city_name() {
		return school_city_name;
	}

	public void setSchool_city_code(String school_city_code) {
		this.school_city_code = school_city_code;
	}

	public String getSchool_city_code() {
		return school_city_code;
	}

	public void setSchool_province_name(String school_province_name) {
		this.school_province_name = school_province_name;
	}

	public String getSchool_province_name() {
		return school_province_name;
	}

	public void setSchool_province_code(String school_province_code) {
		this.school_province_code = school_province_code;
	}

	public String getSchool_province_code() {
		return school_province_code;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade_code(String grade_code) {
		this.grade_code = grade_code;
	}

	public String getGrade_code() {
		return grade_code;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setClass_logo(String class_logo) {
		this.class_logo = class_logo;
	}

	public String getClass_logo() {
		return class_logo;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	/**
	 * Rank and score are kept as text, so compare or sort them only after parsing; string order
	 * puts "10" before "9".
	 */
	public void setClass_rank(String class_rank) {
		this.class_rank = class_rank;
	}

	public String getClass_rank() {
		return class_rank;
	}

	public void setClass_score(String class_score) {
		this.class_score = class_score;
	}

	public String getClass_score() {
		return class_score;
	}

	/**
	 * The accessor pair is named class_admins, but the field it reads and writes is class_admin.
	 * Code that maps by accessor name sees class_admins, while code that maps by field name sees
	 * class_admin, so renaming either side must account for both.
	 */
	public void setClass_admins(
			ArrayList<AdminMember> class_admins) {
		this.class_admin = class_admins;
	}

	/**
	 * This returns the stored list itself, so edits made through it change this object. It is null
	 * until set.
	 */
	public ArrayList<AdminMember> getClass_admins() {
		return class_admin;
	}

	/**
	 * The three member counts are separate stored values. Nothing here derives them from the admin
	 * list or keeps them in step with each other.
	 */
	public void setTeachers_count(int teachers_count) {
		this.teachers_count = teachers_count;
	}

	public int getTeachers_count() {
		return teachers_count;
	}

	public void setStudents_count(int students_count) {
		this.students_count = students_count;
	}

	public int getStudents_count() {
		return students_count;
	}

	public void setParents_count(int parents_count) {
		this.parents_count = parents_count;
	}

	public int getParents_count() {
		return parents_count;
	}

	public void setClass_invitation_code(String class_invitation_code) {
		this.class_invitation_code = class_invitation_code;
	}

	public String getClass_invitation_code() {
		return class_invitation_code;
	}


	private String school_id;
	private String school_name;
	private int school_year;
	private int school_type;
	private String school_county_name;
	private String school_county_code;
	private String school_city_name;
	private String school_city_code;
	private String school_province_name;
	private String school_province_code;
	private String grade;
	private String grade_code;
	private String class_id;
	private String class_name;
	private String nick_name;
	private String class_logo;
	private String honor;
	private String class_rank;
	private String class_score;
	private ArrayList<AdminMember> class_admin;
	private int teachers_count;
	private int students_count;
	private int parents_count;
	private String class_invitation_code;
	/**
	 * The access count is text, unlike the int member counts.
	 */
	private String access_count;

	/**
	 * The joined flag is an int rather than a boolean, so any value set is kept as is.
	 */
	private int has_join;
	public int getHas_join(){
		return has_join;
	}

	public void setHas_join(int has_join){
		this.has_join = has_join;
	}

	public String getAccess_count() {
		return access_count;
	}

	public void setAccess_count(String access_count) {
		this.access_count = access_count;
	}
}
