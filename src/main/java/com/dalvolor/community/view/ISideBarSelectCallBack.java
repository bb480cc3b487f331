/*
 * Callback interface reporting a selected index together with its string.
 */
package com.dalvolor.community.view;

/**
 * 事件处理
 *
 */
public interface ISideBarSelectCallBack {
	public void onSelectStr(int index, String selectStr);
}
