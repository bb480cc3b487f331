package com.dalvolor.community.adapter;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.RecommendRet;
import com.dalvolor.community.R;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The circles one can recommend to, grouped (RecommendationActivity): a group row per kind of
 * circle, pinned while its circles scroll, and a row per circle with a check mark. A circle is
 * checked when getCheckChild() holds its key "group_child_name", which the screen toggles.
 */
public class CircleAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
    private final ArrayList<ArrayList<RecommendRet.CircleMember>> mChildren;
    private final ArrayList<String> mGroups;
    private final LayoutInflater mInflater;
    private final PinnedHeaderExpandableListView mListView;
    private final List<String> mCheckChild = new ArrayList<>();
    private final SparseIntArray mGroupStatus = new SparseIntArray();

    public CircleAdapter(ArrayList<ArrayList<RecommendRet.CircleMember>> children, ArrayList<String> groups,
            Activity context, PinnedHeaderExpandableListView listView) {
        this.mChildren = children;
        this.mGroups = groups;
        this.mInflater = LayoutInflater.from(context);
        this.mListView = listView;
    }

    /** The keys ("group_child_name") of the checked circles. */
    public List<String> getCheckChild() {
        return mCheckChild;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < mChildren.size() ? mChildren.get(groupPosition).size() : 0;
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
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_circle_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(mGroups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_circle_child, parent, false);
        }
        String name = mChildren.get(groupPosition).get(childPosition).getName();
        ((TextView) convertView.findViewById(R.id.child_name)).setText(name);
        boolean checked = mCheckChild.contains(groupPosition + "_" + childPosition + "_" + name);
        ((ImageView) convertView.findViewById(R.id.item_check))
                .setImageResource(checked ? R.drawable.icon_multiselect_on : R.drawable.icon_multiselect_off);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.group_name)).setText(mGroups.get(groupPosition));
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        mGroupStatus.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return mGroupStatus.get(groupPosition, 1);
    }
}
