/*
 * Shows a list of image addresses as round images through AppTools.loadCircleImg, one cell per
 * entry. There is no text and no per-cell state, so a recycled cell only needs its image reloaded.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** A row or grid of round pictures (such as members' avatars), each from its address. */
public class CirclePhotoAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference and read live by getCount and getView.
     */
    private final ArrayList<String> mDataList;

    public CirclePhotoAdapter(Context context, ArrayList<String> list) {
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
        // Ids are positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is nothing to recycle.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_circle_photo_item, parent, false);
        }
        // Uses the loadCircleImg form without a default drawable.
        AppTools.loadCircleImg(mContext, mDataList.get(position), (ImageView) convertView.findViewById(R.id.img_icon));
        return convertView;
    }
}
