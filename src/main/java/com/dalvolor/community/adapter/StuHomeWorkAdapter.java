/*
 * Backs an expandable list of student homework. Each group is a label string, and its children are
 * the HomeworkListRet entries in the list at the same index of childArray. getGroupView shows the
 * label, marking it as today when its first word matches AppTools.getCurData(). getChildView fills
 * a reused or newly inflated row, keeping holders in the view tags. Each row gets a subject icon
 * and title, a due date, a description, an unread tip and a state badge.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.SubjectLogo;
import com.dalvolor.api.model.dodocommunity.HomeworkListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 学生作业的列表adapter
 */
public class StuHomeWorkAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> groupArray;
    // 子选项数据
    private ArrayList<List<HomeworkListRet>> childArray;
    private ArrayList<String> checkChild = new ArrayList<String>();
    private int[] mIcons = new int[]{R.drawable.icon_wy, R.drawable.icon_yuwen, R.drawable.icon_sx};
    /**
     * Holds the create_date values of homework already read; it may be null, and then no tip is
     * hidden.
     */
    ArrayList<String> haveReadHomework;
    public StuHomeWorkAdapter(Context context, ArrayList<String> group, ArrayList<List<HomeworkListRet>> childs, ArrayList<String> mHaveReadHomework) {
        this.mContext = context;
        this.groupArray = group;
        this.childArray = childs;
        this.haveReadHomework = mHaveReadHomework;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.adapter_homework_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
            // The read check below only ever hides the tip, so a reused row is made visible again
            // first; a newly inflated row keeps the layout's own state.
            holder.mChildTip.setVisibility(View.VISIBLE);
        }
       // Only the first child of each group shows the spacer.
       if(childPosition==0){
           holder.mViewSpace.setVisibility(View.VISIBLE);
       }else {
           holder.mViewSpace.setVisibility(View.GONE);
       }
        // The icon resource is looked up by subject name in SubjectLogo.SUBJECT_ID_LOGO; a name
        // that is not a key yields null, and intValue() then throws.
        AppTools.loadCircleImg(mContext,
                SubjectLogo.SUBJECT_ID_LOGO.get(childArray.get(groupPosition).get(childPosition).getSubject_name())
                .intValue(), holder.mItemIcon);

        holder.mChildName.setText(mContext.getResources().getString(R.string.subject_homework, childArray.get(groupPosition).get(childPosition).getSubject_name()));
        String handTime = "";
        // A due date of "0" means no deadline and shows a fixed label. Any other date shows in
        // full for past years and without its year and separator otherwise, so YYYY-MM-DD becomes
        // MM-DD.
        if (!childArray.get(groupPosition).get(childPosition).getDue_date().equals("0")) {
            if (Integer.parseInt(AppTools.getTimeOfDate(childArray.get(groupPosition).get(childPosition).getDue_date(),"-").substring(0,4)) < Calendar.getInstance().get(Calendar.YEAR)) {
                handTime = AppTools.getTimeOfDate(childArray.get(groupPosition).get(childPosition).getDue_date(),"-");
            } else {
                handTime = AppTools.getTimeOfDate(childArray.get(groupPosition).get(childPosition).getDue_date(),"-").substring(5);
            }
        } else {
            handTime = "无期限";
        }
        holder.mChildContent.setText(mContext.getResources().getString(R.string.student_homework_content, childArray.get(groupPosition).get(childPosition).getSubject_name(), handTime));
        holder.mChildDesc.setText(childArray.get(groupPosition).get(childPosition).getDesc());
        // Scans until the first read entry equal to this homework's create_date and hides the tip
        // on a match; duplicate entries change nothing.
        if(haveReadHomework!=null){
            for (int i =0;i<haveReadHomework.size();i++){
                if(haveReadHomework.get(i).equals(childArray.get(groupPosition).get(childPosition).getCreate_date())){
                    holder.mChildTip.setVisibility(View.GONE);
                    break;
                }
            }
        }

        // Only the exact string "0" counts as ended, with a gray badge; any other value shows the
        // ongoing text on a green badge.
        if (childArray.get(groupPosition).get(childPosition).getOngoing().equals("0")) {
            holder.mIvState.setText("结束");
            holder.mIvState.setBackgroundResource(R.drawable.gray_normal_shape);
        } else {
            holder.mIvState.setText("进行");
            holder.mIvState.setBackgroundResource(R.drawable.green_normal_shape);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.adapter_homework_group, null);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        String gpname = groupArray.get(groupPosition);
        // The label's first space-separated word is compared with AppTools.getCurData(). On a
        // match the rest of the label is replaced, so "D W" becomes "D 今天" when D equals that
        // value. A label with no space is compared whole.
        if (AppTools.getCurData().equals(gpname.split(" ")[0])) {
            gpname = gpname.split(" ")[0] + " " + "今天";
        }
        groupHolder.mGroupName.setText(gpname);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row is selectable, so clicks on children reach the list's listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the held list itself, so a caller's changes show up here; setCheckChild swaps in the
     * caller's own list.
     */
    public ArrayList<String> getCheckChild() {
        return checkChild;
    }

    public void setCheckChild(ArrayList<String> checkChild) {
        this.checkChild = checkChild;
    }

    public class ChildHolder {
        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.child_name)
        TextView mChildName;
        @Nullable
        @Bind(R.id.child_content)
        TextView mChildContent;
        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;
        @Nullable
        @Bind(R.id.tv_tip)
        TextView mChildTip;
        @Nullable
        @Bind(R.id.iv_state)
        TextView mIvState;
        @Nullable
        @Bind(R.id.view_sapce)
        View mViewSpace;

        public ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class GroupHolder {
        @Nullable
        @Bind(R.id.group_name)
        TextView mGroupName;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
