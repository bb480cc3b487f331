/*
 * Holds a user's profile as plain state on top of BaseRet: identity, role, personal details,
 * unread counts and school and class fields at the top level, plus a list of Study entries that
 * each describe one school and class membership in more detail. Study in turn points to a
 * Class_admin and to lists of School_admins and Teacher_subject objects, so the data nests below
 * this object. Every member is a field with a getter and setter; nothing is computed, checked or
 * kept in step between the levels.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

public class UserDetailRet extends BaseRet implements Serializable{

	private String  user_id;
	private String   user_name;
	private String   real_name;
	/**
	 * role_code and role are stored separately and nothing here derives one from the other, so a
	 * caller that sets one must set the other itself.
	 */
	private int   role_code;
	private String   role;
	private String   sex;
	private String   constellation ;
	private String   biography;
	//生日
	private String  birthday;
	
	private String    icon; 
	//等级
	private int    level ;
	
	private String   signature;
	
	/**
	 * The unread totals and type are ints, so an unset value reads as 0; a count of 0 and a
	 * missing count look the same.
	 */
	private int    new_mail_total ;
	private int   new_notice_total;
	private int   type;
	//学校信息
	private int  school_id  ;
	/**
	 * The top-level school and class fields duplicate fields inside Study but are separate copies:
	 * setting school_id or class_id here never changes any Study entry, nor the reverse, so
	 * callers must choose which level they read.
	 */
	private String  school_name;
	private int  school_year ;
	//班级ID
	private int   class_id ;
	//班级名称
	private String   class_name ;
	/**
	 * subject_id is held as a String, unlike the int ids beside it, and is not linked to the
	 * Teacher_subject entries in Study.
	 */
	private String   subject_id ;
	
	/**
	 * study starts null rather than empty; setStudy keeps the caller's list reference and getStudy
	 * returns it, so a caller adding to the returned list changes this object.
	 */
	private List<Study>  study ;
	
	/**
	 * Teacher_subject pairs a subject code with its name; like the other nested types it is a
	 * non-static inner class, so it can only be created through an enclosing UserDetailRet, such
	 * as profile.new Teacher_subject(), and serializing it also serializes that enclosing object.
	 */
	public class Teacher_subject implements Serializable{
		private String subject_code;
		private String subject_name;
		
		public void setSubject_code(String subject_code){
			this.subject_code = subject_code;
		}
		public String getSubject_code(){
			return subject_code;
		}
		public void setSubject_name(String subject_name){
			this.subject_name = subject_name;
		}
		public String getSubject_name(){
			return subject_name;
		}


	
	};
	
	
	/**
	 * Holds only the id of one school administrator; Study keeps a list of these for its school.
	 */
	public class School_admins implements Serializable{
		private String  user_id;
		public void setUser_id(String user_id){
			this.user_id = user_id;
		}
		public String getUser_id(){
			return user_id;
		}

	}

	
	/**
	 * Study holds both the location of a school, as name and code pairs for county, city and
	 * province, and the class within it; each pair is stored as two independent Strings, so a name
	 * and its code can disagree if only one is set.
	 */
	public class Study implements Serializable{
		// 所在的学校信息
		 private int school_id;
		 private String school_name;
		 private int school_year;
		 private int school_type;
		 private String school_county_name;
		 private String school_county_code;
		 private String school_city_name;
		 private String school_city_code;
		 private String school_province_name;
		 private String school_province_code;
		 /**
		  * school_admins and teacher_subject start null, not empty, and their setters store the
		  * caller's list as is.
		  */
		 private List<School_admins>  school_admins ;
		 //所在班级信息
		 private String grade;
		 private String grade_code;
		 private int class_id;
		 private String class_name;
		 private String class_logo;
		 private Class_admin  class_admin;
		 /**
		  * The member counts, total and class_score are ints with no range check, so unset values
		  * read as 0 and negative values are accepted as given.
		  */
		 private int teachers_count;
		 private int students_count;
		 private int parents_count;
		 private int total;
		 private String class_invitation_code;
		 private int  class_score;
		 private List<Teacher_subject> teacher_subject;
		
		 public void setSchool_id(int school_id){
			this.school_id = school_id;
		}
		public int getSchool_id(){
			return school_id;
		}
		public void setSchool_name(String school_name){
			this.school_name = school_name;
		}
		public String getSchool_name(){
			return school_name;
		}
		public void setSchool_year(int school_year){
			this.school_year = school_year;
		}
		public int getSchool_year(){
			return school_year;
		}
		public void setSchool_type(int school_type){
			this.school_type = school_type;
		}
		public int getSchool_type(){
			return school_type;
		}
		public void setSchool_county_name(String school_county_name){
			this.school_county_name = school_county_name;
		}
		public String getSchool_county_name(){
			return school_county_name;
		}
		public void setSchool_county_code(String school_county_code){
			this.school_county_code = school_county_code;
		}
		public String getSchool_county_code(){
			return school_county_code;
		}
		public void setSchool_city_name(String school_city_name){
			this.school_city_name = school_city_name;
		}
		public String getSchool_city_name(){
			return school_city_name;
		}
		public void setSchool_city_code(String school_city_code){
			this.school_city_code = school_city_code;
		}
		public String getSchool_city_code(){
			return school_city_code;
		}
		public void setSchool_province_name(String school_province_name){
			this.school_province_name = school_province_name;
		}
		public String getSchool_province_name(){
			return school_province_name;
		}
		public void setSchool_province_code(String school_province_code){
			this.school_province_code = school_province_code;
		}
		public String getSchool_province_code(){
			return school_province_code;
		}
		public void setSchool_admins(List<School_admins> school_admins){
			this.school_admins = school_admins;
		}
		public List<School_admins> getSchool_admins(){
			return school_admins;
		}
		public void setGrade(String grade){
			this.grade = grade;
		}
		public String getGrade(){
			return grade;
		}
		public void setGrade_code(String grade_code){
			this.grade_code = grade_code;
		}
		public String getGrade_code(){
			return grade_code;
		}
		public void setClass_id(int class_id){
			this.class_id = class_id;
		}
		public int getClass_id(){
			return class_id;
		}
		public void setClass_name(String class_name){
			this.class_name = class_name;
		}
		public String getClass_name(){
			return class_name;
		}
		public void setClass_logo(String class_logo){
			this.class_logo = class_logo;
		}
		public String getClass_logo(){
			return class_logo;
		}
		public void setClass_admin(Class_admin class_admin){
			this.class_admin = class_admin;
		}
		public Class_admin getClass_admin(){
			return class_admin;
		}
		public void setTeachers_count(int teachers_count){
			this.teachers_count = teachers_count;
		}
		public int getTeachers_count(){
			return teachers_count;
		}
		public void setStudents_count(int students_count){
			this.students_count = students_count;
		}
		public int getStudents_count(){
			return students_count;
		}
		public void setParents_count(int parents_count){
			this.parents_count = parents_count;
		}
		public int getParents_count(){
			return parents_count;
		}
		public void setTotal(int total){
			this.total = total;
		}
		public int getTotal(){
			return total;
		}
		public void setClass_invitation_code(String class_invitation_code){
			this.class_invitation_code = class_invitation_code;
		}
		public String getClass_invitation_code(){
			return class_invitation_code;
		}
		public void setClass_score(int class_score){
			this.class_score = class_score;
		}
		public int getClass_score(){
			return class_score;
		}
		public void setTeacher_subject(List<Teacher_subject> teacher_subject){
			this.teacher_subject = teacher_subject;
		}
		public List<Teacher_subject> getTeacher_subject(){
			return teacher_subject;
		}
		 
	};
	


	/**
	 * Class_admin carries the id, real name and icon of a class's administrator as three Strings;
	 * Study refers to one of these through class_admin.
	 */
	public class Class_admin implements Serializable{
		private String user_id;
		private String real_name;
		private String icon;
		
		public void setUser_id(String user_id){
			this.user_id = user_id;
		}
		public String getUser_id(){
			return user_id;
		}
		public void setReal_name(String real_name){
			this.real_name = real_name;
		}
		public String getReal_name(){
			return real_name;
		}
		public void setIcon(String icon){
			this.icon = icon;
		}
		public String getIcon(){
			return icon;
		}
		
	};
	
	
	public void setUser_id(String user_id){
		this.user_id = user_id;
	}
	public String getUser_id(){
		return user_id;
	}
	public void setUser_name(String user_name){
		this.user_name = user_name;
	}
	public String getUser_name(){
		return user_name;
	}
	public void setReal_name(String real_name){
		this.real_name = real_name;
	}
	public String getReal_name(){
		return real_name;
	}
	public void setRole_code(int role_code){
		this.role_code = role_code;
	}
	public int getRole_code(){
		return role_code;
	}
	public void setRole(String role){
		this.role = role;
	}
	public String getRole(){
		return role;
	}
	public void setSex(String sex){
		this.sex = sex;
	}
	public String getSex(){
		return sex;
	}
	public void setConstellation(String constellation){
		this.constellation = constellation;
	}
	public String getConstellation(){
		return constellation;
	}
	public void setBiography(String biography){
		this.biography = biography;
	}
	public String getBiography(){
		return biography;
	}
	public void setBirthday(String birthday){
		this.birthday = birthday;
	}
	public String getBirthday(){
		return birthday;
	}
	public void setIcon(String icon){
		this.icon = icon;
	}
	public String getIcon(){
		return icon;
	}
	public void setLevel(int level){
		this.level = level;
	}
	public int getLevel(){
		return level;
	}
	public void setSignature(String signature){
		this.signature = signature;
	}
	public String getSignature(){
		return signature;
	}
	/**
	 * setStudy replaces the whole list; there is no method here to add or remove a single Study
	 * entry, so callers edit the list they passed in or got back.
	 */
	public void setStudy(List<Study> study){
		this.study = study;
	}
	public List<Study> getStudy(){
		return study;
	}
	/**
	 * These school and class setters only touch the top-level copies, leaving every Study entry
	 * unchanged.
	 */
	public void setSchool_id(int school_id){
		this.school_id = school_id;
	}
	public int getSchool_id(){
		return school_id;
	}
	public void setSchool_name(String school_name){
		this.school_name = school_name;
	}
	public String getSchool_name(){
		return school_name;
	}
	public void setSchool_year(int school_year){
		this.school_year = school_year;
	}
	public int getSchool_year(){
		return school_year;
	}
	public void setType(int type){
		this.type = type;
	}
	public int getType(){
		return type;
	}
	public void setClass_id(int class_id){
		this.class_id = class_id;
	}
	public int getClass_id(){
		return class_id;
	}
	public void setClass_name(String class_name){
		this.class_name = class_name;
	}
	public String getClass_name(){
		return class_name;
	}
	public void setSubject_id(String subject_id){
		this.subject_id = subject_id;
	}
	public String getSubject_id(){
		return subject_id;
	}
	/**
	 * Each unread total is stored exactly as given; nothing here increments, decrements or resets
	 * it.
	 */
	public void setNew_mail_total(int new_mail_total){
		this.new_mail_total = new_mail_total;
	}
	public int getNew_mail_total(){
		return new_mail_total;
	}
	public void setNew_notice_total(int new_notice_total){
		this.new_notice_total = new_notice_total;
	}
	public int getNew_notice_total(){
		return new_notice_total;
	}
	

	
}
