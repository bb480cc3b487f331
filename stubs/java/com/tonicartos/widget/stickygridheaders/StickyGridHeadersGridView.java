// Stand-in for the StickyGridHeaders library (not served by any registry): only the members this app calls.
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView showing a header before each group of a StickyGridHeadersSimpleAdapter. The header
 * takes the first cell of a row of its own (the rest of that row is left empty) and each group
 * starts on a new row. Headers scroll with the grid; they do not stick to the top.
 */
public class StickyGridHeadersGridView extends GridView {
    private HeaderAdapter headerAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerAdapter != null) {
            headerAdapter.detach();
            headerAdapter = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            headerAdapter = new HeaderAdapter((StickyGridHeadersSimpleAdapter) adapter,
                    Math.max(1, getNumColumns()));
            super.setAdapter(headerAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int columns = getNumColumns();
        if (headerAdapter != null && columns > 0 && columns != headerAdapter.columns) {
            final HeaderAdapter target = headerAdapter;
            post(new Runnable() {
                @Override
                public void run() {
                    target.setColumns(columns);
                }
            });
        }
    }

    /** Maps grid cells to headers, empty fillers and the app's items. */
    private static class HeaderAdapter extends BaseAdapter {
        private static final int ITEM = 0;
        private static final int HEADER = 1;
        private static final int FILLER = 2;

        private final StickyGridHeadersSimpleAdapter inner;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };
        int columns;
        private final List<int[]> cells = new ArrayList<int[]>();

        HeaderAdapter(StickyGridHeadersSimpleAdapter inner, int columns) {
            this.inner = inner;
            this.columns = columns;
            inner.registerDataSetObserver(observer);
            rebuild();
        }

        void detach() {
            inner.unregisterDataSetObserver(observer);
        }

        void setColumns(int columns) {
            this.columns = columns;
            rebuild();
            notifyDataSetChanged();
        }

        private void rebuild() {
            cells.clear();
            int count = inner.getCount();
            for (int i = 0; i < count; i++) {
                if (i == 0 || inner.getHeaderId(i) != inner.getHeaderId(i - 1)) {
                    fillRow();
                    cells.add(new int[]{HEADER, i});
                    fillRow();
                }
                cells.add(new int[]{ITEM, i});
            }
        }

        /** Pads the current row with fillers so the next cell starts a new row. */
        private void fillRow() {
            while (cells.size() % columns != 0) {
                cells.add(new int[]{FILLER, -1});
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? inner.getItem(cell[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM ? inner.getItemId(cell[1]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] cell = cells.get(position);
            return cell[0] == ITEM && inner.isEnabled(cell[1]);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            if (cell[0] == ITEM) {
                return inner.getItemViewType(cell[1]);
            }
            return inner.getViewTypeCount() + (cell[0] == HEADER ? 0 : 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            if (cell[0] == ITEM) {
                return inner.getView(cell[1], convertView, parent);
            }
            if (cell[0] == HEADER) {
                return inner.getHeaderView(cell[1], convertView, parent);
            }
            if (convertView != null) {
                return convertView;
            }
            View filler = new View(parent.getContext());
            filler.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            return filler;
        }
    }
}
