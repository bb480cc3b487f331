/*
 * Carries one album entry as eight String fields on top of BaseRet, each with a plain getter and
 * setter that store and return the value unchanged.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class TopicDataListRet extends BaseRet implements Serializable{
	
	/**
	 * Every field, album_num and album_time included, is kept as text with no parsing or checking,
	 * so a caller that needs a number or a time must convert it and handle null, which is each
	 * field's value until its setter runs.
	 */
	private String album_id;
	private String album_name;
	private String album_cover;
	private String album_purview;
	private String album_num;
	private String album_def;
	private String album_time;
	private String album_xtype;
	
	

	public String getAlbum_id() {
		return album_id;
	}



	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}



	public String getAlbum_name() {
		return album_name;
	}



	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}



	public String getAlbum_cover() {
		return album_cover;
	}



	public void setAlbum_cover(String album_cover) {
		this.album_cover = album_cover;
	}



	public String getAlbum_purview() {
		return album_purview;
	}



	public void setAlbum_purview(String album_purview) {
		this.album_purview = album_purview;
	}



	public String getAlbum_num() {
		return album_num;
	}



	public void setAlbum_num(String album_num) {
		this.album_num = album_num;
	}



	public String getAlbum_def() {
		return album_def;
	}



	public void setAlbum_def(String album_def) {
		this.album_def = album_def;
	}



	public String getAlbum_time() {
		return album_time;
	}



	public void setAlbum_time(String album_time) {
		this.album_time = album_time;
	}



	public String getAlbum_xtype() {
		return album_xtype;
	}



	public void setAlbum_xtype(String album_xtype) {
		this.album_xtype = album_xtype;
	}



	
	
	
}
