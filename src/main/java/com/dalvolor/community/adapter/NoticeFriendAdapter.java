/*
 * Turns each NoticeFriendRet into a request row: the sender's round icon and real name, with the
 * title of the request's content as its note. Recycled rows are reused and all three views are set
 * again for every position, so no old values linger.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.NoticeFriendRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * The rows of the friend requests list: the asking user's avatar and name, the request's note and
 * an accept button (item_agree, wired by NoticeFriendFragment as each row is made).
 */
public class NoticeFriendAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Held by reference; the caller changes it and notifies the adapter.
	 */
	private final ArrayList<NoticeFriendRet> mDataList;

	public NoticeFriendAdapter(Context context, ArrayList<NoticeFriendRet> data) {
		mContext = context;
		mDataList = data;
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
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_friend_item, parent, false);
		}
		NoticeFriendRet item = mDataList.get(position);
		// Each request must carry both a sender and content. These getters are chained without
		// null checks.
		AppTools.loadCircleImg(mContext, item.getSender().getIcon(), (ImageView) convertView.findViewById(R.id.item_icon));
		((TextView) convertView.findViewById(R.id.child_namne)).setText(item.getSender().getReal_name());
		((TextView) convertView.findViewById(R.id.child_content)).setText(item.getContent().getTitle());
		return convertView;
	}
}
