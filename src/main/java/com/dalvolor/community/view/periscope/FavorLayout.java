package com.dalvolor.community.view.periscope;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer over a reply list in which likes float up (the periscope effect, on the paths of
 * BezierEvaluator). The reply list only places it; nothing in the app adds a like to it.
 */
public class FavorLayout extends RelativeLayout {

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
