/*
 * Carries one answer together with its question and the answering user's profile, on top of the
 * shared BaseRet response. Each field is declared next to its setter and getter, which store and
 * return it unchanged. Apart from the tag list, every value is held as a String, including counts,
 * vote tallies and timestamps.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

public class AnswerDetailRet extends BaseRet implements Serializable {

	private String question_id;

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	private String question_title;

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public String getQuestion_title() {
		return question_title;
	}

	private String question_timestamp;

	public void setQuestion_timestamp(String question_timestamp) {
		this.question_timestamp = question_timestamp;
	}

	public String getQuestion_timestamp() {
		return question_timestamp;
	}

	/**
	 * The tag list is stored by reference, so edits to the list passed in or returned show up in
	 * this object. It stays null if never set.
	 */
	private List<String> question_tag;

	public void setQuestion_tag(List<String> question_tag) {
		this.question_tag = question_tag;
	}

	public List<String> getQuestion_tag() {
		return question_tag;
	}

	private String answer_id;

	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	public String getAnswer_id() {
		return answer_id;
	}

	private String answer_content;

	public void setAnswer_content(String answer_content) {
		this.answer_content = answer_content;
	}

	public String getAnswer_content() {
		return answer_content;
	}

	private String user_id;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	private String real_name;

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getReal_name() {
		return real_name;
	}

	private String icon;

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	private String signature;

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * The comment count is text rather than a number, so callers must parse it and handle null.
	 */
	private String comment_count;

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	/**
	 * The agree and against tallies are separate strings from my_agree and my_against. Nothing
	 * here ties a viewer's own vote to the totals, so whoever fills the object must set them
	 * consistently.
	 */
	private String agree;

	public void setAgree(String agree) {
		this.agree = agree;
	}

	public String getAgree() {
		return agree;
	}

	private String my_agree;

	public void setMy_agree(String my_agree) {
		this.my_agree = my_agree;
	}

	public String getMy_agree() {
		return my_agree;
	}

	private String against;

	public void setAgainst(String against) {
		this.against = against;
	}

	public String getAgainst() {
		return against;
	}

	private String my_against;

	public void setMy_against(String my_against) {
		this.my_against = my_against;
	}

	public String getMy_against() {
		return my_against;
	}

	private String answer_timestamp;

	public void setAnswer_timestamp(String answer_timestamp) {
		this.answer_timestamp = answer_timestamp;
	}

	public String getAnswer_timestamp() {
		return answer_timestamp;
	}
}
