/*
 * Passes every scroll position change of the ScrollView on to one optional listener, with both the
 * new and the old offsets.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to a ScrollViewListener.
 */
public class DoDo_ScrollView extends ScrollView {

    /**
     * Null until set, and only one listener is held, so setting a new one replaces the old.
     */
    private ScrollViewListener scrollViewListener;

    public DoDo_ScrollView(Context context) {
        super(context);
    }

    public DoDo_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoDo_ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener told of every scroll; null stops the reports.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super is called first, so the platform's own handling of the change still happens.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Passes this view as well, so a listener shared by several scroll views can tell them
            // apart.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
