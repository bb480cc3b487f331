package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.FriendRet;
import com.dalvolor.community.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the person picker: each friend's name with a check mark when their user id is in
 * the checked set (getmCheckChild), which the picker fills and toggles.
 */
public class ChoosePersionAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<FriendRet.FriendMember> mDataList;
	private final Set<String> mCheckChild = new HashSet<String>();

	public ChoosePersionAdapter(Context context, List<FriendRet.FriendMember> data) {
		mContext = context;
		mDataList = data;
	}

	/** The user ids of the checked people. */
	public Set<String> getmCheckChild() {
		return mCheckChild;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_choose_persion_item, parent, false);
		}
		FriendRet.FriendMember member = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.child_namne)).setText(member.getReal_name());
		((CheckBox) convertView.findViewById(R.id.item_check)).setChecked(mCheckChild.contains(member.getUser_id()));
		return convertView;
	}
}
