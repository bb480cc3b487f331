package com.dalvolor.community.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView that does not scroll by itself: it shows all its cells inside a scrolling parent.
 * The same view as DoDo_GridView under the name the photo grids use.
 */
public class NoScrollGridView extends DoDo_GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
