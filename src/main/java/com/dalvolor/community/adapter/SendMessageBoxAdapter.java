/*
 * Fills a list view with one row per SendMessageInfoRet: the target's avatar, the target name, a
 * creation time shortened by how recent it is, and the letter title with emotion markup replaced.
 * Rows are recycled through a ViewHolder kept in the view tag. getView sets the avatar, name, time
 * and content again on each call, so a reused row shows only the current item's values.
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
import com.dalvolor.api.model.dodocommunity.SendMessageInfoRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.Calendar;

public class SendMessageBoxAdapter extends BaseAdapter {
    private ArrayList<SendMessageInfoRet> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    public SendMessageBoxAdapter(Context context, ArrayList<SendMessageInfoRet> mDataList) {
        this.mDataList = mDataList;
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and bound. A recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.adapter_message_box_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Target info may be null. The default avatar is shown then, so a recycled row drops the
        // previous picture.
        AppTools.loadCircleImg(mContext, mDataList.get(position).getTarget_info() == null ? null
                : mDataList.get(position).getTarget_info().getIcon(), holder.mItemIcon);
        holder.mChildName.setText(mDataList.get(position).getLetter_target_name());
        // Older years show the full date, today only the time, otherwise month and day with time
        if (Integer.parseInt(AppTools.getDateToString(mDataList.get(position).getLetter_create_date() * 1000L, "yyyy-MM-dd HH:mm").substring(0, 4))
                < Calendar.getInstance().get(Calendar.YEAR)) {
            // getLetter_create_date is multiplied by 1000L, so it is read as seconds. The year
            // test above compares the first four characters of the formatted string. A year later
            // than the current one falls through to the else branch.
            holder.mChildTime.setText(AppTools.getDateToString(mDataList.get(position).getLetter_create_date() * 1000L, "yyyy-MM-dd HH:mm"));
        } else {
            // Same day is decided by comparing the yyyy-MM-dd strings of the creation time and the
            // current time. A letter from late the previous day therefore counts as another day,
            // even if it is only minutes old.
            if (AppTools.getDateToString(mDataList.get(position).getLetter_create_date() * 1000L, "yyyy-MM-dd")
                    .equals(AppTools.getDateToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"))) {
                // Splitting "yyyy-MM-dd HH:mm" at the space leaves only the HH:mm part.
                holder.mChildTime.setText(AppTools.getDateToString(mDataList.get(position).getLetter_create_date() * 1000L, "yyyy-MM-dd HH:mm").split(" ")[1]);
            } else {
                // substring(5) drops the "yyyy-" prefix and leaves MM-dd HH:mm.
                holder.mChildTime.setText(AppTools.getDateToString(mDataList.get(position).getLetter_create_date() * 1000L, "yyyy-MM-dd HH:mm").substring(5));
            }
        }
        // Emotion images are sized to 1.2 times the content text size, truncated to an int. A text
        // size of 40 px gives 48 px.
        holder.mChildContent.setText(EmotionHelper.replace(mContext, mDataList.get(position).getLetter_title(),
                (int) (holder.mChildContent.getTextSize() * 1.2)));
        return convertView;
    }

    public class ViewHolder {

        @Nullable
        @Bind(R.id.lyt_item)
        LinearLayout mLytItem;

        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;

        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;

        @Nullable
        @Bind(R.id.child_time)
        TextView mChildTime;

        @Nullable
        @Bind(R.id.tv_is_read)
        TextView mTvIsRead;

        @Nullable
        @Bind(R.id.child_content)
        TextView mChildContent;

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
        // The position is returned as the id, so ids are not stable across list changes.
        return position;
    }
}
