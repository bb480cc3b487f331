/*
 * Carries the login answer's fields, including the access and refresh tokens, through plain
 * getters and setters. Equality and the hash code depend only on user_name. Two User objects with
 * different ids or tokens therefore count as equal, and in a set or map the later one stands for
 * the earlier. A null user_name matches only another null one.
 */
package com.dalvolor.community.model;

import java.io.Serializable;

/**
 * The signed-in user as the login answers it, with the tokens every later request sends. Two
 * entries of the saved account list are the same account when their user names match.
 */
public class User implements Serializable {
	private int errcode;
	private int ret;
	private String user_id;
	private String user_name;
	private String user_realname;
	private String user_level;
	private String user_status;
	private String user_avatar_16;
	private String icon;
	private String scope;
	private String role_code;
	/**
	 * The expiry is kept as text, just as it arrives with the other fields.
	 */
	private String expires_in;
	private String refresh_token;
	private String access_token;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public String getUser_avatar_16() {
		return user_avatar_16;
	}

	public void setUser_avatar_16(String user_avatar_16) {
		this.user_avatar_16 = user_avatar_16;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof User)) {
			return false;
		}
		String other = ((User) o).user_name;
		// This comparison is null-safe: two null names are equal, and a null name never equals a
		// non-null one.
		return user_name == null ? other == null : user_name.equals(other);
	}

	@Override
	public int hashCode() {
		// A null name returns 0, in step with equals. Because setUser_name changes the key,
		// renaming a User while it sits in a HashSet or HashMap leaves it filed under its old
		// hash.
		return user_name == null ? 0 : user_name.hashCode();
	}
}
