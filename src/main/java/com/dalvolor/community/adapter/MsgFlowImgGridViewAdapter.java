/*
 * Fills a grid of post images from a list of URL strings. Each cell reuses a recycled view and its
 * tagged ViewHolder, or inflates a new one. A "-1" entry is drawn as an empty, disabled cell.
 * Longer strings are loaded through Glide as a 320x320 variant, animated when the URL ends in
 * .gif. Both constructors just keep the context and list.
 */
package com.dalvolor.community.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说图片适配器
 */
@SuppressLint("DefaultLocale")
public class MsgFlowImgGridViewAdapter extends BaseAdapter {
    private Context mContext;

    private List<String> mDataList;

    public MsgFlowImgGridViewAdapter(Context ctx, List<String> data) {

        this.mContext = ctx;

        this.mDataList = data;
    }


    /**
     * Same as the other constructor, for an Activity and an ArrayList.
     */
    public MsgFlowImgGridViewAdapter(Activity ctx, ArrayList<String> data) {

        this.mContext = ctx;

        this.mDataList = data;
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
        final ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.msgflow_gridview_img_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The "-1" marker clears the image and makes the cell disabled and not focusable.
        if (mDataList.get(position).equals("-1")) {
            holder.mPhoto.setImageDrawable(null);
            holder.mPhoto.setEnabled(false);
            holder.mPhoto.setFocusable(false);
            holder.mPhoto.setFocusableInTouchMode(false);
        } else if (mDataList.get(position).length() > 8) {
            String url = mDataList.get(position);
            // Enabled again because a recycled cell may have been disabled by the "-1" branch.
            holder.mPhoto.setEnabled(true);

            try {
                // A .gif URL is loaded as an animated GIF with the source data disk-cached. Any
                // other URL loads as a still image. Both show icon_album_default while loading and
                // on error, and are centre-cropped.
                if (url.endsWith(".gif")) {
                    Glide.with(mContext)
                            .load(AppTools.getPhotoSizeUrl(url, "320x320"))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.icon_album_default)
                            .error(R.drawable.icon_album_default)
                            .centerCrop()
                            .into(holder.mPhoto);

                } else {
                    Glide.with(mContext)
                            .load(AppTools.getPhotoSizeUrl(url, "320x320"))
                            .placeholder(R.drawable.icon_album_default)
                            .error(R.drawable.icon_album_default)
                            .centerCrop()
                            .into(holder.mPhoto);

                }
            } catch (Exception e) {
            }
        }
        return convertView;
    }

    /**
     * mPhoto is filled by MsgFlowImgGridViewAdapter$ViewHolder$$ViewBinder through
     * ButterKnife.bind, and stays null if the layout lacks img_photo.
     */
    public class ViewHolder {

        @Nullable
        @Bind(R.id.img_photo)
        ImageView mPhoto;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
