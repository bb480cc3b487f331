/*
 * Shows one square picture per address in the list. Each address is turned into a 120x120 request
 * through AppTools.getPhotoSizeUrl and loaded with AppTools.loadImg into the row's img_photo view.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** A row of square pictures (such as a space's album covers), each from its address. */
public class PhotoAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Items are plain address strings; getItem returns the address, not a picture.
     */
    private final ArrayList<String> mDataList;

    public PhotoAdapter(Activity context, ArrayList<String> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_photo_item, parent, false);
        }
        // Every cell asks for the same 120x120 size whatever the cell's drawn size. Changing the
        // thumbnail size means changing this literal.
        AppTools.loadImg(mContext, AppTools.getPhotoSizeUrl(mDataList.get(position), "120x120"),
                (ImageView) convertView.findViewById(R.id.img_photo));
        return convertView;
    }
}
