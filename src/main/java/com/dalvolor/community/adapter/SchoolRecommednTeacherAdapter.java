/*
 * Fills a list view with one row per TeacherUser: avatar, real name, subject, a horizontal strip
 * of honor icons and a divider line. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, fills each widget from the item at that position and returns the row. The adapter
 * keeps the list it was given by reference, so getCount and getView follow whatever that list
 * holds.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.TeacherUser;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;

import java.util.ArrayList;

public class SchoolRecommednTeacherAdapter extends BaseAdapter {
    private ArrayList<TeacherUser> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;

    public SchoolRecommednTeacherAdapter(Context context, ArrayList<TeacherUser> mDataList) {
        this.mDataList = mDataList;
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and bound. A recycled row already carries its holder in its
        // tag, which is set just below.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.adapter_school_teacher_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeacherUser data = mDataList.get(position);
        AppTools.loadCircleImg(mContext, data.getIcon(),
                holder.mItemIcon);
        holder.mChildName.setText(data.getReal_name());
        holder.mChildDesc.setText(data.getSubject());

        // Honor icons are gathered into a new list on every call. A null or empty honor list
        // yields an empty strip, so a recycled row never keeps the previous teacher's medals.
        ArrayList<String> mdealData = new ArrayList<>();
        if (data.getHonor() != null && data.getHonor().size() > 0) {
            for (int i = 0; i < data.getHonor().size(); i++) {
                mdealData.add(data.getHonor().get(i).getIcon());
            }
        }
        // A new UserMedalListAdapter is built for each call and replaces whatever adapter the
        // strip held before.
        UserMedalListAdapter adapter = new UserMedalListAdapter(mContext, mdealData);
        holder.mListMedal.setAdapter(adapter);
        // The divider is hidden only under the last row. For example, with 3 items position 2
        // hides it while positions 0 and 1 show it. Both branches set visibility because a
        // recycled row may carry either state.
        if (position == mDataList.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        @Nullable
        @Bind(R.id.view_line)
        View mLine;

        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;

        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;

        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;

        @Nullable
        @Bind(R.id.listview_mdeal)
        ListViewLinearLayoutHorizontal mListMedal;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }
}
