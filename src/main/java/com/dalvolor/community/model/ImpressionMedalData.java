/*
 * Serializable record of a medal whose fields are all strings, each with a plain getter and setter
 * and no checks. Any field stays null until its setter runs, and nothing here parses or validates
 * the time, icon or type values.
 */
package com.dalvolor.community.model;

import java.io.Serializable;

/**
 * 印象勋章
 */
public class ImpressionMedalData implements Serializable{
	/**
	 * Pinned so Java serialization does not derive the id from the class shape. Adding fields
	 * keeps older serialized data readable, while changing a field's type would need a new value.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String medal_emotional;
	private String medal_icon;
	private String medal_type;
	private String medal_name;
	/**
	 * Kept as text, not a Date, so its format is whatever the setter was given.
	 */
	private String medal_created_time;
	private String medal_icon_hd;
	private String medal_creator;
	private String medal_field;
	public String getId() {
		return id;
	}
	public String getMedal_emotional() {
		return medal_emotional;
	}
	public String getMedal_icon() {
		return medal_icon;
	}
	public String getMedal_type() {
		return medal_type;
	}
	public String getMedal_name() {
		return medal_name;
	}
	public String getMedal_created_time() {
		return medal_created_time;
	}
	public String getMedal_icon_hd() {
		return medal_icon_hd;
	}
	public String getMedal_creator() {
		return medal_creator;
	}
	public String getMedal_field() {
		return medal_field;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMedal_emotional(String medal_emotional) {
		this.medal_emotional = medal_emotional;
	}
	public void setMedal_icon(String medal_icon) {
		this.medal_icon = medal_icon;
	}
	public void setMedal_type(String medal_type) {
		this.medal_type = medal_type;
	}
	public void setMedal_name(String medal_name) {
		this.medal_name = medal_name;
	}
	public void setMedal_created_time(String medal_created_time) {
		this.medal_created_time = medal_created_time;
	}
	public void setMedal_icon_hd(String medal_icon_hd) {
		this.medal_icon_hd = medal_icon_hd;
	}
	public void setMedal_creator(String medal_creator) {
		this.medal_creator = medal_creator;
	}
	public void setMedal_field(String medal_field) {
		this.medal_field = medal_field;
	}
}
