package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/** The rows of the find-friends list: icon, name, and the person's school and star sign. */
public class FirendListAdapter extends BaseAdapter {
	private final Activity mContext;
	private final ArrayList<UserInfoForIdRet> mUsers;

	public FirendListAdapter(Activity context, ArrayList<UserInfoForIdRet> users) {
		mContext = context;
		mUsers = users;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_firend_item, parent, false);
		}
		UserInfoForIdRet user = mUsers.get(position);
		AppTools.loadCircleImg(mContext, user.getIcon(), (ImageView) convertView.findViewById(R.id.img_icon),
				R.drawable.default_avatar);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getReal_name());
		StringBuilder desc = new StringBuilder();
		if (user.getDefault_edu() != null && user.getDefault_edu().getSchool_name() != null) {
			desc.append(user.getDefault_edu().getSchool_name());
		}
		if (user.getConstellation() != null && user.getConstellation().length() > 0) {
			desc.append(desc.length() > 0 ? "  " : "").append(user.getConstellation());
		}
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(desc);
		return convertView;
	}
}
