/*
 * Holds a result extending BaseRet with two Strings, relation_status and relation_code, each read
 * and written only through its getter and setter with no checks.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

public class ResetRelationCodeRet extends BaseRet implements Serializable{
	private String relation_status;
	private String relation_code;
	
	public void setRelation_code(String relation_code) {
		this.relation_code = relation_code;
	}
	public String getRelation_code() {
		return relation_code;
	}
	public void setRelation_status(String relation_status) {
		this.relation_status = relation_status;
	}
	public String getRelation_status() {
		return relation_status;
	}
}
