/*
 * Feeds a PinnedHeaderExpandableListView with groups of CircleMember children, titled by the
 * parallel mGroups list, and answers that view's header callbacks. A child row is marked when its
 * key is in mCheckChild, which the screen edits and then refreshes. getHeaderState returns a
 * number from 0 to 2 for the pinned header, and configureHeader writes the group title into it.
 * setGroupClickStatus and getGroupClickStatus keep one number per group in a list that grows on
 * demand.
 */
package com.dalvolor.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.RecommendRet;
import com.dalvolor.community.R;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Circles to recommend to, grouped under titles, for a PinnedHeaderExpandableListView whose
 * pinned header shows the current group's title. A child is checked when its key
 * "group_child_name" is in getCheckChild(), which the screen edits.
 */
public class CircleAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
	/**
	 * Entry i holds the children of group i. It must have at least as many entries as mGroups, or
	 * getChildrenCount throws for the later groups.
	 */
	private final ArrayList<ArrayList<RecommendRet.CircleMember>> mChildren;
	private final ArrayList<String> mGroups;
	private final Activity mContext;
	private final PinnedHeaderExpandableListView mListView;
	/**
	 * Keys contain positions. If the data is reordered while keys are kept, the marks land on
	 * other rows.
	 */
	private final List<String> mCheckChild = new ArrayList<>();
	/**
	 * Filled lazily by setGroupClickStatus; any group never set reads as 0.
	 */
	private final List<Integer> mGroupStatus = new ArrayList<>();

	public CircleAdapter(ArrayList<ArrayList<RecommendRet.CircleMember>> children, ArrayList<String> groups,
			Activity context, PinnedHeaderExpandableListView listView) {
		mChildren = children;
		mGroups = groups;
		mContext = context;
		mListView = listView;
	}

	/** The keys "group_child_name" of the checked children. */
	public List<String> getCheckChild() {
		return mCheckChild;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws when groupPosition has no entry in mChildren.
		return mChildren.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This is the position within the group only, so children of different groups share ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Tells the list that ids do not follow items across data changes, which matches the
		// positional ids above.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_circle_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mGroups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_circle_child, parent, false);
		}
		// Reads the member first, so the key below is built from its name.
		RecommendRet.CircleMember member = mChildren.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getName());
		// Must match exactly how the screen builds the keys it adds. For example, group 0, child
		// 2, named "X" gives "0_2_X". contains scans the whole list on each call.
		String key = groupPosition + "_" + childPosition + "_" + member.getName();
		// INVISIBLE rather than GONE keeps the mark's space in the layout whether the row is
		// checked or not.
		convertView.findViewById(R.id.iv_check).setVisibility(mCheckChild.contains(key) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Checked first. For a group of 5 children, childPosition 4 gives 2. For a group with no
		// children, the limit is -1, so its group row (childPosition -1) also gives 2, even when
		// collapsed.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return 2;
		}
		// childPosition -1 stands for the group row itself; a collapsed group gives 0 here, and
		// every other case falls through to 1.
		if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
			return 0;
		}
		return 1;
	}

	/**
	 * Ignores childPosition and alpha; only the title of the given group is written into the
	 * header.
	 */
	@Override
	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		((TextView) header.findViewById(R.id.tv_name)).setText(mGroups.get(groupPosition));
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Pads with zeros up to the index so any non-negative position can be set. From an empty
		// list, position 2 adds three zeros and then sets index 2. A negative position skips the
		// loop and set throws.
		while (mGroupStatus.size() <= groupPosition) {
			mGroupStatus.add(0);
		}
		mGroupStatus.set(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Positions beyond the padded range read 0, the same value the padding uses.
		return groupPosition < mGroupStatus.size() ? mGroupStatus.get(groupPosition) : 0;
	}
}
