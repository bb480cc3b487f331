/*
 * Holds one medal's id, creation time, creator, type, field, emotional tag and name, plus its icon
 * in both normal and high-definition form. Each value is read and written through a plain getter
 * and setter.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * Unlike the other types here, it does not extend BaseRet; it only implements Serializable. With
 * no constructor declared, a new instance has every field null.
 */
public class MedalRet implements Serializable {

	/**
	 * The id is a String, while the medal records nested in EvaluteRet keep theirs as an int.
	 */
	private String id;							// 奖牌编号
	private String medal_created_time;			// 创建时间
	private String medal_creator;				 // 创建人
	private String medal_type;					// 奖牌类型
	private String medal_field;					// 奖牌领域
	private String medal_emotional;				// 奖牌情绪
	private String medal_icon;					// 奖牌标志
	/**
	 * medal_icon_hd is set separately from medal_icon, so either can be null while the other is
	 * filled.
	 */
	private String medal_icon_hd;
	private String medal_name;
	
	public String getMedal_name() {
		return medal_name;
	}
	public void setMedal_name(String medal_name) {
		this.medal_name = medal_name;
	}
	public String getMedal_emotional() {
		return medal_emotional;
	}
	public void setMedal_emotional(String medal_emotional) {
		this.medal_emotional = medal_emotional;
	}
	public String getMedal_field() {
		return medal_field;
	}
	public void setMedal_field(String medal_field) {
		this.medal_field = medal_field;
	}
	public String getMedal_type() {
		return medal_type;
	}
	public void setMedal_type(String medal_type) {
		this.medal_type = medal_type;
	}
	public String getMedal_creator() {
		return medal_creator;
	}
	public void setMedal_creator(String medal_creator) {
		this.medal_creator = medal_creator;
	}
	public String getMedal_created_time() {
		return medal_created_time;
	}
	public void setMedal_created_time(String medal_created_time) {
		this.medal_created_time = medal_created_time;
	}
	
	public String getMedal_icon() {
		return medal_icon;
	}
	public void setMedal_icon(String medal_icon) {
		this.medal_icon = medal_icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setMedal_icon_hd(String medal_icon_hd) {
		this.medal_icon_hd = medal_icon_hd;
	}
	public String getMedal_icon_hd() {
		return medal_icon_hd;
	}
	

}
