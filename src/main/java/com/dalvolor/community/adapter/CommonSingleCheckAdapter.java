package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.community.R;

import java.util.ArrayList;

/**
 * The rows of a pick-one list (a site type, grade, subject, time...): one text each, with a check
 * mark on the row whose text equals the checked text.
 */
public class CommonSingleCheckAdapter extends BaseAdapter {
	private final Activity mContext;
	private final ArrayList<String> mItems;
	private String mCheckPosition = "";

	public CommonSingleCheckAdapter(Activity context, ArrayList<String> items) {
		mContext = context;
		mItems = items;
	}

	/** The text of the checked row ("" when none). */
	public String getmCheckPosition() {
		return mCheckPosition;
	}

	public void setmCheckPosition(String checkText) {
		mCheckPosition = checkText == null ? "" : checkText;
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
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_common_single_check_item, parent, false);
		}
		String text = mItems.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(text);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
		check.setVisibility(text.equals(mCheckPosition) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
