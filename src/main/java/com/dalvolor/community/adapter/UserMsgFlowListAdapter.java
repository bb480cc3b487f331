/*
 * Backs a PinnedHeaderExpandableListView of message-flow items grouped under headings. childArray
 * holds each group's items at the same index as its heading in groupArray. Group rows show the
 * heading, replaced by "今天" when it equals AppTools.getCurData().
 * MsgFlowViewHolder.msgFlowViewDataProcess builds each child row from a view type and a display
 * type, both worked out from the item's base type and content type through MessageType's maps. The
 * HeaderAdapter methods tell the list whether the pinned header is hidden, shown or pushed up, and
 * fill it with the group's heading.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.MessageFlowRet;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.CommentListActivity;
import com.dalvolor.community.activity.RecommendationActivity;
import com.dalvolor.community.config.MessageFlowType;
import com.dalvolor.community.config.MessageType;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.model.MsgFlowViewHolder;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class UserMsgFlowListAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private List<String> groupArray;
    private ArrayList<ArrayList<MessageFlowRet.MessageFlowData>> childArray;
    private MsgOptionFrom msgOptionFrom;
    private Context mContext;
    private PinnedHeaderExpandableListView mListView;
    /**
     * Set to true before each child row is built and passed on to msgFlowViewDataProcess.
     */
    private boolean isShowOpLyt = true;

    /**
     * Records the status last passed to setGroupClickStatus for each group position.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    public UserMsgFlowListAdapter(Context context, MsgOptionFrom msgOptionFrom,ArrayList<String> gArray, ArrayList<ArrayList<MessageFlowRet.MessageFlowData>> cArray, PinnedHeaderExpandableListView mExpListView) {
        mContext = context;
        groupArray = gArray;
        childArray = cArray;
        this.msgOptionFrom = msgOptionFrom;
        mListView = mExpListView;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The MSG_TYPE lookup lower-cases the base type, so "APP" and "app" find the same entry. An
     * unknown type falls into slot 4, the last of the five counted by getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        //获取子View所对应的条目类型
        MessageFlowRet.MessageFlowData data = childArray.get(groupPosition).get(childPosition);
        MessageFlowType msgType = MessageType.MSG_TYPE.get(data.getBase().getType().toLowerCase());
        int index;
        if (msgType == null) {
            index = 4;
        } else {
            index = msgType.getIndex();
        }

        // This check compares the base type case-sensitively, so only an exact "app" with content
        // type "personal" is forced to type 2. getContent() is called only once the base type
        // matches, so app items must carry content.
        if (data.getBase().getType().equals("app") && data.getContent().getContent_type().equals("personal")) {
            index = 2;
        }

        return index;
    }

    @Override
    public int getChildTypeCount() {
        //显示的条目类型数
        return 5;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        MessageFlowRet.MessageFlowData data = childArray.get(groupPosition).get(childPosition);
        //根据type创建对应的ViewHolder， 对条目进行赋值显示等操作
        int viewType = getItemViewType(groupPosition, childPosition);

        isShowOpLyt = true;

        MessageFlowType msgType = MessageType.MSG_TYPE.get(data.getBase().getType().toLowerCase());
        String disType;
        // For "app" items, the display type comes from MSG_CONTENT_TYPE; content types missing
        // from it get the same fixed display type as unknown non-app types.
        if (data.getBase().getType().toLowerCase().equals("app")) {
            if (MessageType.MSG_CONTENT_TYPE.get(data.getContent().getContent_type()) == null) {
                disType = "0000";
            } else {
                disType = MessageType.MSG_CONTENT_TYPE.get(data.getContent().getContent_type()).getName();
            }
        } else {
            if (msgType == null) {
                disType = "0000";
            } else {
                disType = msgType.getName();
            }

        }

        // convertView is handed on unchanged, and the view returned by msgFlowViewDataProcess is
        // used as the row.
        return MsgFlowViewHolder.msgFlowViewDataProcess(this, msgOptionFrom, data, viewType, isShowOpLyt, convertView, mContext, disType, groupPosition, childPosition);

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position with no entry in childArray reports zero children instead of throwing,
        // so groupArray may be longer than childArray.
        return groupPosition < childArray.size() ? childArray.get(groupPosition).size() : 0;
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_userspae_msgflow_group, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        String gpname = groupArray.get(groupPosition);

        // Only the local copy is renamed, so the entry in groupArray keeps its original text.
        if (gpname.equals(AppTools.getCurData())) {

            gpname = "今天";

        }
        holder.mGroupName.setText(gpname);
        return convertView;
    }

    /**
     * -1 为错误类型
     * <p>
     * 获取 ChildView 所对应的条目类型
     *
     * @param groupPosition 父 Item 位置
     * @param childPosition 子 Item 位置
     * @return 条目类型，未知类型返回 -1
     */
    public int getItemViewType(int groupPosition, int childPosition) {

        MessageFlowRet.MessageFlowData data = (MessageFlowRet.MessageFlowData) getChild(groupPosition, childPosition);

        MessageFlowType msgType = MessageType.MSG_TYPE.get(data.getBase().getType().toLowerCase());

        int index;

        if (msgType == null) {

            index = -1;

        } else {

            index = msgType.getIndex();

        }

        if (data.getBase().getType().equals("app") && data.getContent().getContent_type().equals("personal")) {
            index = 2;

        }

        return index;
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
     * 头部状态：0 隐藏，1 显示，2 被推上
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {

        // A negative group position hides the header.
        if (groupPosition < 0) {
            return 0;
        }
        final int childCount = getChildrenCount(groupPosition);
        // For a group of 3 children, position 2 returns 2 and position -1 on a collapsed group
        // returns 0. Positions 0 or 1, or -1 on an expanded group, return 1. For an empty group
        // childCount - 1 is -1, so position -1 returns 2 before the collapsed check.
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The pinned header shows the raw heading without the "今天" substitution made in
        // getGroupView, and the alpha argument is not used.
        String groupData = groupArray.get(groupPosition);
        TextView tv = ((TextView) header.findViewById(R.id.group_name));
        tv.setText(groupData);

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
     * Routes clicks by view id. The recommendation and comment areas open their activities, and
     * the like area only shows a toast.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lyt_recommendation:
                    AppTools.toIntent(mContext, RecommendationActivity.class);
                    break;
                case R.id.lyt_comment:
                    AppTools.toIntent(mContext, CommentListActivity.class);
                    break;
                case R.id.lyt_like:
                    ToastUtil.show(mContext,"添加成功");
                    break;

            }
        }
    };

    /**
     * Holder for a group row, stored as the row's tag. mGroupName is filled by ButterKnife.bind
     * and may be null.
     */
    public class GroupHolder {

        @Nullable
        @Bind(R.id.group_name)
        TextView mGroupName;

        public GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
