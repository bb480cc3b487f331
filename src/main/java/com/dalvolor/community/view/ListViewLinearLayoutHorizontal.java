package com.dalvolor.community.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Horizontal LinearLayout filled by an adapter: child i is the adapter's view for item i, built
 * again whenever the adapter reports a data change. Taps on the items (unless an item handles
 * them itself) reach this layout's own click listener.
 */
public class ListViewLinearLayoutHorizontal extends LinearLayout {

    private Adapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public ListViewLinearLayoutHorizontal(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ListViewLinearLayoutHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the adapter's items as children, replacing those of an earlier adapter; null clears
     * the row.
     */
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        bindViews();
    }

    private void bindViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
