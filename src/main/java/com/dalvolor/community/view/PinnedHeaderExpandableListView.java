package com.dalvolor.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group row stays pinned at the top while its children scroll
 * by: a header view (set with setHeaderView, usually inflated from the group row's layout) is
 * drawn over the first row and filled in by the adapter, a HeaderAdapter. When the next group
 * arrives, the header is pushed up. A tap on the pinned header acts as a tap on its group row
 * (the OnGroupClickListener is asked first; otherwise the group collapses or expands).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /**
     * Adapter of a PinnedHeaderExpandableListView.
     */
    public interface HeaderAdapter {
        /**
         * State of the header while the row of (groupPosition, childPosition) is the first one
         * shown (childPosition -1 for the group row itself): 0 header hidden, 1 header shown at
         * the top, 2 header pushed up by the next group.
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * Fills the header in for groupPosition; alpha goes from 255 (fully shown) down to 0
         * while it is pushed out.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Records the state a tap on the pinned header left the group in: 1 expanded, 0
         * collapsed.
         */
        void setGroupClickStatus(int groupPosition, int status);

        /**
         * The state last recorded with setGroupClickStatus.
         */
        int getGroupClickStatus(int groupPosition);
    }

    private static final int MAX_ALPHA = 255;

    private HeaderAdapter mAdapter;
    private ExpandableListAdapter mExpandableAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderWidthSpec;
    private int mHeaderHeightSpec;
    /** True from a touch-down on the pinned header until that touch ends. */
    private boolean mHeaderTouched;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The view drawn as the pinned group title (not added as a row); null removes it.
     */
    public void setHeaderView(View view) {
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
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mExpandableAdapter = adapter;
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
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
            configureHeaderView();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // AbsListView calls this after each scroll of its rows.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mHeaderView != null) {
            configureHeaderView();
        }
    }

    /** Group of the first row shown, -1 when that is no group's row or there are no rows. */
    private int firstGroup() {
        if (getChildCount() == 0) {
            return -1;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        return getPackedPositionGroup(packed);
    }

    private void configureHeaderView() {
        int group = firstGroup();
        if (mAdapter == null || group < 0 || group >= mExpandableAdapter.getGroupCount()) {
            mHeaderViewVisible = false;
            invalidate();
            return;
        }
        int child = getPackedPositionChild(getExpandableListPosition(getFirstVisiblePosition()));
        int state = mAdapter.getHeaderState(group, child);
        switch (state) {
            case 1:
                mAdapter.configureHeader(mHeaderView, group, child, MAX_ALPHA);
                placeHeader(0);
                mHeaderViewVisible = true;
                break;
            case 2:
                int bottom = getChildAt(0).getBottom();
                int headerHeight = mHeaderView.getMeasuredHeight();
                int y;
                int alpha;
                if (headerHeight > 0 && bottom < headerHeight) {
                    // The next group's row pushes this one up and out.
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = MAX_ALPHA;
                }
                mAdapter.configureHeader(mHeaderView, group, child, alpha);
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

    private boolean isInHeader(MotionEvent ev) {
        return ev.getX() >= mHeaderView.getLeft() && ev.getX() <= mHeaderView.getRight()
                && ev.getY() >= mHeaderView.getTop() && ev.getY() <= mHeaderView.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = mHeaderView != null && mHeaderViewVisible && isInHeader(ev);
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        // A touch that starts on the pinned header belongs to the header, not to the row under
        // it.
        if (action == MotionEvent.ACTION_UP) {
            mHeaderTouched = false;
            if (Math.abs(ev.getX() - mDownX) <= mTouchSlop
                    && Math.abs(ev.getY() - mDownY) <= mTouchSlop) {
                onHeaderClick();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mHeaderTouched = false;
        }
        return true;
    }

    private void onHeaderClick() {
        int group = firstGroup();
        if (group < 0) {
            return;
        }
        int flatPosition = getFlatListPosition(getPackedPositionForGroup(group));
        performItemClick(mHeaderView, flatPosition, getItemIdAtPosition(flatPosition));
        boolean expanded = isGroupExpanded(group);
        if (mAdapter != null) {
            mAdapter.setGroupClickStatus(group, expanded ? 1 : 0);
        }
        if (!expanded) {
            // The collapsed group's row comes back to the top, where the header was.
            setSelectedGroup(group);
        }
    }
}
