// Stand-in for the MultiStateView library (not served by any registry): only the members this app calls.
package com.kennyc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * A frame that shows either its content child (declared in the layout) or a state view built in
 * code: a spinner for LOADING, a text for EMPTY (carrying the app's tv_empty id) and a tappable
 * text for ERROR and NETWORK_ERROR. Starts in CONTENT.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR, NETWORK_ERROR
    }

    private final Map<ViewState, View> stateViews = new EnumMap<ViewState, View>(ViewState.class);
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    /**
     * The layout attributes go only to FrameLayout. This stub reads none of the library's msv_
     * attributes, so a loading, empty or error view named there is never used.
     */
    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        if (state == null) {
            return;
        }
        viewState = state;
        if (state != ViewState.CONTENT) {
            getView(state);
        }
        View shown = state == ViewState.CONTENT ? null : stateViews.get(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = shown == null ? !stateViews.containsValue(child) : child == shown;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The view for the state; state views are created (hidden) on first use. */
    public View getView(ViewState state) {
        if (state == ViewState.CONTENT) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!stateViews.containsValue(child)) {
                    return child;
                }
            }
            return null;
        }
        View view = stateViews.get(state);
        if (view == null) {
            view = createStateView(state);
            stateViews.put(state, view);
            view.setVisibility(state == viewState ? View.VISIBLE : View.GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * The library inflates the loading, empty and error views from layout attributes. In this
     * stub, each is built in code with fixed texts the first time its state is asked for.
     */
    private View createStateView(ViewState state) {
        Context context = getContext();
        if (state == ViewState.LOADING) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.addView(new ProgressBar(context));
            box.addView(newText("正在加载..."));
            return box;
        }
        if (state == ViewState.EMPTY) {
            TextView empty = newText("暂无内容");
            int id = getResources().getIdentifier("tv_empty", "id", context.getPackageName());
            if (id != 0) {
                empty.setId(id);
            }
            return empty;
        }
        TextView error = newText(state == ViewState.ERROR
                ? "加载失败，点击重试" : "网络不可用，点击重试");
        error.setClickable(true);
        return error;
    }

    private TextView newText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
