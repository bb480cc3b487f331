/*
 * Backs a PinnedHeaderExpandableListView with two parallel lists, grade names and each grade's
 * classes, so groupArray and childArray must match in length and order. Group rows show the grade
 * name; child rows show a class's round logo (pt_class passed as the default drawable) and its
 * name. The list calls the HeaderAdapter methods to get the pinned header's state and text, and
 * stores each group's click status in groupStatusMap. The list view is passed in so getHeaderState
 * can ask whether a group is expanded.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.ClassRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;

/**
 * A school's classes under their grades, for a PinnedHeaderExpandableListView: group i is the
 * grade named groups[i] with the classes childArray[i], each shown by its logo and name; the
 * pinned header shows the grade of the first row on screen.
 */
public class SchoolClassAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private final ArrayList<ArrayList<ClassRet>> childArray;
    private final ArrayList<String> groupArray;
    private final Context mContext;
    /**
     * Needed only by getHeaderState, to read a group's expanded state.
     */
    private final PinnedHeaderExpandableListView mListView;
    /**
     * Click status per group position, held in memory only. A group never set reads as 1.
     */
    private final SparseIntArray groupStatusMap = new SparseIntArray();

    public SchoolClassAdapter(ArrayList<ArrayList<ClassRet>> childArray, ArrayList<String> groups,
                              Context context, PinnedHeaderExpandableListView listView) {
        this.childArray = childArray;
        this.groupArray = groups;
        this.mContext = context;
        this.mListView = listView;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A negative group position yields 0 instead of an index error.
        return groupPosition < 0 ? 0 : childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public ClassRet getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat from group to group. hasStableIds returns false, so the list does not
        // depend on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_schoolclass_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(groupArray.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_schoolclass_child, parent, false);
        }
        ClassRet data = getChild(groupPosition, childPosition);
        AppTools.loadCircleImg(mContext, data.getClass_logo(), (ImageView) convertView.findViewById(R.id.item_icon), R.drawable.pt_class);
        ((TextView) convertView.findViewById(R.id.child_name)).setText(data.getClass_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 2 on a grade's last class (the next grade pushes the header up), 0 on the row of a collapsed
     * grade, 1 otherwise.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Checked before the collapsed case. For a grade with no classes, childPosition -1 equals
        // 0 - 1 and returns 2 even when collapsed. For a grade with 3 classes, only childPosition
        // 2 returns 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.group_name)).setText(groupArray.get(groupPosition));
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // Replaces any earlier status for the same group.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Groups never set default to 1.
        return groupStatusMap.get(groupPosition, 1);
    }
}
