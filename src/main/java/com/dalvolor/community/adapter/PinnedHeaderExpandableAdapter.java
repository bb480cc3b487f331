/*
 * Supplies day-grouped notices to a PinnedHeaderExpandableListView and also serves as its
 * HeaderAdapter. mGroupData holds one date label per group, and mChildrenData holds that group's
 * notices at the same index. Rows are inflated on demand and their views are found by id on every
 * bind. getHeaderState and configureHeader let the list choose the pinned header's state and fill
 * it with the same text as getGroupView, while groupStatusMap keeps the click status that the list
 * sets and reads per group.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.MySysNoticeRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderExpandableListView.HeaderAdapter {

	private ArrayList<ArrayList<MySysNoticeRet>> mChildrenData;
	private ArrayList<String> mGroupData;
	private Context mContext;
	private LayoutInflater inflater;
	private PinnedHeaderExpandableListView mListView;

	/**
	 * Keyed by group position; a position that was never stored reads back as 0 through
	 * getGroupClickStatus.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	private ArrayList<String> checkChild = new ArrayList<String>();

	public PinnedHeaderExpandableAdapter(
			ArrayList<ArrayList<MySysNoticeRet>> childrenData,
			ArrayList<String> groupData, Context context,
			PinnedHeaderExpandableListView listView) {
		this.mGroupData = groupData;
		this.mChildrenData = childrenData;
		this.mContext = context;
		this.mListView = listView;
		// Created once here and reused by createChildrenView and createGroupView.
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildrenData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// getChildView looks views up with findViewById on each call, not through ChildHolder.
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createChildrenView();
		}

		ImageView mChildCheck = (ImageView) view
				.findViewById(R.id.item_icon);
		TextView mChildName = (TextView) view.findViewById(R.id.child_namne);
		// status "1" marks an unread notice
		if (mChildrenData.get(groupPosition).get(childPosition).getBase()
				.getStatus().equals("1")) {
			// INVISIBLE hides the icon but keeps its space in the layout, so the name stays in the
			// same place for read and unread rows.
			mChildCheck.setVisibility(View.VISIBLE);
			mChildName.setTextColor(mContext.getResources().getColor(
					R.color.text_select_color));
		} else {
			mChildCheck.setVisibility(View.INVISIBLE);
			mChildName.setTextColor(mContext.getResources().getColor(
					R.color.text_nomal_color));
		}

		// real_name is used when user_info exists and real_name is non-null and non-empty;
		// otherwise sender_name is used. A space and the body title follow, so name X and title Y
		// give "X Y".
		if (mChildrenData.get(groupPosition).get(childPosition).getUser_info() != null
				&& mChildrenData.get(groupPosition).get(childPosition)
						.getUser_info().getReal_name() != null
				&& !mChildrenData.get(groupPosition).get(childPosition)
						.getUser_info().getReal_name().equals("")) {
			mChildName
					.setText(mChildrenData.get(groupPosition).get(childPosition)
							.getUser_info().getReal_name()
							+ " "
							+ mChildrenData.get(groupPosition)
									.get(childPosition).getBody().getTitle());
		} else {
			mChildName.setText(mChildrenData.get(groupPosition)
					.get(childPosition).getSender().getSender_name()
					+ " "
					+ mChildrenData.get(groupPosition).get(childPosition)
							.getBody().getTitle());
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions past mGroupData give 0; below that bound, mChildrenData needs a list for each
		// group.
		if (groupPosition < getGroupCount()) {
			return mChildrenData.get(groupPosition).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group reports the same id, 0.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = createGroupView();
		}

		TextView mGroupName = (TextView) view.findViewById(R.id.group_name);
		// The comma is added before both the comparison with AppTools.getCurData() and the
		// getDataForTime parse, so both receive the label with its trailing comma.
		String gpname = mGroupData.get(groupPosition) + ",";
		if (gpname.equals(AppTools.getCurData())) {
			gpname += "今天";
		} else {
			gpname += AppTools.getWeekDayForData(AppTools.getDataForTime(gpname));
		}
		mGroupName.setText(gpname);
		return view;
	}

	private View createChildrenView() {
		View v = inflater.inflate(R.layout.adapter_notice_dynamics_child,
				null);
		return v;
	}

	private View createGroupView() {
		View v = inflater
				.inflate(R.layout.adapter_notice_dynamics_group, null);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// header state codes as understood by PinnedHeaderExpandableListView
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// The last-child test runs first. With 3 children, position 2 gives 2 and position 0 gives
		// 1; with 0 children, position -1 matches childCount - 1 and gives 2 even when the group
		// is collapsed.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !mListView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// Builds the same text as getGroupView; the alpha argument is not applied here.
		TextView mGroupName = (TextView) header.findViewById(R.id.group_name);
		String gpname = mGroupData.get(groupPosition) + ",";
		if (gpname.equals(AppTools.getCurData())) {
			gpname += "今天";
		} else {
			gpname += AppTools.getWeekDayForData(AppTools.getDataForTime(gpname));
		}
		mGroupName.setText(gpname);
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Replaces any earlier status stored for the same group position.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
	
	public class GroupHolder {

		@Nullable @Bind(R.id.group_name)
		TextView mGroupName;

		public GroupHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public class ChildHolder {

		/**
		 * getChildView finds these views by id itself rather than through this holder.
		 */
		@Nullable @Bind(R.id.item_check)
		ImageView mItemCheck;
		@Nullable @Bind(R.id.item_icon)
		ImageView mItemIcon;
		@Nullable @Bind(R.id.child_namne)
		TextView mChildName;
		@Nullable @Bind(R.id.view_line)
		View mLine;

		public ChildHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
