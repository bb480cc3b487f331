/*
 * Fills a list view with one row per SiteActivityData. Each row shows a logo, a title, a time line
 * with the date range and an ended or in-progress label, and a place line with an online or
 * offline label and the participant count. Rows are recycled through a ViewHolder held in the view
 * tag, and getView rewrites these four widgets on every call.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.SiteActivityData;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class SiteActivityListAdapter extends BaseAdapter {
    private ArrayList<SiteActivityData> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    public SiteActivityListAdapter(Context context, ArrayList<SiteActivityData> mDataList) {
        this.mDataList = mDataList;
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fresh rows are inflated and bound once. Recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.adapter_site_activity_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SiteActivityData data = mDataList.get(position);
        AppTools.loadImg(mContext, data.getLogo(),
                holder.mChildIcon, R.drawable.pt_station);
        holder.mChildName.setText(data.getActivity_title());
        String isOver;
        // Only the exact string "1" counts as ended, and any other value gives the in-progress
        // label. A null value would throw here, since equals is called on it.
        if (data.getIs_over().equals("1")) {
            isOver = "已结束";
        } else {
            isOver = "进行中";
        }
        // The site_activity_time format receives two arguments: the start and end dates joined by
        // a hyphen, and the status label.
        holder.mChildTime.setText(String.format(
                mContext.getResources().getString(R.string.site_activity_time),
                data.getStart_date() + "-" + data.getEnd_date(), isOver));
        // The place text is filled only when a type id is present, otherwise it is cleared.
        if (data.getActivity_type_id() != null
                ) {
            // Type "5" is an offline activity, all others are online
            if (data.getActivity_type_id().equals("5")) {
                // Both branches use the same site_activity_place format with the participant
                // count; only the location label differs.
                holder.mChildPlace.setText(String.format(
                        mContext.getResources().getString(R.string.site_activity_place),
                        "线下", data.getParticipants_num()));
            } else {
                holder.mChildPlace.setText(String.format(
                        mContext.getResources().getString(R.string.site_activity_place),
                        "线上", data.getParticipants_num()));
            }
        } else {
            // The empty string also wipes place text left over from a recycled row.
            holder.mChildPlace.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        @Nullable
        @Bind(R.id.view_line)
        View mLine;

        @Nullable
        @Bind(R.id.child_icon)
        ImageView mChildIcon;

        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;

        @Nullable
        @Bind(R.id.child_time)
        TextView mChildTime;

        @Nullable
        @Bind(R.id.child_plae)
        TextView mChildPlace;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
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
        // The position is returned as the id, so ids move whenever the list changes.
        return position;
    }
}
