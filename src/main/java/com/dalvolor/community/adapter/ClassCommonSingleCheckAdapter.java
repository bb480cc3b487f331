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
 * The rows of the class picker: each class's label, with a check mark on the chosen one. The
 * checked value is the row's position as text ("" checks none), as ChooseClassActivity keeps it.
 */
public class ClassCommonSingleCheckAdapter extends BaseAdapter {
    private final ArrayList<String> mDataList;
    private final LayoutInflater mInflater;
    private String mCheckPosition = "";

    public ClassCommonSingleCheckAdapter(Activity context, ArrayList<String> list) {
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
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mDataList.get(position));
        ((ImageView) convertView.findViewById(R.id.item_check))
                .setImageResource(String.valueOf(position).equals(mCheckPosition) ? R.drawable.icon_check : 0);
        return convertView;
    }

    public String getmCheckPosition() {
        return mCheckPosition;
    }

    /** Checks the row at this position (as text); rows change after notifyDataSetChanged. */
    public void setmCheckPosition(String mCheckPosition) {
        this.mCheckPosition = mCheckPosition;
    }
}
