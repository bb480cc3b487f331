/*
 * Groups a class's members into teacher, student and parent lists, each paired with its own int
 * count. Unlike the other response types, it does not extend BaseRet. Counts are stored separately
 * from the lists, so a count may differ from its list's size. Each ClassMember entry holds a
 * user's id, name, icon, sex, subject, a charge flag and child fields as plain values.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassMemberRet implements Serializable{

	/**
	 * The lists are stored and returned by reference and are null until set, while each matching
	 * count reads 0 when unset.
	 */
	private ArrayList<ClassMember> teacher;
	public ArrayList<ClassMember> getTeacher() {
		return teacher;
	}
	public void setTeacher(ArrayList<ClassMember> teacher) {
		this.teacher = teacher;
	}
	public int getTeacher_count() {
		return teacher_count;
	}
	public void setTeacher_count(int teacher_count) {
		this.teacher_count = teacher_count;
	}
	private int teacher_count;
	private ArrayList<ClassMember> student;
	public ArrayList<ClassMember> getStudent() {
		return student;
	}
	public void setStudent(ArrayList<ClassMember> student) {
		this.student = student;
	}
	public int getStudent_count() {
		return student_count;
	}
	public void setStudent_count(int student_count) {
		this.student_count = student_count;
	}
	private int student_count;
	private ArrayList<ClassMember> parent;
	public ArrayList<ClassMember> getParent() {
		return parent;
	}
	public void setParent(ArrayList<ClassMember> parent) {
		this.parent = parent;
	}
	public int getParent_count() {
		return parent_count;
	}
	public void setParent_count(int parent_count) {
		this.parent_count = parent_count;
	}
	private int parent_count;

	/**
	 * This is a non-static inner class, so every member entry holds a reference to its enclosing
	 * ClassMemberRet and is built as outer.new ClassMember().
	 */
	public class ClassMember implements Serializable{

		private String user_id;
		private String user_name;
		private String user_icon;
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getUser_icon() {
			return user_icon;
		}
		public void setUser_icon(String user_icon) {
			this.user_icon = user_icon;
		}
		private String subject;

		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		/**
		 * The getter is named is_charge() rather than getX or isX form like its neighbours. Tools
		 * that find properties by bean naming may therefore not pair it with setIs_charge.
		 */
		public boolean is_charge() {
			return is_charge;
		}
		public void setIs_charge(boolean is_charge) {
			this.is_charge = is_charge;
		}
		private boolean is_charge;

		public String getChild() {
			return child;
		}
		public void setChild(String child) {
			this.child = child;
		}
		private String child;

		public String getChild_ids() {
			return child_ids;
		}
		public void setChild_ids(String child_ids) {
			this.child_ids = child_ids;
		}
		private String child_ids;


		public String getUser_sex() {
			return user_sex;
		}
		public void setUser_sex(String user_sex) {
			this.user_sex = user_sex;
		}
		private String user_sex;
	}

}
