/*
 * Turns a list of MenuItemModel entries into rows: for each position it inflates or reuses an
 * adapter_publish_menu_item view and fills in that entry's icon and name.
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

/**
 * The entries of the publish menu (MsgFlowPopupWindow): each one's icon above its name.
 */
public class PublishPopWindowAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list itself, not a copy; after changing it, call notifyDataSetChanged so the
     * rows match.
     */
    private final ArrayList<MenuItemModel> mMenuItems;

    public PublishPopWindowAdapter(Context context, ArrayList<MenuItemModel> menuItems) {
        this.mContext = context;
        this.mMenuItems = menuItems;
    }

    @Override
    public int getCount() {
        return mMenuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay valid only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; false leaves attaching it to the adapter view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_publish_menu_item, parent, false);
        }
        // Both the icon and the name are set on every call, since a reused row still shows the
        // previous entry.
        MenuItemModel item = mMenuItems.get(position);
        ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.getMenu_icon());
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.getMenu_name());
        return convertView;
    }
}
