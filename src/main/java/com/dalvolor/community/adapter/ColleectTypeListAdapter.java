/*
 * Turns a list of strings into single-text rows, with nothing else per row.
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

/**
 * The kinds of collected item that CollectPopupWindow offers, one name a row.
 */
public class ColleectTypeListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference and read live.
     */
    private final ArrayList<String> mTypeList;

    public ColleectTypeListAdapter(Context context, ArrayList<String> typeList) {
        mContext = context;
        mTypeList = typeList;
    }

    @Override
    public int getCount() {
        return mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the list has no row to recycle; a recycled row just gets new
            // text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_type_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mTypeList.get(position));
        return convertView;
    }
}
