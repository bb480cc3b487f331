/*
 * Binds AdminMember entries to list rows. Each row gets a round icon loaded through AppTools, with
 * default_avatar as the fallback, plus the member's real name and a charge marker. The list is
 * kept as passed in, so the owner's edits show only after notifyDataSetChanged.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.AdminMember;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** The rows of a list of people (admins of a space, a user's friends): icon and name, the one in charge marked. */
public class AdminListAdapter extends BaseAdapter {
	private final Activity mContext;
	/**
	 * Held by reference and read on every getCount and getView call, so whoever changes it must
	 * refresh the adapter.
	 */
	private final ArrayList<AdminMember> mMembers;

	public AdminListAdapter(Activity context, ArrayList<AdminMember> members) {
		mContext = context;
		mMembers = members;
	}

	@Override
	public int getCount() {
		return mMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; a reused row still holds the last member's
		// values, so each field below is set again.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_admin_item, parent, false);
		}
		AdminMember member = mMembers.get(position);
		AppTools.loadCircleImg(mContext, member.getIcon(), (ImageView) convertView.findViewById(R.id.img_icon),
				R.drawable.default_avatar);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getReal_name());
		// Only is_charge equal to 1 shows the marker. Any other value sets GONE, which also clears
		// a marker left on a recycled row.
		convertView.findViewById(R.id.tv_charge).setVisibility(member.getIs_charge() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
