/*
 * Backs a grid of share targets: each position maps to the ShareDataBean at that index of the
 * caller's list, and its row shows the bean's icon resource over its name.
 */
package com.bradatia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** The share sheet's grid of targets: each entry's icon (share_img_id) over its name. */
public class ShareAdapter extends BaseAdapter {
    private final Activity mContext;
    private final ArrayList<ShareDataBean> mData;

    public ShareAdapter(Activity context, ArrayList<ShareDataBean> data) {
        this.mContext = context;
        // The caller's list is kept, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; every call sets both icon and name, so a reused
        // row shows nothing left over from its previous entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item, parent, false);
        }
        ShareDataBean item = mData.get(position);
        ((ImageView) convertView.findViewById(R.id.img_share_icon)).setImageResource(item.getShare_img_id());
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(item.getShare_name());
        return convertView;
    }
}
