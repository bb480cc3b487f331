/*
 * Binds MetalDetailRet.User_info entries to rows of round avatar and name. Both views are set on
 * every bind, so a recycled row fully takes on its new user.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.MetalDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** The students who won a medal (a class impression): round avatar and name of each. */
public class ImpressionAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Held by reference and read live by getCount and getView.
     */
    private final ArrayList<MetalDetailRet.User_info> mDataList;

    public ImpressionAdapter(Activity context, ArrayList<MetalDetailRet.User_info> list) {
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
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list offers no row to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_impression_item, parent, false);
        }
        MetalDetailRet.User_info user = mDataList.get(position);
        // Uses the loadCircleImg form without a default drawable.
        AppTools.loadCircleImg(mContext, user.getIcon(), (ImageView) convertView.findViewById(R.id.img_icon));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getReal_name());
        return convertView;
    }
}
