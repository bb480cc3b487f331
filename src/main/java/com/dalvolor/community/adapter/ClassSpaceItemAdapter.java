/*
 * Maps MenuItemModel entries to grid cells of icon and label. The icon is set directly as a
 * resource with setImageResource, with no image loading.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.model.MenuItemModel;

import java.util.ArrayList;

/** The cells of the class space's feature grid: each entry's icon above its name. */
public class ClassSpaceItemAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference; cells are rebuilt from it on each getView call.
     */
    private final ArrayList<MenuItemModel> mDataList;

    public ClassSpaceItemAdapter(Context context, ArrayList<MenuItemModel> list) {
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
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_class_space_item, parent, false);
        }
        // getMenu_icon is passed straight to setImageResource, so it must be a drawable resource
        // id.
        MenuItemModel item = mDataList.get(position);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(item.getMenu_icon());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getMenu_name());
        return convertView;
    }
}
