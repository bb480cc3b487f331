/*
 * Binds a list of image paths to grid cells, loading each through AppTools.loadImg. An entry equal
 * to PhotoConfig.PUBLISH_ADD_PHOTO_FLAG is drawn from PhotoConfig.PUBLISH_ADD_PHOTO_DEFAULT
 * instead of being loaded as a path. The caller places that marker wherever the add tile should
 * appear.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvolor.community.R;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * The pictures chosen for a post (file paths), shown in the publish screens' grid; the empty
 * entry (PhotoConfig.PUBLISH_ADD_PHOTO_FLAG) is the tile that adds more.
 */
public class CircleCapePhotoAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Held by reference. Entries must not be null, since getView calls equals on each one.
     */
    private final ArrayList<String> mDataList;

    public CircleCapePhotoAdapter(Activity context, ArrayList<String> list) {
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
            // Inflates only when there is no recycled cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_publish_photo_item, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.img_photo);
        String path = mDataList.get(position);
        // Compared with equals, so the marker is matched by text, not by identity.
        if (path.equals(PhotoConfig.PUBLISH_ADD_PHOTO_FLAG)) {
            // The marker's cell gets the default add image. Since every call loads some image, a
            // recycled cell always shows its current entry.
            AppTools.loadImg(mContext, PhotoConfig.PUBLISH_ADD_PHOTO_DEFAULT, photo);
        } else {
            AppTools.loadImg(mContext, path, photo);
        }
        return convertView;
    }
}
