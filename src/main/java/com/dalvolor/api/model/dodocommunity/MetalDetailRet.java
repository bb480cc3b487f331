/*
 * Holds one result record that extends BaseRet. It has String ids and text, a list of user id
 * strings, a list of picture strings, a list of nested User_info entries, one nested Medal_info,
 * and the int fields is_report, score and record_to_zhsz. Every field is reached only through a
 * getter and setter pair that reads or writes it directly, with no checks or conversion, so values
 * pass through unchanged. Both nested types are inner classes, not static ones, so each instance
 * is tied to an enclosing MetalDetailRet.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.ArrayList;

public class MetalDetailRet extends BaseRet implements Serializable{
	private String id;
	private String class_id;
	/**
	 * The list is stored and returned by reference, not copied, so a caller that adds to the list
	 * from getUser_id changes this object's list too. Until set, it is null, not empty.
	 */
	private ArrayList<String> user_id;
	private String emotional;
	private String field;
	private String description;
	/**
	 * Same by-reference handling as user_id, and null until setPic is called.
	 */
	private ArrayList<String> pic;
	private String post_time;
	private String post_user_id;

	/**
	 * Holds inner User_info objects. Because User_info is an inner class, code outside this class
	 * needs an enclosing instance to create one, written as detail.new User_info().
	 */
	private ArrayList<User_info> user_info;
	private Medal_info medal_info;
	/**
	 * Int fields default to 0 when never set, so a 0 here cannot be told apart from a value left
	 * unset. The same goes for score and record_to_zhsz.
	 */
	private int is_report;
	private String post_user_realname;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public ArrayList<String> getUser_id() {
		return user_id;
	}
	public void setUser_id(ArrayList<String> user_id) {
		this.user_id = user_id;
	}
	public String getEmotional() {
		return emotional;
	}
	public void setEmotional(String emotional) {
		this.emotional = emotional;
	}
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ArrayList<String> getPic() {
		return pic;
	}
	public void setPic(ArrayList<String> pic) {
		this.pic = pic;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	public String getPost_user_id() {
		return post_user_id;
	}
	public void setPost_user_id(String post_user_id) {
		this.post_user_id = post_user_id;
	}
	public ArrayList<User_info> getUser_info() {
		return user_info;
	}
	public void setUser_info(ArrayList<User_info> user_info) {
		this.user_info = user_info;
	}
	public Medal_info getMedal_info() {
		return medal_info;
	}
	public void setMedal_info(Medal_info medal_info) {
		this.medal_info = medal_info;
	}
	public int getIs_report() {
		return is_report;
	}
	public void setIs_report(int is_report) {
		this.is_report = is_report;
	}
	/**
	 * Reads score, which is declared below its accessors. Java allows a method to use a field
	 * declared later in the class, so moving the declarations changes nothing.
	 */
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getRecord_to_zhsz() {
		return record_to_zhsz;
	}
	public void setRecord_to_zhsz(int record_to_zhsz) {
		this.record_to_zhsz = record_to_zhsz;
	}
	private int score;
	private int record_to_zhsz;
	
	public String getPost_user_realname() {
		return post_user_realname;
	}
	public void setPost_user_realname(String post_user_realname) {
		this.post_user_realname = post_user_realname;
	}

	/**
	 * Inner class implementing Serializable. Java serialization of an instance also writes its
	 * hidden reference to the enclosing MetalDetailRet, which is Serializable as well.
	 */
	public class User_info implements Serializable {

		private String user_id;
		private String user_name;
		private String real_name;
		private String sex;
		private String icon;
		/**
		 * role_code is an int while role is a String. The two are set separately, and nothing here
		 * keeps them in agreement.
		 */
		private int role_code;
		private String role;
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		public String getUser_name() {
			return user_name;
		}
		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}
		public String getReal_name() {
			return real_name;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getSex() {
			return sex;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getIcon() {
			return icon;
		}
		public void setRole_code(int role_code) {
			this.role_code = role_code;
		}
		public int getRole_code() {
			return role_code;
		}
		public void setRole(String role) {
			this.role = role;
		}
		public String getRole() {
			return role;
		}
	}


	/**
	 * Inner class holding one medal's id, factor, factor point, name and two icon strings. All of
	 * them are Strings, including medal_factor_point, so any numeric use needs parsing by the
	 * caller.
	 */
	public class Medal_info implements Serializable {
		private String id;
		private String medal_factor;
		private String medal_factor_point;
		private String medal_icon;
		private String medal_icon_hd;
		private String medal_name;
		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}
		public void setMedal_factor(String medal_factor) {
			this.medal_factor = medal_factor;
		}
		public String getMedal_factor() {
			return medal_factor;
		}
		public void setMedal_factor_point(String medal_factor_point) {
			this.medal_factor_point = medal_factor_point;
		}
		public String getMedal_factor_point() {
			return medal_factor_point;
		}
		public void setMedal_icon(String medal_icon) {
			this.medal_icon = medal_icon;
		}
		public String getMedal_icon() {
			return medal_icon;
		}
		public void setMedal_name(String medal_name) {
			this.medal_name = medal_name;
		}
		public String getMedal_name() {
			return medal_name;
		}
		public void setMedal_icon_hd(String medal_icon_hd) {
			this.medal_icon_hd = medal_icon_hd;
		}
		public String getMedal_icon_hd() {
			return medal_icon_hd;
		}

	}

}
