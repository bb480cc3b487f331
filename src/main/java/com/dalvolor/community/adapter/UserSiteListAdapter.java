/*
 * Shows each MySiteListRet.Data as a row with its round logo (pt_station as the default drawable)
 * and its name. Because rows come from the Activity's own getLayoutInflater, the adapter needs an
 * Activity rather than any Context.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.MySiteListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** The rows of the list of sites a user belongs to: logo and name. */
public class UserSiteListAdapter extends BaseAdapter {
	private final Activity mContext;
	/**
	 * Kept by reference; the caller owns the list and its updates.
	 */
	private final ArrayList<MySiteListRet.Data> mSites;

	public UserSiteListAdapter(Activity context, ArrayList<MySiteListRet.Data> sites) {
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
		// Position ids, not site ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The Activity's inflater is used here, where the other adapters use
			// LayoutInflater.from(context).
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_user_site_item, parent, false);
		}
		MySiteListRet.Data site = mSites.get(position);
		AppTools.loadCircleImg(mContext, site.getLogo(), (ImageView) convertView.findViewById(R.id.img_icon),
				R.drawable.pt_station);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(site.getName());
		return convertView;
	}
}
