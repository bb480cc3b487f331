/*
 * Feeds a list of collected items into a ListView. Each row shows the author's round avatar, a
 * title, content text, a collect time and a colored type label, and photo and video items show a
 * picture in place of the text. getView reuses rows through a ViewHolder kept in the row's tag. It
 * first resets the views that vary by type, then fills them from the item at that position, and a
 * switch on the type applies the per-type overrides.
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

import com.bumptech.glide.Glide;
import com.dalvolor.api.model.dodocommunity.CollectListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class CollecttListAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, so the caller's changes show once the adapter is
     * told the data set changed.
     */
    private ArrayList<CollectListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;

    public CollecttListAdapter(Context context, ArrayList<CollectListRet> data) {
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
        // The row id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to reuse: inflate a new one and keep its holder
        // in the tag, so later reuse skips the id lookups.
        if (convertView == null) {
            // With a null parent, the root's layout_* attributes are not applied as list layout
            // params.
            convertView = mInflater.inflate(R.layout.adapter_collect_list_item1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These are reset on every call because a recycled row may still show the picture, hidden
        // text or hidden time left by an earlier item. The switch below turns them off again where
        // a type needs it.
        holder.mTvDesc.setVisibility(View.VISIBLE);
        holder.mImgDesc.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.VISIBLE);
        // getFrom() and getBody() must be non-null for every item. When the icon is null, the icon
        // view is reset to the default avatar for this row.
        if (mDataList.get(position).getFrom().getIcon() != null) {
            AppTools.loadCircleImg(mContext, mDataList.get(position).getFrom().getIcon(), holder.mItemIcon);
        } else {
            // Cancels any image load still pending on this recycled view, so it cannot overwrite
            // the default avatar set next.
            Glide.clear(holder.mItemIcon);
            holder.mItemIcon.setImageResource(R.drawable.default_avatar);
        }
        holder.mTvTitle.setText(mDataList.get(position).getBody().getTitle());
        holder.mTvDesc.setText(mDataList.get(position).getBody().getContent());
        holder.mTvTime.setText(AppTools.getTimeOfDate(mDataList.get(position).getBody().getCollect_time()));
        // A switch on a String calls equals, so a null type throws NullPointerException. A type
        // that matches no case clears the label and background.
        switch (mDataList.get(position).getBody().getType()) {
            // School, class, space and site items get a green label and hide the time line.
            case "school":
                holder.mTvType.setText("学校");
                holder.mTvType.setBackgroundResource(R.drawable.button_green_bg);
                holder.mTvTime.setVisibility(View.GONE);
                break;
            case "blog":
                holder.mTvType.setText("博客");
                holder.mTvType.setBackgroundResource(R.drawable.button_yellow_bg);
                break;
            case "photo":
                holder.mTvType.setText("照片");
                holder.mTvType.setBackgroundResource(R.drawable.button_orange_bg);
                // Only a non-empty image list switches the row to picture mode. The first image is
                // loaded, with the album icon shown while loading and on error; otherwise the
                // content text stays visible.
                if (mDataList.get(position).getBody().getImages() != null&&mDataList.get(position).getBody().getImages().size()>0) {
                    holder.mImgDesc.setVisibility(View.VISIBLE);
                    holder.mTvDesc.setVisibility(View.GONE);

                     Glide.with(mContext).load(mDataList.get(position).getBody().getImages().get(0)).error(R.drawable.icon_album_default).placeholder(R.drawable.icon_album_default).into(holder.mImgDesc);
                }
                break;
            case "video":
                holder.mTvType.setText("视频");
                holder.mTvType.setBackgroundResource(R.drawable.button_orange_bg);
                if (mDataList.get(position).getBody().getImages() != null&&mDataList.get(position).getBody().getImages().size()>0) {
                    holder.mImgDesc.setVisibility(View.VISIBLE);
                    holder.mTvDesc.setVisibility(View.GONE);

                    Glide.with(mContext).load(mDataList.get(position).getBody().getImages().get(0)).error(R.drawable.icon_album_default).placeholder(R.drawable.icon_album_default).into(holder.mImgDesc);
                }
                break;
            case "activity":
                holder.mTvType.setText("活动");
                holder.mTvType.setBackgroundResource(R.drawable.button_yellow_bg);
                break;
            case "class":
                holder.mTvType.setText("班级");
                holder.mTvType.setBackgroundResource(R.drawable.button_green_bg);
                holder.mTvTime.setVisibility(View.GONE);
                break;
            case "space":
                holder.mTvType.setText("空间");
                holder.mTvType.setBackgroundResource(R.drawable.button_green_bg);
                holder.mTvTime.setVisibility(View.GONE);
                break;
            case "site":
                holder.mTvType.setText("小站");
                holder.mTvType.setBackgroundResource(R.drawable.button_green_bg);
                holder.mTvTime.setVisibility(View.GONE);
                break;
            case "discuss":
                holder.mTvType.setText("讨论");
                holder.mTvType.setBackgroundResource(R.drawable.button_yellow_bg);
                break;
            case "magazine_article":
                holder.mTvType.setText("文章");
                holder.mTvType.setBackgroundResource(R.drawable.button_yellow_bg);
                break;
            default:
                holder.mTvType.setText("");
                // Resource id 0 removes any background left on a recycled row by an earlier type.
                holder.mTvType.setBackgroundResource(0);
                break;
        }

        return convertView;
    }

    /**
     * Holds one row's views. Every field must exist in the row layout, because getView uses each
     * one without a null check even though binding leaves a missing one null.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.user_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.img_desc)
        ImageView mImgDesc;
        @Nullable
        @Bind(R.id.tv_type)
        TextView mTvType;
        @Nullable
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Nullable
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
        @Nullable
        @Bind(R.id.tv_time)
        TextView mTvTime;

        /**
         * Fills the fields from this row's view through the matching ViewBinder.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
