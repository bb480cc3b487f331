/*
 * Supplies single-text rows for a bottom menu from a list of strings. An optional colour resource
 * id recolours the text of every row alike. The two-argument constructor passes 0, meaning the
 * layout's own colour is kept.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.community.R;

import java.util.ArrayList;

/** The rows of a bottom menu: one text each, in the given colour resource when one is given. */
public class BottomPopWindowAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<String> mItems;
	/**
	 * A colour resource id, or 0 for none; the same value applies to every row.
	 */
	private final int mTextColor;

	public BottomPopWindowAdapter(Context context, ArrayList<String> items) {
		// Delegates with 0, which getView treats as no recolouring.
		this(context, items, 0);
	}

	public BottomPopWindowAdapter(Context context, ArrayList<String> items, int textColor) {
		mContext = context;
		mItems = items;
		mTextColor = textColor;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no row to recycle.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bottom_popwindow_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_name);
		text.setText(mItems.get(position));
		// Resource ids are positive, so 0 skips this step. Because the colour never differs
		// between rows, a recycled row cannot carry a wrong one.
		if (mTextColor > 0) {
			text.setTextColor(mContext.getResources().getColor(mTextColor));
		}
		return convertView;
	}
}
