package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.community.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The days of the due-time picker's list, each as its date and weekday; the day at the check
 * position stands out.
 */
public class DateListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Date> mDataList;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd EEE", Locale.CHINA);
    private int mCheckPosition = -1;

    public DateListAdapter(Context context, List<Date> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    public void setCheckPosition(int position) {
        this.mCheckPosition = position;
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
        TextView date = (TextView) convertView.findViewById(R.id.tv_date);
        date.setText(mFormat.format(mDataList.get(position)));
        boolean checked = position == mCheckPosition;
        date.setTextColor(mContext.getResources().getColor(checked ? R.color.title_bg : R.color.text_gray));
        date.setTextSize(checked ? 18 : 15);
        return convertView;
    }
}
