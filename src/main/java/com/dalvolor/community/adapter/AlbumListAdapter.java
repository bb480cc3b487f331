/*
 * Turns AlbumDataRet entries into rows of cover image, album name and a photo-count line. The
 * inflater is built once and used only for rows that cannot be recycled; recycled rows are
 * refilled.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.AlbumDataRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * The albums of a user or a space: each row shows the album's cover, its name and how many
 * photos it holds.
 */
public class AlbumListAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Kept by reference; getCount and getView read it live.
     */
    private final ArrayList<AlbumDataRet> mDataList;
    private final LayoutInflater mInflater;

    public AlbumListAdapter(Activity context, ArrayList<AlbumDataRet> list) {
        this.mContext = context;
        this.mDataList = list;
        // Looked up once here rather than for every new row in getView.
        this.mInflater = LayoutInflater.from(context);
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
        // Positions double as ids, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, which is why every field is written again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_choose_album_item, parent, false);
        }
        AlbumDataRet album = mDataList.get(position);
        // The cover uses the loadImg form with no placeholder. The count line formats album_num
        // into the album_photo_count string resource through getString with a format argument.
        AppTools.loadImg(mContext, album.getAlbum_cover(), (ImageView) convertView.findViewById(R.id.item_icon));
        ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(album.getAlbum_name());
        ((TextView) convertView.findViewById(R.id.tv_album_type)).setText(
                mContext.getString(R.string.album_photo_count, album.getAlbum_num()));
        return convertView;
    }
}
