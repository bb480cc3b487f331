/*
 * Receives a DoDo_ScrollView with its new and previous x and y positions.
 */
package com.dalvolor.community.view;

public interface ScrollViewListener {

	void onScrollChanged(DoDo_ScrollView scrollView, int x, int y, int oldx, int oldy);

}
