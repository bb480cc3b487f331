/*
 * Shows one row per LikeRet in the list it was given: the liker's real name in item_name and a
 * round icon in item_icon. A row layout is inflated only when no recycled view is passed in, and
 * each call refills both views for its position.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.LikeRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * The rows of the like list: each user who liked an item, with icon and name.
 */
public class LikeAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * The list is kept by reference, not copied. getCount follows its current size, so rows the
     * caller adds show once notifyDataSetChanged is called.
     */
    private final ArrayList<LikeRet> mDataList;

    public LikeAdapter(Activity context, ArrayList<LikeRet> list) {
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
        // The id is just the position, so ids shift whenever rows are inserted or removed before a
        // given row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the layout's size params without
            // attaching the view; the AdapterView attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_like_item, parent, false);
        }
        LikeRet like = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(like.getReal_name());
        // Unlike the other adapters' icon loads, no default drawable is passed here.
        AppTools.loadCircleImg(mContext, like.getIcon(), (ImageView) convertView.findViewById(R.id.item_icon));
        return convertView;
    }
}
