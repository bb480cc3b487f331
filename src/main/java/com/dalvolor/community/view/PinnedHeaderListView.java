package com.dalvolor.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of sections whose current section title stays pinned at the top: a header view is
 * drawn over the first row and filled in by the adapter (a PinnedHeaderAdapter). When the next
 * section arrives, the header is pushed up and fades. The header is placed for the first row on
 * each layout and again whenever configureHeaderView is called (the adapters do so from their
 * OnScrollListener.onScroll).
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Adapter of a PinnedHeaderListView: says where the header stands and fills it in.
     */
    public interface PinnedHeaderAdapter {
        /**
         * State of the header while the row at position is the first one shown: 0 header
         * hidden, 1 header shown at the top, 2 header pushed up (position is the last row of its
         * section).
         */
        int getPinnedHeaderState(int position);

        /**
         * Fills the header in for the section of position; alpha goes from 255 (fully shown)
         * down to 0 while it is pushed out.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderWidthSpec;
    private int mHeaderHeightSpec;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view drawn as the pinned section title (not added as a row); null removes it.
     */
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A fading edge would be drawn over the header.
            setFadingEdgeLength(0);
        }
        mHeaderViewVisible = false;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            mHeaderWidthSpec = widthMeasureSpec;
            mHeaderHeightSpec = heightMeasureSpec;
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places and fills in the header for position, the first row shown.
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null) {
            return;
        }
        if (mAdapter == null) {
            mHeaderViewVisible = false;
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case 1:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                placeHeader(0);
                mHeaderViewVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                if (firstView == null) {
                    mHeaderViewVisible = false;
                    break;
                }
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getMeasuredHeight();
                int y;
                int alpha;
                if (headerHeight > 0 && bottom < headerHeight) {
                    // The next section's title pushes this one up and out.
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                placeHeader(y);
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
        invalidate();
    }

    /** Lays the header out at y, measuring it again when its content changed. */
    private void placeHeader(int y) {
        if (mHeaderView.isLayoutRequested()) {
            measureChild(mHeaderView, mHeaderWidthSpec, mHeaderHeightSpec);
        }
        if (mHeaderView.isLayoutRequested() || mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
