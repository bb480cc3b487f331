/*
 * Adapts a list of received messages to rows showing the sender's round avatar, sender name, a
 * shortened time, the title with emoticons and a read marker. getView reuses a recycled row and
 * its tagged ViewHolder when one is given, and otherwise inflates a new row. The list passed to
 * the constructor is kept by reference, so the caller's changes show on the next refresh. getView
 * also writes the shortened time back into the item.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.model.dodocommunity.ReceiveMessageInfoRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.Calendar;

public class MessageBoxAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Same list object the caller passed in; getCount, getItem and getView all read it by
     * position.
     */
    private ArrayList<ReceiveMessageInfoRet> mDataList;


    public MessageBoxAdapter(Context context, ArrayList<ReceiveMessageInfoRet> data) {
        mDataList = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row gets a holder filled by ButterKnife and kept as its tag; a recycled row gets
        // its holder back from the tag, so rows from other layouts must not reach this adapter.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_message_box_item,null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppTools.loadCircleImg(mContext, mDataList.get(position).getSender_icon(), holder.mItemIcon);
        holder.mChildName.setText(mDataList.get(position).getSender_name());

        // Cuts the time to its first 16 characters and stores that back in the item, so a value of
        // the form yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd HH:mm. A value shorter than 16
        // characters throws here. A value already 16 long stays the same, so drawing the row again
        // is harmless.
        mDataList.get(position).setTime(mDataList.get(position).getTime().substring(0, 16));

        // The first four characters are read as the year. A message from an earlier year shows the
        // full yyyy-MM-dd HH:mm.
        int y = Integer.parseInt(mDataList.get(position).getTime().substring(0, 4));
        if (y < java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)) {
            holder.mChildTime.setText(mDataList.get(position).getTime());
        } else {
            // In the current year, a message from today shows only the HH:mm part after the space.
            // Any other day drops the leading year and dash, showing MM-dd HH:mm.
            if(mDataList.get(position).getTime().split(" ")[0].equals(AppTools.getDateToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"))){
                holder.mChildTime.setText(mDataList.get(position).getTime().split(" ")[1]);
            }else
                holder.mChildTime.setText(mDataList.get(position).getTime().substring(5));
        }

        // Emoticons in the title are drawn at 1.2 times the text size, so a 40px text size gives
        // 48px images.
        holder.mChildContent.setText(EmotionHelper.replace(mContext,mDataList.get(position).getTitle(),(int) (holder.mChildContent.getTextSize() * 1.2)));

        // A has_read value of 0 hides the tv_is_read view. Any other value shows it.
        if(mDataList.get(position).getHas_read() == 0) {
            holder.mTvIsRead.setVisibility(View.GONE);
        }else {
            holder.mTvIsRead.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    /**
     * Its fields are filled by MessageBoxAdapter$ViewHolder$$ViewBinder through ButterKnife.bind.
     * A field whose id is absent from the layout stays null.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.item_icon)//头像
        ImageView mItemIcon;

        @Nullable
        @Bind(R.id.child_namne)//名字
        TextView mChildName;
        @Nullable
        @Bind(R.id.child_time)//time
        TextView mChildTime;
        @Nullable
        @Bind(R.id.child_content)//内容
        TextView mChildContent;


        @Nullable
        @Bind(R.id.tv_is_read)//标注是否已读
        TextView mTvIsRead;
        @Nullable
        @Bind(R.id.lyt_item)
        LinearLayout mLytItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
