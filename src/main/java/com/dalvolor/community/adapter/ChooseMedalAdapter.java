/*
 * Binds MedalRet entries to rows of round medal icon and medal name. getView hides the check icon
 * on every bind, so a check that other code shows on a row lasts only until the list rebinds that
 * row.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.MedalRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * The medals of one field in the medal chooser: icon and name, with a check mark (item_check_icon,
 * hidden until the chooser marks the medal picked).
 */
public class ChooseMedalAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Held by reference; the chooser's edits appear after notifyDataSetChanged.
     */
    private final ArrayList<MedalRet> mDataList;

    public ChooseMedalAdapter(Activity context, ArrayList<MedalRet> list) {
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
        // New rows are inflated only when there is nothing to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_choose_medal_item, parent, false);
        }
        MedalRet medal = mDataList.get(position);
        // Uses the loadCircleImg form without a default drawable, unlike the admin rows.
        AppTools.loadCircleImg(mContext, medal.getMedal_icon(), (ImageView) convertView.findViewById(R.id.item_icon));
        ((TextView) convertView.findViewById(R.id.item_name)).setText(medal.getMedal_name());
        // Set to GONE on every call, whatever any earlier bind or outside code had shown.
        convertView.findViewById(R.id.item_check_icon).setVisibility(View.GONE);
        return convertView;
    }
}
