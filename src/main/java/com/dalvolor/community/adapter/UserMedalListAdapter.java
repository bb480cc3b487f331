/*
 * Shows one round medal per icon address, loaded through AppTools.loadCircleImg into iv_medal with
 * medal_ph as the default drawable. The item for each position is the address string itself.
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

/** A row of a user's medals: one round medal icon per address. */
public class UserMedalListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list of medal icon addresses, kept by reference.
     */
    private final ArrayList<String> mIcons;

    public UserMedalListAdapter(Context context, ArrayList<String> icons) {
        mContext = context;
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position ids, shifting when medals are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_medal_item, parent, false);
        }
        // Each call reloads the icon, so a recycled cell does not keep an earlier medal.
        AppTools.loadCircleImg(mContext, mIcons.get(position), (ImageView) convertView.findViewById(R.id.iv_medal),
                R.drawable.medal_ph);
        return convertView;
    }
}
