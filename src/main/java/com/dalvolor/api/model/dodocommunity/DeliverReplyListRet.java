/*
 * Holds one reply entry with its author, text, the user it answers, time, like state and collect
 * flag. Every field is set and read through plain accessors with no checks, and the like state
 * sits in a nested UserLike object.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class DeliverReplyListRet extends BaseRet implements Serializable{
	
	private String reply_id;//回复编号
	private String user_icon;//用户头像
	private String user_name;//用户名
	private String user_url;
	private String user_sign;
	private String content;
	private String reply_rname;
	private String reply_uid;
	private String reply_content;
	private String time;
	/**
	 * Null until setLike is called, so readers must check it before calling getIs_like or getCount
	 * on it.
	 */
	private UserLike like;
	/**
	 * An int that starts at 0 when never set, so an unset value cannot be told apart from an
	 * explicit 0.
	 */
	private int is_collect;
	
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public String getReply_id() {
		return reply_id;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_url(String user_url) {
		this.user_url = user_url;
	}
	public String getUser_url() {
		return user_url;
	}
	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}
	public String getUser_sign() {
		return user_sign;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setReply_rname(String reply_rname) {
		this.reply_rname = reply_rname;
	}
	public String getReply_rname() {
		return reply_rname;
	}
	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}
	public String getReply_uid() {
		return reply_uid;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setLike(UserLike like) {
		this.like = like;
	}
	public UserLike getLike() {
		return like;
	}
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
	public int getIs_collect() {
		return is_collect;
	}
	
	
	/**
	 * A non-static inner class, so each UserLike keeps a hidden reference to a DeliverReplyListRet
	 * and can only be created through an existing instance, as in reply.new UserLike().
	 * Serializing it also serializes that outer object.
	 */
	public class UserLike implements Serializable{
		
		private int is_like;
		private int count;
		
		public int getIs_like() {
			return is_like;
		}
		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		
		
		
	}

}
