/*
 * Lists albums so the user can pick one. Each row shows the album's cover, name, a purview label
 * with its photo count, and a check mark on the chosen album. The selection is a single album id
 * in mCheckPosition, which getView compares with each row's id. setmCheckPosition does not refresh
 * the list, so a change shows only after the caller triggers a redraw.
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

import com.dalvolor.api.model.dodocommunity.AlbumRet;
import com.dalvolor.community.R;
import com.dalvolor.community.config.AlbumConfig;
import com.dalvolor.community.util.AppTools;

import java.util.List;

public class ChooseAlbumAdapter extends BaseAdapter {
    private List<AlbumRet.AlbumData> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds an album id, compared with each row's getAlbum_id, despite the name.
     */
    private String mCheckPosition = "";

    public ChooseAlbumAdapter(Context context, List<AlbumRet.AlbumData> list) {
        this.mDataList = list;
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_choose_album_item, null);
            holder = new ChooseAlbumAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChooseAlbumAdapter.ViewHolder) convertView.getTag();
        }
        // getItem returns the row's AlbumData from the shared list, cast back from Object.
        final AlbumRet.AlbumData data = (AlbumRet.AlbumData) getItem(position);
        AppTools.loadImg(mContext, data.getAlbum_cover(), holder.mItemIcon);
        holder.mAlbum_name.setText(data.getAlbum_name());
        // album_purview is a numeric string parsed with Integer.valueOf and mapped to a label by
        // AlbumConfig.getName. The photo count follows after three spaces, with 张 appended.
        // Example: purview "1" and num "12" give the label for 1, three spaces, then "12张".
        holder.mAlbumType.setText(AlbumConfig.getName(Integer.valueOf(data.getAlbum_purview())) + "   " + data.getAlbum_num() + "张");
        if (mCheckPosition.equals(data.getAlbum_id())) {
            holder.mItemCheck.setImageResource(R.drawable.icon_check);
        } else {
            // Resource 0 clears the image, so a recycled row does not keep a previous check mark.
            holder.mItemCheck.setImageResource(0);
        }

        return convertView;
    }


    public class ViewHolder {

        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.tv_album_name)
        TextView mAlbum_name;
        @Nullable
        @Bind(R.id.tv_album_type)
        TextView mAlbumType;
        @Nullable
        @Bind(R.id.item_check)
        ImageView mItemCheck;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public String getmCheckPosition() {
        return mCheckPosition;
    }

    /**
     * Only stores the new id; no notifyDataSetChanged is called here.
     */
    public void setmCheckPosition(String mCheckPosition) {
        this.mCheckPosition = mCheckPosition;
    }
}
