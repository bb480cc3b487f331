package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.community.R;

import java.util.ArrayList;

/**
 * A list of texts of which one is chosen: the row whose text equals the checked value shows a
 * check mark. The checked value is a text, not a position; "" checks none.
 */
public class CommonSingleCheckAdapter extends BaseAdapter {
    private final ArrayList<String> mDataList;
    private final LayoutInflater mInflater;
    private String mCheckPosition = "";

    public CommonSingleCheckAdapter(Activity context, ArrayList<String> list) {
        this.mDataList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_common_single_check_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.item_check);
        String item = mDataList.get(position);
        name.setText(item);
        check.setImageResource(item.equals(mCheckPosition) ? R.drawable.icon_check : 0);
        return convertView;
    }

    public String getmCheckPosition() {
        return mCheckPosition;
    }

    /** Checks the row with this text; rows change after notifyDataSetChanged. */
    public void setmCheckPosition(String mCheckPosition) {
        this.mCheckPosition = mCheckPosition;
    }
}
