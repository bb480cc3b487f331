package com.dalvolor.community.model;

import java.io.Serializable;

/** An answer whose payload is under data. */
public class BaseRet<T> implements Serializable {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
