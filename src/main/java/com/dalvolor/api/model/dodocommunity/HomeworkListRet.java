/*
 * Holds the summary of one homework item for a list: id, title, description, dates, subject,
 * class, the publishing teacher, media, status flags and parent feedback figures. Every field is a
 * String with a matching getter and setter that store or return it unchanged, with no parsing,
 * checks or derived values. It has no lists or nested types, unlike HomeworkDetailRet, which
 * carries attachments, impressions and turn_ fields in addition to most of these.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

/**
 * The default no-argument constructor is the only one, so a new instance has every field null.
 */
public class HomeworkListRet extends BaseRet implements Serializable {

	private String id;				        // 功课编号
	
	private String title;			        // 功课主题 
	

	private String desc;		        // 功课描述

	/**
	 * Dates are held as plain text. due_date and create_date are not compared or parsed here, so
	 * ordering or deadline checks belong to the caller.
	 */
	private String due_date;		        // 功课提交时间
	
	private String create_date;		// 功课布置时间
	
	private String subject_id;		        // 科目分类编号	
	
	private String subject_name;	        // 科目分类名称	

	private String class_id;			    // 发布班级编号

	private String class_name;		// 发布班级名称
	
	private String user_id;			// 发布老师编号

	private String real_name;		// 发布老师名称
	
	private String media;				// 功课图片

	/**
	 * is_published, is_publisher and ongoing are Strings rather than booleans, so callers test
	 * them against the stored text. An unset value reads as null, not false.
	 */
	private String is_published; 

	private String is_publisher;	  

	private String ongoing;			 

	private String feedback;
	
	private String att_links;

	/**
	 * Both feedback counts are Strings. Comparing parent_feedback_count with
	 * parent_feedback_actual, say "30" and "25", needs Integer.parseInt on each first, and a null
	 * in either throws before any arithmetic runs.
	 */
	private String parent_feedback_count;            // 家长回复数 

	private String parent_feedback_actual;			// 实际家长回复数 

	/**
	 * The impression set is one String here, not a list, so any splitting into separate entries
	 * happens outside this class.
	 */
	private String parent_feedback_impression;		// 家长选择的印象集合

	private String parent_feedback_content;			// 家长回复内容 

	private String is_statistic; 	 

	/**
	 * estimate has no checks or derived value; it is stored and returned exactly as set.
	 */
	private String estimate;
 

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		return desc;
	}
	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}
	public String getDue_date() {
		return due_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public String getSubject_id() {
		return subject_id;
	}
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}
	public String getSubject_name() {
		return subject_name;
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
	public void setMedia(String media) {
		this.media = media;
	}
	public String getMedia() {
		return media;
	}
	public void setIs_published(String is_published) {
		this.is_published = is_published;
	}
	public String getIs_published() {
		return is_published;
	}
	public void setIs_publisher(String is_publisher) {
		this.is_publisher = is_publisher;
	}
	public String getIs_publisher() {
		return is_publisher;
	}
	public void setOngoing(String ongoing) {
		this.ongoing = ongoing;
	}
	public String getOngoing() {
		return ongoing;
	}
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	public String getFeedback() {
		return feedback;
	}
	public void setAtt_links(String att_links) {
		this.att_links = att_links;
	}
	public String getAtt_links() {
		return att_links;
	}
	public void setParent_feedback_count(String parent_feedback_count) {
		this.parent_feedback_count = parent_feedback_count;
	}
	public String getParent_feedback_count() {
		return parent_feedback_count;
	}
	public void setParent_feedback_actual(String parent_feedback_actual) {
		this.parent_feedback_actual = parent_feedback_actual;
	}
	public String getParent_feedback_actual() {
		return parent_feedback_actual;
	}
	public void setParent_feedback_impression(String parent_feedback_impression) {
		this.parent_feedback_impression = parent_feedback_impression;
	}
	public String getParent_feedback_impression() {
		return parent_feedback_impression;
	}
	public void setParent_feedback_content(String parent_feedback_content) {
		this.parent_feedback_content = parent_feedback_content;
	}
	public String getParent_feedback_content() {
		return parent_feedback_content;
	}
	public void setIs_statistic(String is_statistic) {
		this.is_statistic = is_statistic;
	}
	public String getIs_statistic() {
		return is_statistic;
	}
	public void setEstimate(String estimate) {
		this.estimate = estimate;
	}
	public String getEstimate() {
		return estimate;
	}
}
