package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The days a homework may be due, one a row ("yyyy-MM-dd" and the weekday); a null day is "no
 * deadline". The row at the check position is shown chosen.
 */
public class DateListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Date> mDataList;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    private int mCheckPosition;

    public DateListAdapter(Context context, List<Date> list) {
        this.mContext = context;
        this.mDataList = list;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_date_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        Date day = mDataList.get(position);
        if (day == null) {
            name.setText(R.string.compelete_time_dateless);
        } else {
            name.setText(mFormat.format(day) + " " + AppTools.getWeekOfDate(day));
        }
        boolean checked = position == mCheckPosition;
        name.setTextColor(mContext.getResources().getColor(checked ? R.color.title_bg_color : R.color.text_gray));
        return convertView;
    }

    /** Shows the row at this position chosen; rows change after notifyDataSetChanged. */
    public void setCheckPosition(int position) {
        this.mCheckPosition = position;
    }
}
