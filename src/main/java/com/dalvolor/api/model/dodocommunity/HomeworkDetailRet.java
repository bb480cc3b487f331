/*
 * Holds the full detail of one homework item: its title, description, dates, subject and class,
 * publisher, and parent feedback figures. It also holds a second set of turn_ fields with their
 * own content, date, impression and attachments, plus attachment and impression lists. Each field
 * has one getter and one setter that store or return the value as given, with no checks or derived
 * values. The top-level counts and flags are all Strings, so any arithmetic or comparison is left
 * to the caller.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so instances start empty: every String and List field is null until
 * set.
 */
public class HomeworkDetailRet extends BaseRet implements Serializable {

	/**
	 * These three lists are stored by reference in their setters, so the caller's list and this
	 * object share one list. No list is copied here or defaulted to empty.
	 */
	private List<String> attach;
	private List<Impression> impression;
	private List<String> turn_attach ;


	/**
	 * assignment_deadline and due_date are separate String fields; nothing here relates or
	 * compares them.
	 */
	private String assignment_deadline;
	private String assignment_parent;
	private String att_links;

	private String class_id;
	private String class_name;
	/**
	 * comment_count is text, not a number. A caller adding to it must parse it first, and an unset
	 * value is null rather than 0.
	 */
	private String comment_count;
	private String create_date;

	private String desc;
	private String due_date;
	private String estimate;
	private String feedback;

	private String id;
	/**
	 * is_published, is_publisher and is_statistic are Strings rather than booleans, so their
	 * meaning rests on the text values stored in them.
	 */
	private String is_published;
	private String is_publisher;
	private String is_statistic;

	private String media;

	private String notify_parent;
	private String ongoing;
	private String parent_feedback_actual;
	private String parent_feedback_content;
	private String parent_feedback_count;
	/**
	 * parent_feedback_impression is a single String, while the impression field holds a List of
	 * Impression entries, each with a name and a count. The two are set independently, and nothing
	 * here keeps them consistent.
	 */
	private String parent_feedback_impression;
	
	private String subject_id;

	private String subject_name;

	private String title;

	/**
	 * The turn_ fields form a separate group with their own content, create date, impression text
	 * and attachment list (turn_attach). They are filled independently of the main title, desc and
	 * attach fields.
	 */
	private String turn_content;
	private String turn_createdate;
	private String turn_impression;
	private String user_icon;
	private String user_id;
	/**
	 * HomeworkListRet has real_name and no user_name, so moving data between the two types needs
	 * an explicit mapping for this field.
	 */
	private String user_name;
	public void setAssignment_deadline(String assignment_deadline) {
		this.assignment_deadline = assignment_deadline;
	}
	public String getAssignment_deadline() {
		return assignment_deadline;
	}
	public void setAssignment_parent(String assignment_parent) {
		this.assignment_parent = assignment_parent;
	}
	public String getAssignment_parent() {
		return assignment_parent;
	}
	public void setAtt_links(String att_links) {
		this.att_links = att_links;
	}
	public String getAtt_links() {
		return att_links;
	}
	public void setAttach(List<String> attach) {
		this.attach = attach;
	}
	public List<String> getAttach() {
		return attach;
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
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCreate_date() {
		return create_date;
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
	public void setEstimate(String estimate) {
		this.estimate = estimate;
	}
	public String getEstimate() {
		return estimate;
	}
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}
	public String getFeedback() {
		return feedback;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setImpression(List<Impression> impression) {
		this.impression = impression;
	}
	public List<Impression> getImpression() {
		return impression;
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
	public void setIs_statistic(String is_statistic) {
		this.is_statistic = is_statistic;
	}
	public String getIs_statistic() {
		return is_statistic;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public String getMedia() {
		return media;
	}
	public void setNotify_parent(String notify_parent) {
		this.notify_parent = notify_parent;
	}
	public String getNotify_parent() {
		return notify_parent;
	}
	public void setOngoing(String ongoing) {
		this.ongoing = ongoing;
	}
	public String getOngoing() {
		return ongoing;
	}
	public void setParent_feedback_actual(String parent_feedback_actual) {
		this.parent_feedback_actual = parent_feedback_actual;
	}
	public String getParent_feedback_actual() {
		return parent_feedback_actual;
	}
	public void setParent_feedback_content(String parent_feedback_content) {
		this.parent_feedback_content = parent_feedback_content;
	}
	public String getParent_feedback_content() {
		return parent_feedback_content;
	}
	public void setParent_feedback_count(String parent_feedback_count) {
		this.parent_feedback_count = parent_feedback_count;
	}
	public String getParent_feedback_count() {
		return parent_feedback_count;
	}
	public void setParent_feedback_impression(String parent_feedback_impression) {
		this.parent_feedback_impression = parent_feedback_impression;
	}
	public String getParent_feedback_impression() {
		return parent_feedback_impression;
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
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setTurn_attach(List<String> turn_attach) {
		this.turn_attach = turn_attach;
	}
	public List<String> getTurn_attach() {
		return turn_attach;
	}
	public void setTurn_content(String turn_content) {
		this.turn_content = turn_content;
	}
	public String getTurn_content() {
		return turn_content;
	}
	public void setTurn_createdate(String turn_createdate) {
		this.turn_createdate = turn_createdate;
	}
	public String getTurn_createdate() {
		return turn_createdate;
	}
	public void setTurn_impression(String turn_impression) {
		this.turn_impression = turn_impression;
	}
	public String getTurn_impression() {
		return turn_impression;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public String getUser_icon() {
		return user_icon;
	}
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

	/**
	 * Non-static inner class: each Impression holds a hidden reference to a HomeworkDetailRet and
	 * is built from one, as in detail.new Impression(). Its count is an int that starts at 0.
	 */
	public class Impression implements Serializable {

		private String name;
		private int count;
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getCount() {
			return count;
		}


		

	}
}
