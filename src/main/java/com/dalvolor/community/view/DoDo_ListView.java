package com.dalvolor.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a scrolling parent (ScrollView): it measures itself as tall as all its
 * rows, so every row is shown and the parent does the scrolling.
 */
public class DoDo_ListView extends ListView {

    public DoDo_ListView(Context context) {
        super(context);
    }

    public DoDo_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoDo_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry: the list measures all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
