/*
 * Drives a pinned-header expandable list of class members. Group titles come from groups, and the
 * rows of each group come from the matching inner list of childArray. The group index alone
 * decides how a row is described: group 0 shows a subject, group 1 shows icons of linked parents,
 * and group 2 shows a parent-of text. The parent links used in group 1 come from
 * childArray.get(2), captured once in the constructor, so that list serves both as a group and as
 * a lookup table. The HeaderAdapter methods give PinnedHeaderExpandableListView a state code per
 * position and fill its header with the group title.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.ClassMemberRet;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberListAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Status per group position, written by setGroupClickStatus.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    /**
     * 属性数组
     */
    private List<String> groupArray;

    /**
     * 子属性数组
     */
    private ArrayList<ArrayList<ClassMemberRet.ClassMember>> childArray;
    private Context mContext;
    /**
     * Used only to ask whether a group is expanded when the header state is computed.
     */
    private PinnedHeaderExpandableListView mListView;
    private LayoutInflater mInflater;
    /**
     * Members whose comma-separated child_ids link them to children; scanned for every group 1
     * row.
     */
    private ArrayList<ClassMemberRet.ClassMember> parentArray;

    public ClassMemberListAdapter(ArrayList<ArrayList<ClassMemberRet.ClassMember>> childArray,
                                  ArrayList<String> groups, Context context, PinnedHeaderExpandableListView listView) {
        this.groupArray = groups;
        this.childArray = childArray;
        this.mContext = context;
        this.mListView = listView;
        // With fewer than three groups the lookup list is empty, so group 1 rows show no parent
        // icons. The list is read only once, here, so replacing childArray's third entry later is
        // not seen.
        if (childArray.size() > 2) {
            parentArray = childArray.get(2);
        } else {
            parentArray = new ArrayList<>();
        }
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取子标签内容
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    /**
     * 获取子标签的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * 设置子标签的布局 和 效果
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_classmember_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final ClassMemberRet.ClassMember data = childArray.get(groupPosition).get(childPosition);
        AppTools.loadCircleImg(mContext, data.getUser_icon(), holder.mItemIcon);
        holder.mChildName.setText(data.getUser_name());
        // Both parent icons start hidden because a recycled row may carry icons from another
        // child; only group 1 makes them visible again.
        holder.mIconF.setVisibility(View.GONE);
        holder.mIconM.setVisibility(View.GONE);
        // Cases depend on position, so childArray and groups must keep the same group order for
        // the descriptions to match.
        switch (groupPosition) {
            case 0:
                holder.mChildDesc.setText(data.getSubject());
                // A member with is_charge() true gets the marker appended right after the subject
                // with no space.
                if (data.is_charge())
                    holder.mChildDesc.setText(data.getSubject() + "(班主任)");
                break;
            case 1:
                // Each parent's child_ids is split on commas and compared as exact strings with
                // this child's user_id. For example, "12,15" matches user ids "12" and "15" but
                // not "1". When two matching parents share a branch, the later one wins, because
                // both write the same view and listener.
                if (parentArray.size() > 0) {
                    for (int s = 0; s < parentArray.size(); s++) {
                        final ClassMemberRet.ClassMember temp = parentArray.get(s);
                        // getChild_ids() must not be null, since split is called on it.
                        String[] tempArray = temp.getChild_ids().split(",");
                        if (tempArray != null && tempArray.length > 0) {
                            for (String p : tempArray) {
                                if (p.equals(data.getUser_id())) {
                                    // Sex "2" goes to mIconM with the user_icon_f placeholder. Any
                                    // other value, null included, goes to mIconF with the
                                    // user_icon_m placeholder.
                                    if (temp.getUser_sex() != null && temp.getUser_sex().equals("2")) {
                                        holder.mIconM.setVisibility(View.VISIBLE);
                                        AppTools.loadCircleImg(mContext, temp.getUser_icon(), holder.mIconM, R.drawable.user_icon_f);
                                        // temp is final so the listener can capture this parent. A
                                        // tap opens UserSpaceActivity with that parent's id under
                                        // the key "user_id", replacing any listener left from an
                                        // earlier bind.
                                        holder.mIconM.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("user_id", temp.getUser_id());
                                                AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
                                            }
                                        });
                                    } else {
                                        holder.mIconF.setVisibility(View.VISIBLE);
                                        AppTools.loadCircleImg(mContext, temp.getUser_icon(), holder.mIconF, R.drawable.user_icon_m);
                                        holder.mIconF.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("user_id", temp.getUser_id());
                                                AppTools.toIntent(mContext, bundle, UserSpaceActivity.class);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                // This default suffix stays for a null or unknown sex, and "1" and "2" swap in
                // other suffixes. The text is the getChild() value followed by the suffix with no
                // space between them.
                String pstring = "的家长";
                if (data.getUser_sex() != null && data.getUser_sex().equals("1")) {
                    pstring = "的爸爸";
                }
                if (data.getUser_sex() != null && data.getUser_sex().equals("2")) {
                    pstring = "的妈妈";
                }
                holder.mChildDesc.setText(data.getChild() + pstring);
                break;
        }
        return convertView;
    }

    /**
     * 获取一级标签下子标签的总数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A negative group position returns 0 instead of failing on the list index.
        if (groupPosition < 0) {
            return 0;
        } else {
            return childArray.get(groupPosition).size();
        }
    }

    /**
     * 获取父级标签
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    /**
     * 父级标签总数
     */
    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_schoolclass_group, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        String gpname = groupArray.get(groupPosition);
        holder.mGroupName.setText(gpname);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Header state codes: 2 when childPosition is the group's last child, 0 when childPosition is
     * -1 on a collapsed group, and 1 otherwise. For four children, position 3 gives 2 and position
     * 1 gives 1. A group with no children gives 2 at -1, because -1 equals childCount - 1 and that
     * check comes first.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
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
        // The header view must contain a TextView with id group_name. A null title leaves the
        // header's earlier text in place.
        String groupData = groupArray.get(groupPosition);
        if (groupData != null) {
            ((TextView) header.findViewById(R.id.group_name)).setText(groupData);
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);

    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return 0;
    }

    /**
     * Title view of a group row, kept in the row's tag so a recycled row skips the lookup.
     */
    public class GroupHolder {
        @Nullable
        @Bind(R.id.group_name)
        TextView mGroupName;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one member row; mIconF and mIconM show linked parents and stay hidden outside group
     * 1.
     */
    public class ChildHolder {
        @Nullable
        @Bind({R.id.item_icon})
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;
        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;
        @Nullable
        @Bind(R.id.icon_f)
        ImageView mIconF;
        @Nullable
        @Bind(R.id.icon_m)
        ImageView mIconM;
        @Nullable
        @Bind(R.id.ll_main)
        LinearLayout mLlMain;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
