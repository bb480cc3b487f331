/*
 * Carries one comment together with the post it was made on. It holds the commenter's id, name and
 * icon, the comment's own id, text and time, and the commented post's content, author and id, each
 * read and written through plain accessors.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-argument one builds an empty instance and every
 * field stays null until its setter runs.
 */
public class CommentListRet  extends BaseRet implements Serializable {
	private String user_id; //评论人ID
	private String real_name;//评论人姓名
	private String icon;		// 评论人头像 
	private String comment_id;//评论编号 
	private String comment_content;//评论信息 
	/**
	 * The time is kept as a String. No parsing or format check happens here, so callers must read
	 * it in whatever form was set.
	 */
	private String comment_time;//评论时间 
	private String content;		// 内容 
	private String content_user_id;//被评论动态发帖人ID
	private String content_real_name;//被评论动态发帖人姓名
	private String fangle_news_id;//被评论动态编号

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setContent_user_id(String content_user_id) {
		this.content_user_id = content_user_id;
	}

	public String getContent_user_id() {
		return content_user_id;
	}

	public void setContent_real_name(String content_real_name) {
		this.content_real_name = content_real_name;
	}

	public String getContent_real_name() {
		return content_real_name;
	}

	public void setFangle_news_id(String fangle_news_id) {
		this.fangle_news_id = fangle_news_id;
	}

	public String getFangle_news_id() {
		return fangle_news_id;
	}
}
