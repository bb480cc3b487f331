/*
 * Holds the content of one share action (title, text, links and an image given as a local path or
 * a URL) together with the endpoints, token, user, type and id that SharePopupWindow uses for its
 * server posts. The same class also serves as a grid item that carries only an icon id and a
 * label. Being Serializable, it can pass through Java serialization, so any new field should
 * itself be serializable.
 */
package com.bradatia;

import java.io.Serializable;

public class ShareDataBean implements Serializable {
	private String userId;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Holds R.mipmap icon ids when SharePopupWindow builds grid items; it stays zero on beans made
	 * with the no-argument constructor.
	 */
	private int share_img_id;
	private String share_name;
	private String share_title;
	private String share_title_url;
	private String share_text;
	private String share_img_path;
	private String share_img_url;
	private String share_url;
	/**
	 * Request URL for the typed share reason; it is read only when the community item is chosen.
	 */
	private String dodo_post_share_url;
	/**
	 * Request URL for a log entry after a third-party share completes; it is used only when id is
	 * non-empty.
	 */
	private String dodo_share_log_url;
	private String token;
	private String type;
	/**
	 * A null or empty id hides the community item in the popup and shifts every grid position by
	 * one.
	 */
	private String id;
	public ShareDataBean(int share_img_id, String share_name) {
		this.share_img_id = share_img_id;
		this.share_name = share_name;
	}
	public ShareDataBean() {

	}
	public int getShare_img_id() {
		return share_img_id;
	}

	public void setShare_img_id(int share_img_id) {
		this.share_img_id = share_img_id;
	}

	public String getShare_name() {
		return share_name;
	}

	public void setShare_name(String share_name) {
		this.share_name = share_name;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_title_url() {
		return share_title_url;
	}

	public void setShare_title_url(String share_title_url) {
		this.share_title_url = share_title_url;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public String getShare_img_path() {
		return share_img_path;
	}

	public void setShare_img_path(String share_img_path) {
		this.share_img_path = share_img_path;
	}

	public String getShare_img_url() {
		return share_img_url;
	}

	public void setShare_img_url(String share_img_url) {
		this.share_img_url = share_img_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getDodo_post_share_url() {
		return dodo_post_share_url;
	}

	public void setDodo_post_share_url(String dodo_post_share_url) {
		this.dodo_post_share_url = dodo_post_share_url;
	}

	public String getDodo_share_log_url() {
		return dodo_share_log_url;
	}

	public void setDodo_share_log_url(String dodo_share_log_url) {
		this.dodo_share_log_url = dodo_share_log_url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
