// Stand-in for the SwipeBackHelper library (not served by any registry): only the members this app calls.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swipe-back settings of one activity. Setters chain. The edge is the wider of setSwipeEdge (px)
 * and setSwipeEdgePercent (of the width). The "relate" settings (moving the previous page along)
 * are kept but have no effect here, since the previous activity is not drawn behind this one.
 */
public class SwipeBackPage {
    private final Activity activity;
    private SwipeBackLayout layout;

    boolean enable = true;
    int edgePx = 50;
    float edgePercent;
    float sensitivity = 0.5f;
    float closePercent = 0.3f;
    boolean relateEnable;
    int relateOffset;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdge(int px) {
        this.edgePx = px;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    /** 0..1; higher means a slower fling already closes the page. */
    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        this.closePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    /** Moves the decor view's child into a SwipeBackLayout (once). */
    void attach() {
        if (layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeBackLayout(activity, this);
        layout.addView(content);
        decor.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    Activity getActivity() {
        return activity;
    }
}
