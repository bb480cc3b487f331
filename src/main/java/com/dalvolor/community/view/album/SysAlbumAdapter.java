/*
 * Lists image folders, each row showing the folder name, a thumbnail of its first image, its image
 * count, and a check mark on the currently chosen folder. The chosen folder is identified by a key
 * made of the folder name joined with its first image path. The key is held in mCheckAlbum and can
 * be replaced through the setter. Each row's views are bound by the ViewHolder constructor and
 * reused through the convertView tag.
 */
package com.dalvolor.community.view.album;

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

import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * 系统相册文件夹
 *
 */
public class SysAlbumAdapter extends BaseAdapter {
    private ArrayList<ImageFloder> mDataList;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Key of the checked folder; it must be non-null, because getView calls equals on it.
     */
    private String mCheckAlbum;

    public SysAlbumAdapter(Context context, ArrayList<ImageFloder> mDataList,String mCheckAlbum) {
        this.mDataList = mDataList;
        this.mContext = context;
        this.mCheckAlbum = mCheckAlbum;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            convertView = mInflater.inflate(R.layout.adapter_choose_album_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageFloder imgFloder = (ImageFloder) getItem(position);
        holder.mAlbum_name.setText(imgFloder.getName());
        AppTools.loadImg(mContext, imgFloder.getFirstImagePath(), holder.mItemIcon, R.drawable.user_icon_m);
        // Shows the count with a unit suffix, for example "12 张".
        holder.mAlbumType.setText(imgFloder.getCount() + " 张");

        //设置选中的标记
        if (mCheckAlbum.equals(imgFloder.getName()+imgFloder.getFirstImagePath())) {
            // A folder named Camera whose first image is /a.jpg matches only when the key is
            // "Camera/a.jpg".
            holder.mItemCheck.setImageResource(R.drawable.icon_check);
        } else {
            // Resource 0 clears the icon, so a recycled row does not keep a stale check mark.
            holder.mItemCheck.setImageResource(0);
        }

        return convertView;
    }

    /**
     * 相册内部类
     *
     */
    public class ViewHolder {
        // 照片相册
        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        // 相册名称
        @Nullable
        @Bind(R.id.tv_album_name)
        TextView mAlbum_name;
        // 相片数量
        @Nullable
        @Bind(R.id.tv_album_type)
        TextView mAlbumType;
        // 选中的地方
        @Nullable
        @Bind(R.id.item_check)
        ImageView mItemCheck;
        /**
         * Fills the annotated fields through the generated ViewBinder; ids missing from the row
         * leave their fields null.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * 获取选中的标记
     * @return
     */
    public String getmCheckAlbum() {
        return mCheckAlbum;
    }

    /**
     * 设置选中的标记
     *
     * @param mCheckAlbum
     */
    public void setmCheckAlbum(String mCheckAlbum) {
        // Only rows bound after this call compare against the new key.
        this.mCheckAlbum = mCheckAlbum;
    }
}
