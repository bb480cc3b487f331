/*
 * Lists comments in a ListView where each row takes one of two forms within one layout. A row is
 * either a plain comment, or a comment replying to another user's content, which adds the
 * replied-to name and quoted text. getView picks the form from the replied-to name, shows that
 * form's container and hides the other. It then fills only the visible form's avatar, name, text
 * and time. Rows are reused through the holder stored in the tag.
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
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
    private ArrayList<CommentListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list itself; getCount, getItem and getView all read it directly.
     */
    public CommentListAdapter(Context context, ArrayList<CommentListRet> data) {
        mDataList = data;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_comment_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty replied-to name means a plain comment. Both containers are set on every
        // call, so a recycled row never shows both forms, while the hidden form's views keep
        // whatever an earlier item put in them.
        if (mDataList.get(position).getContent_real_name() != null && !(mDataList.get(position).getContent_real_name().equals(""))) {
            holder.llHasReplay.setVisibility(View.VISIBLE);
            holder.llNoReplay.setVisibility(View.GONE);
            AppTools.loadCircleImg(mContext, mDataList.get(position).getIcon(), holder.mItemIcon1);
            holder.mChildName1.setText(mDataList.get(position).getReal_name());
            // Emotion codes become images at 1.2 times the text size, truncated to int; for
            // example, 30px text gives 36px images.
            holder.mChildDesc1.setText(EmotionHelper.replace(mContext, mDataList.get(position).getComment_content(), (int) (holder.mChildDesc1.getTextSize() * 1.2)));
            holder.childTime1.setText(AppTools.getDate(AppTools.TimeStamp2Date(mDataList.get(position).getComment_time())));
            // The replied-to name gets a trailing colon, so a name N shows as "N:" before the
            // quoted text.
            holder.tvReplyName.setText(mDataList.get(position).getContent_real_name() + ":");
            holder.tvReplyComment1.setText(EmotionHelper.replace(mContext, mDataList.get(position).getContent(), (int) (holder.tvReplyComment1.getTextSize() * 1.2)));
        } else {
            holder.llHasReplay.setVisibility(View.GONE);
            holder.llNoReplay.setVisibility(View.VISIBLE);
            AppTools.loadCircleImg(mContext, mDataList.get(position).getIcon(), holder.mItemIcon);
            String commentContent = mDataList.get(position).getComment_content();
            holder.mChildName.setText(mDataList.get(position).getReal_name());
            holder.mChildDesc.setText(EmotionHelper.replace(mContext, commentContent, (int) (holder.mChildDesc.getTextSize() * 1.2)));
            holder.childTime.setText(AppTools.getDate(AppTools.TimeStamp2Date(mDataList.get(position).getComment_time())));
        }

        return convertView;
    }

    /**
     * Static holder, so it keeps no reference to the adapter. Every view that the chosen branch in
     * getView touches must exist in the layout.
     */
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
        @Bind(R.id.item_icon1)
        ImageView mItemIcon1;
        @Nullable
        @Bind(R.id.tv_name1)
        TextView mChildName1;
        @Nullable
        @Bind(R.id.tv_time1)
        TextView childTime1;
        @Nullable
        @Bind(R.id.child_desc1)
        TextView mChildDesc1;
        @Nullable
        @Bind(R.id.tv_reply_comment1)
        TextView tvReplyComment1;
        @Nullable
        @Bind(R.id.tv_reply_name)
        TextView tvReplyName;
        @Nullable
        @Bind(R.id.ll_has_replay)
        LinearLayout llHasReplay;
        @Nullable
        @Bind(R.id.ll_no_replay)
        LinearLayout llNoReplay;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
