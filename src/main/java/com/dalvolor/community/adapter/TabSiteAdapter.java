/*
 * Shows each SiteDetailRet as a row with its round logo (pt_station as the default drawable), its
 * name, and its member count formatted through R.string.site_member_count. Rows are inflated from
 * tab_site_item only when no recycled view is passed in.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.SiteDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.List;

/** Rows of the user's sites in the education-circle tab: logo, name and member count. */
public class TabSiteAdapter extends BaseAdapter {
    private final Activity mContext;
    /**
     * A List rather than an ArrayList, so any list type from the caller works; it is kept by
     * reference.
     */
    private final List<SiteDetailRet> mSites;

    public TabSiteAdapter(Activity context, List<SiteDetailRet> sites) {
        mContext = context;
        mSites = sites;
    }

    @Override
    public int getCount() {
        return mSites.size();
    }

    @Override
    public Object getItem(int position) {
        return mSites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not site ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_site_item, parent, false);
        }
        SiteDetailRet site = mSites.get(position);
        // pt_station is the same default drawable UserSiteListAdapter passes for site logos.
        AppTools.loadCircleImg(mContext, site.getLogo(), (ImageView) convertView.findViewById(R.id.img_icon),
                R.drawable.pt_station);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(site.getName());
        ((TextView) convertView.findViewById(R.id.tv_member_count)).setText(
                mContext.getString(R.string.site_member_count, site.getMember_count()));
        return convertView;
    }
}
