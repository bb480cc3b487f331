/*
 * Binds UserInfoForIdRet entries to rows showing a round icon, name, role and signature. Each of
 * the four views is rewritten on every bind, so recycled rows never keep an earlier user's data.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** Rows of users found (find a friend): icon, name, identity and signature. */
public class FirendListAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * Held by reference; the search screen refreshes the adapter after changing it.
     */
    private final ArrayList<UserInfoForIdRet> mDataList;

    public FirendListAdapter(Activity context, ArrayList<UserInfoForIdRet> dataList) {
        mContext = context;
        mDataList = dataList;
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
        // Ids are positions, so they change when the results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_friend_list_item, parent, false);
        }
        UserInfoForIdRet user = mDataList.get(position);
        // Uses the loadCircleImg form without a default drawable.
        AppTools.loadCircleImg(mContext, user.getIcon(), (ImageView) convertView.findViewById(R.id.iv_friend_icon));
        ((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(user.getReal_name());
        ((TextView) convertView.findViewById(R.id.tv_friend_role)).setText(user.getRole());
        ((TextView) convertView.findViewById(R.id.tv_friend_sign)).setText(user.getSignature());
        return convertView;
    }
}
