// Stand-in for the SwipeMenuListView library (not served by any registry): only the members this app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows reveal menu buttons (built by the SwipeMenuCreator) when swiped left.
 * A tap on a button reports (row position in the adapter, menu, button index) and closes the
 * menu unless the listener returns true. Open/close report the row's list position (headers
 * counted). Touching anywhere else while a menu is open only closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnMenuStateChangeListener menuStateChangeListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private SwipeMenuRow touchRow;
    private int startOffset;
    private boolean swiping;
    private boolean swallow;
    private SwipeMenuRow openRow;
    private int openPosition = INVALID_POSITION;

    private ListAdapter userAdapter;
    private final DataSetObserver resetOnChange = new DataSetObserver() {
        @Override
        public void onChanged() {
            forgetOpenRow();
        }

        @Override
        public void onInvalidated() {
            forgetOpenRow();
        }
    };

    private final SwipeMenuRow.ItemClick itemClick = new SwipeMenuRow.ItemClick() {
        @Override
        public void onClick(SwipeMenuRow row, int index) {
            boolean keepOpen = menuItemClickListener != null
                    && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
            if (!keepOpen) {
                closeOpenRow();
            }
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.menuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (userAdapter != null) {
            userAdapter.unregisterDataSetObserver(resetOnChange);
        }
        userAdapter = adapter;
        forgetOpenRow();
        if (adapter != null) {
            adapter.registerDataSetObserver(resetOnChange);
        }
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                if (swallow) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && checkStartSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallow = false;
            }
            return true;
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchRow.setOffset(startOffset - (int) (ev.getX() - downX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                finishSwipe(touchRow);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && checkStartSwipe(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        swallow = false;
        touchRow = null;
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION) {
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child instanceof SwipeMenuRow && ((SwipeMenuRow) child).getMenuWidth() > 0) {
                touchRow = (SwipeMenuRow) child;
            }
        }
        if (openRow != null) {
            boolean onOpenMenu = touchRow == openRow
                    && downX >= openRow.getRight() - openRow.getOffset();
            if (!onOpenMenu) {
                closeOpenRow();
                swallow = true;
                touchRow = null;
            }
        }
        startOffset = touchRow != null ? touchRow.getOffset() : 0;
    }

    /**
     * Starts a swipe when the finger moved sideways past the slop and more than vertically; a
     * gesture that went vertical first stays a scroll.
     */
    private boolean checkStartSwipe(MotionEvent ev) {
        if (touchRow == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            if (Math.abs(dy) > touchSlop) {
                touchRow = null;
            }
            return false;
        }
        if (dx > 0 && startOffset == 0) {
            return false;
        }
        swiping = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // let the list drop its pressed state and pending clicks
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void finishSwipe(SwipeMenuRow row) {
        int listPosition = row.position + getHeaderViewsCount();
        if (row.getOffset() > row.getMenuWidth() / 2) {
            row.animateOffset(row.getMenuWidth());
            if (openRow != row) {
                openRow = row;
                openPosition = listPosition;
                if (menuStateChangeListener != null) {
                    menuStateChangeListener.onMenuOpen(listPosition);
                }
            }
        } else {
            row.animateOffset(0);
            if (openRow == row) {
                openRow = null;
                openPosition = INVALID_POSITION;
                if (menuStateChangeListener != null) {
                    menuStateChangeListener.onMenuClose(listPosition);
                }
            }
        }
    }

    private void closeOpenRow() {
        if (openRow == null) {
            return;
        }
        int position = openPosition;
        if (openRow.position + getHeaderViewsCount() == position) {
            openRow.animateOffset(0);
        }
        openRow = null;
        openPosition = INVALID_POSITION;
        if (menuStateChangeListener != null) {
            menuStateChangeListener.onMenuClose(position);
        }
    }

    private void forgetOpenRow() {
        if (openRow != null) {
            openRow.setOffset(0);
        }
        openRow = null;
        openPosition = INVALID_POSITION;
    }

    /** Wraps each row of the app's adapter into a SwipeMenuRow carrying its own menu. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuRow row = convertView instanceof SwipeMenuRow ? (SwipeMenuRow) convertView : null;
            View content = inner.getView(position, row != null ? row.getContent() : null, parent);
            if (row == null) {
                // The menu is built without a view type, unlike the library, whose adapter sets it
                // from getItemViewType so a SwipeMenuCreator can give each row type its own
                // buttons.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuRow(getContext(), menu, itemClick);
            }
            row.setContent(content);
            row.position = position;
            boolean open = openRow != null && position + getHeaderViewsCount() == openPosition;
            row.setOffset(open ? row.getMenuWidth() : 0);
            if (open) {
                openRow = row;
            }
            return row;
        }
    }
}
