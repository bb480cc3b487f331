package com.dalvolor.api.model;

import java.io.Serializable;

/**
 * The envelope of the API's answers: errcode 0 means success, msg tells what went wrong, data
 * holds the payload and total the size of a whole list.
 */
public class BaseRet<T> implements Serializable {
	private int errcode;
	private String msg;
	private T data;
	private int total;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
