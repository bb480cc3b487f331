/*
 * Supplies list rows for a thread of forum replies. getView inflates a row only when no recycled
 * view is offered, keeps a ViewHolder in the view's tag, and fills it from the DeliverReplyListRet
 * at that position. A plain reply shows its content in one text view. A reply addressed to someone
 * shows a grey prefixed name line plus a second line with the full text. The constructor keeps the
 * caller's list reference, so getCount and getItem follow later changes to it.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.model.dodocommunity.DeliverReplyListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class ForumListAdapter extends BaseAdapter {

    private ArrayList<DeliverReplyListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;


    public ForumListAdapter(Context context, ArrayList<DeliverReplyListRet> dataList) {
        mDataList = dataList;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row id is simply the position, so the same id can belong to different items after
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled, so every view whose look differs between items must be set on each
        // call. This is why mChildDesc1 visibility is set in both branches below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_forum_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DeliverReplyListRet data = mDataList.get(position);
        if (data != null) {
            AppTools.loadCircleImg(mContext, data.getUser_icon(), viewHolder.mItemIcon);
            viewHolder.mChildName.setText(data.getUser_name());
            // A null or empty reply_content selects the plain layout: the content goes in
            // mChildDesc and the second line is hidden.
            if (data.getReply_content() == null || "".equals(data.getReply_content())) {

                // The emoticon size is 1.2 times the text size in pixels, truncated to int. For
                // example, 20 px text passes 24.
                viewHolder.mChildDesc.setText(EmotionHelper.replace(mContext, data.getContent(), (int) (viewHolder.mChildDesc.getTextSize() * 1.2)));

                viewHolder.mChildDesc1.setVisibility(View.GONE);
                // Only the text before the first space is kept, and dots become dashes. For
                // example, "1.2.3 4:5" shows as "1-2-3".
                viewHolder.childTime.setText(data.getTime().split(" ")[0].replace(".", "-"));
            } else {
                // The second line holds the fixed prefix, the replied-to name, a space and the
                // content, with emoticons replaced.
                viewHolder.mChildDesc1.setText(EmotionHelper.replace(mContext, "回复:" + data.getReply_rname() + " " + data.getContent(), (int) (viewHolder.mChildDesc1.getTextSize() * 1.2)));

                // The first line holds only the prefix and the name with a trailing space. Its
                // text up to the first space is then coloured grey.
                viewHolder.mChildDesc.setText("回复:" + data.getReply_rname() + " ");

                SpannableStringBuilder builder = new SpannableStringBuilder(viewHolder.mChildDesc.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(187, 187, 187));
                // The span ends at the first space. A three-character prefix plus a four-character
                // name colours the first seven characters. A name that itself contains a space is
                // coloured only up to that space.
                builder.setSpan(redSpan, 0, viewHolder.mChildDesc.getText().toString().split(" ")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.mChildDesc.setText(builder);
                viewHolder.mChildDesc1.setVisibility(View.VISIBLE);
                viewHolder.childTime.setText(data.getTime().split(" ")[0].replace(".", "-"));
            }
            // The floor label is the 1-based position followed by a fixed suffix, so the first row
            // shows 1.
            viewHolder.mTvFloorNumber.setText((position + 1) + "楼");

        }
        return convertView;
    }

    public static class ViewHolder {
        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.tv_name)
        TextView mChildName;
        @Nullable
        @Bind(R.id.tv_time)
        TextView childTime;
        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;
        @Nullable
        @Bind(R.id.child_desc1)
        TextView mChildDesc1;
        @Nullable
        @Bind(R.id.tv_floor_number)
        TextView mTvFloorNumber;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
