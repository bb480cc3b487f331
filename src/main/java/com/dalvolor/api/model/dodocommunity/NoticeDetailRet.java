/*
 * Holds one notice result that extends BaseRet, as ten String fields prefixed bulletin_, for id,
 * author icon and name, content, explanation, operator id and name, source and two times. Each
 * setter copies its argument straight into the field and each getter returns it. The time strings
 * are not parsed.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class NoticeDetailRet extends BaseRet implements Serializable{
	private String bulletin_id;
	private String bulletin_author_icon;
	private String bulletin_author_name;
	private String bulletin_content;
	private String bulletin_explain;
	private String bulletin_operator_id;
	private String bulletin_operator_name;
	private String bulletin_source;
	private String bulletin_time;
	private String bulletin_top_time;
	
	/**
	 * These setters name their parameter without the bulletin_ prefix and assign without this.
	 * That works only because the names differ: renaming a parameter to match its field would make
	 * the assignment write the parameter to itself and leave the field unchanged.
	 */
	public void setBulletin_author_icon(String author_icon) {
		bulletin_author_icon = author_icon;
	}
	public String getBulletin_author_icon() {
		return bulletin_author_icon;
	}
	public void setBulletin_author_name(String author_name) {
		bulletin_author_name = author_name;
	}
	public String getBulletin_author_name() {
		return bulletin_author_name;
	}
	public void setBulletin_content(String content) {
		bulletin_content = content;
	}
	public String getBulletin_content() {
		return bulletin_content;
	}
	public void setBulletin_explain(String explain) {
		bulletin_explain = explain;
	}
	public String getBulletin_explain() {
		return bulletin_explain;
	}
	public void setBulletin_id(String id) {
		bulletin_id = id;
	}
	public String getBulletin_id() {
		return bulletin_id;
	}
	public void setBulletin_operator_id(String operator_id) {
		bulletin_operator_id = operator_id;
	}
	public String getBulletin_operator_id() {
		return bulletin_operator_id;
	}
	public void setBulletin_operator_name(String operator_name) {
		bulletin_operator_name = operator_name;
	}
	public String getBulletin_operator_name() {
		return bulletin_operator_name;
	}
	public void setBulletin_source(String source) {
		bulletin_source = source;
	}
	public String getBulletin_source() {
		return bulletin_source;
	}
	public void setBulletin_time(String time) {
		bulletin_time = time;
	}
	public String getBulletin_time() {
		return bulletin_time;
	}
	public void setBulletin_top_time(String top_time) {
		bulletin_top_time = top_time;
	}
	public String getBulletin_top_time() {
		return bulletin_top_time;
	}
}
