/*
 * Holds one class blog post on top of the shared BaseRet response: ids, titles, text, image, time,
 * url, author, comment count, a sent flag, a type name and a nested like summary. Fields are
 * Strings with plain accessors, except in Blog_like, whose like flag and count are ints. An object
 * either starts empty from the no-argument constructor and is filled by setters, or starts partly
 * filled by the five-argument constructor.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class ClassBlogDetailRet extends BaseRet implements Serializable{

	private String blog_id;
	private String blog_class_id;
	private String blog_class_name;
	private String blog_title;
	private String blog_full_title;
	private String blog_explain;
	private String blog_img;
	private String blog_time;
	private String blog_url;
	private String blog_author_id;
	private String blog_author_name;
	private String blog_comment_count;
	private String blog_issended;
	private String blog_type_name;

	public String getBlog_type_name() {
		return blog_type_name;
	}

	public void setBlog_type_name(String blog_type_name) {
		this.blog_type_name = blog_type_name;
	}

	/**
	 * This constructor fills only id, title, type name, explain and author name, and its parameter
	 * order differs from the field order. For example, new ClassBlogDetailRet("7", "Title",
	 * "Notice", "Text", "Author") sets blog_type_name to "Notice" and blog_explain to "Text".
	 * Class, time, url, comment count, blog_like and the remaining fields stay null.
	 */
	public ClassBlogDetailRet(String blog_id, String blog_title, String blog_type_name,String blog_explain, String blog_author_name){
		this.blog_id = blog_id;
		this.blog_title = blog_title;
		this.blog_type_name = blog_type_name;
		this.blog_explain = blog_explain;
		this.blog_author_name = blog_author_name;
	}

	/**
	 * This must be declared explicitly, because declaring the five-argument constructor removes
	 * Java's implicit no-argument one.
	 */
	public ClassBlogDetailRet() {
		
	}

	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}

	public String getBlog_id() {
		return blog_id;
	}

	public void setBlog_class_id(String blog_class_id) {
		this.blog_class_id = blog_class_id;
	}

	public String getBlog_class_id() {
		return blog_class_id;
	}

	public void setBlog_class_name(String blog_class_name) {
		this.blog_class_name = blog_class_name;
	}

	public String getBlog_class_name() {
		return blog_class_name;
	}

	public void setBlog_title(String blog_title) {
		this.blog_title = blog_title;
	}

	public String getBlog_title() {
		return blog_title;
	}

	public void setBlog_full_title(String blog_full_title) {
		this.blog_full_title = blog_full_title;
	}

	public String getBlog_full_title() {
		return blog_full_title;
	}

	public void setBlog_explain(String blog_explain) {
		this.blog_explain = blog_explain;
	}

	public String getBlog_explain() {
		return blog_explain;
	}

	public void setBlog_img(String blog_img) {
		this.blog_img = blog_img;
	}

	public String getBlog_img() {
		return blog_img;
	}

	public void setBlog_time(String blog_time) {
		this.blog_time = blog_time;
	}

	public String getBlog_time() {
		return blog_time;
	}

	public void setBlog_url(String blog_url) {
		this.blog_url = blog_url;
	}

	public String getBlog_url() {
		return blog_url;
	}

	public void setBlog_author_id(String blog_author_id) {
		this.blog_author_id = blog_author_id;
	}

	public String getBlog_author_id() {
		return blog_author_id;
	}

	public void setBlog_author_name(String blog_author_name) {
		this.blog_author_name = blog_author_name;
	}

	public String getBlog_author_name() {
		return blog_author_name;
	}

	public void setBlog_comment_count(String blog_comment_count) {
		this.blog_comment_count = blog_comment_count;
	}

	public String getBlog_comment_count() {
		return blog_comment_count;
	}

	public void setBlog_issended(String blog_issended) {
		this.blog_issended = blog_issended;
	}

	public String getBlog_issended() {
		return blog_issended;
	}

	/**
	 * blog_like is null until setBlog_like is called, since neither constructor creates it.
	 */
	private Blog_like blog_like;

	public void setBlog_like(Blog_like blog_like) {
		this.blog_like = blog_like;
	}

	public Blog_like getBlog_like() {
		return blog_like;
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * ClassBlogDetailRet and is built as outer.new Blog_like(). Its int fields read as 0 when
	 * unset.
	 */
	public class Blog_like implements Serializable {

		private int is_like;

		public void setIs_like(int is_like) {
			this.is_like = is_like;
		}

		public int getIs_like() {
			return is_like;
		}

		private int count;

		public void setCount(int count) {
			this.count = count;
		}

		public int getCount() {
			return count;
		}
	}
}
