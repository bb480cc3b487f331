/*
 * Holds one bulletin entry on top of the shared BaseRet response: its id, explain text, content,
 * time, and the operator's id, name and icon. Every field is a String that its accessor pair
 * stores and returns unchanged. Nothing is parsed or checked, and any field never set reads as
 * null.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class ClassBulletinListRet extends BaseRet implements Serializable {

	private String bulletin_id;
	private String bulletin_explain;
	private String bulletin_content;
	/**
	 * The time is text, so ordering bulletins by time requires the caller to parse it first.
	 */
	private String bulletin_time;
	private String bulletin_operator_id;
	private String bulletin_operator_name;
	private String bulletin_operator_icon;

	public String getBulletin_id() {
		return bulletin_id;
	}

	public void setBulletin_id(String bulletin_id) {
		this.bulletin_id = bulletin_id;
	}

	public String getBulletin_explain() {
		return bulletin_explain;
	}

	public void setBulletin_explain(String bulletin_explain) {
		this.bulletin_explain = bulletin_explain;
	}

	public String getBulletin_content() {
		return bulletin_content;
	}

	public void setBulletin_content(String bulletin_content) {
		this.bulletin_content = bulletin_content;
	}

	public String getBulletin_time() {
		return bulletin_time;
	}

	public void setBulletin_time(String bulletin_time) {
		this.bulletin_time = bulletin_time;
	}

	public String getBulletin_operator_id() {
		return bulletin_operator_id;
	}

	public void setBulletin_operator_id(String bulletin_operator_id) {
		this.bulletin_operator_id = bulletin_operator_id;
	}

	public String getBulletin_operator_name() {
		return bulletin_operator_name;
	}

	public void setBulletin_operator_name(String bulletin_operator_name) {
		this.bulletin_operator_name = bulletin_operator_name;
	}

	public String getBulletin_operator_icon() {
		return bulletin_operator_icon;
	}

	public void setBulletin_operator_icon(String bulletin_operator_icon) {
		this.bulletin_operator_icon = bulletin_operator_icon;
	}
}
