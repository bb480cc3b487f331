/*
 * Describes one application entry on top of the shared BaseRet response: identity, package,
 * version, project, group, display data and ordering. Each field has a setter and getter that
 * store and return it unchanged. Numeric ids, times, types, order and the recommend flag are ints,
 * which read as 0 when never set. Keys, names, urls and version text are Strings, which read as
 * null when never set.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class AppRecommendRet extends BaseRet implements Serializable{
	/**
	 * 应用id
	 */
	private int app_id;
	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}
	public int getApp_id() {
		return app_id;
	}
	/**
	 * 应用名称
	 */
	private String  app_name;
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getApp_name() {
		return app_name;
	}
	
	/**
	 * 应用服务key
	 */
	private String app_key;
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public String getApp_key() {
		return app_key;
	}
	
	/**
	 * 手机端应用包名
	 */
	private String app_package;
	public void setApp_package(String app_package) {
		this.app_package = app_package;
	}
	public String getApp_package() {
		return app_package;
	}
	
	/**
	 * 应用版本号
	 */
	private String app_version_code;
	
	/**
	 * This version code is a String while app_ver below is an int. The two version fields are
	 * independent, and neither is derived from the other.
	 */
	public void setApp_version_code(String app_version_code) {
		this.app_version_code = app_version_code;
	}
	public String getApp_version_code() {
		return app_version_code;
	}
	
	/**
	 * 应用易读版本号，可读
	 */
	private String app_version_name;
	
	public void setApp_version_name(String app_version_name) {
		this.app_version_name = app_version_name;
	}
	public String getApp_version_name() {
		return app_version_name;
	}
	/**
	 * 移动平台 应用项目id
	 */
	private int app_project_id;
	
	public void setApp_project_id(int app_project_id) {
		this.app_project_id = app_project_id;
	}
	public int getApp_project_id() {
		return app_project_id;
	}
	/**
	 * 移动平台 应用项目key
	 */
	private String app_project_key;
	
	public void setApp_project_key(String app_project_key) {
		this.app_project_key = app_project_key;
	}
	public String getApp_project_key() {
		return app_project_key;
	}
	/**
	 * 移动平台 应用项目名称
	 */
	private String app_project_name;
	
	public void setApp_project_name(String app_project_name) {
		this.app_project_name = app_project_name;
	}
	public String getApp_project_name() {
		return app_project_name;
	}
	/**
	 * 所属应用组id
	 */
	private int app_group_id;
	
	public void setApp_group_id(int app_group_id) {
		this.app_group_id = app_group_id;
	}
	public int getApp_group_id() {
		return app_group_id;
	}
	/**
	 * 所属应用组key
	 */
	private String app_group_key;
	
	public void setApp_group_key(String app_group_key) {
		this.app_group_key = app_group_key;
	}
	public String getApp_group_key() {
		return app_group_key;
	}
	/**
	 * 所属应用组名称
	 */
	private String app_group_name;
	
	public void setApp_group_name(String app_group_name) {
		this.app_group_name = app_group_name;
	}
	public String getApp_group_name() {
		return app_group_name;
	}
	/**
	 * 主程序url地址
	 */
	private String app_url;
	
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	public String getApp_url() {
		return app_url;
	}
	/**
	 * 应用logo
	 */
	private String app_logo;
	
	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}
	public String getApp_logo() {
		return app_logo;
	}
	/**
	 * 应用描述
	 */
	private String app_desc;
	
	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}
	public String getApp_desc() {
		return app_desc;
	}
	/**
	 * 第一次发布
	 */
	private int app_first_publish;
	
	public void setApp_first_publish(int app_first_publish) {
		this.app_first_publish = app_first_publish;
	}
	public int getApp_first_publish() {
		return app_first_publish;
	}
	/**
	 * 创建应用的时间
	 */
	private int app_time;
	
	/**
	 * The creation time is held as a plain int, and no conversion or unit handling happens in this
	 * class.
	 */
	public void setApp_time(int app_time) {
		this.app_time = app_time;
	}
	public int getApp_time() {
		return app_time;
	}
	/**
	 * 应用类别
	 */
	private int app_type;
	
	/**
	 * The category is an int code whose meaning is not defined in this class.
	 */
	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}
	public int getApp_type() {
		return app_type;
	}
	/**
	 * app版本号,不是名称
	 */
	private int app_ver;
	
	public void setApp_ver(int app_ver) {
		this.app_ver = app_ver;
	}
	public int getApp_ver() {
		return app_ver;
	}
	/**
	 * app在当前应用组的排序
	 */
	private int app_seq;
	
	/**
	 * This is the order value within the group. Sorting by it is left to the caller, since this
	 * class only stores it.
	 */
	public void setApp_seq(int app_seq) {
		this.app_seq = app_seq;
	}
	public int getApp_seq() {
		return app_seq;
	}
	
	/**
	 * The recommend flag is an int rather than a boolean, so any value set is kept as is and
	 * nothing maps it to true or false here.
	 */
	private int is_recommend;
	
	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}
	public int getIs_recommend() {
		return is_recommend;
	}
}
