/*
 * Shows sorted contacts in a ListView with a letter header above the first entry of each letter
 * group. Each SortUser holds a school, a class or a contact, checked in that order, which supplies
 * the avatar and name. getView uses the SectionIndexer methods to decide whether a row starts a
 * new group.
 */
package com.dalvolor.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.model.SortUser;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;

import java.util.List;

/**
 * 通讯录界面 listview数据适配器
 *
 */
@SuppressLint("DefaultLocale")
public class ContactFragmentAdapter extends ArrayAdapter<SortUser> implements
        SectionIndexer {

    private Context mContext;

    public ContactFragmentAdapter(Context context, List<SortUser> friends) {
        super(context, 0, friends);
        mContext = context;
    }
    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, so "B" gives 66. An empty sort
        // string throws.
        return getItem(position).getSortLetters().charAt(0);
    }
    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.common_user_item, null);
            holder = new ViewHolder();
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.img_friend_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lytAloha = convertView.findViewById(R.id.lyt_alpha);
        SortUser friend = getItem(position);
        // When none of the three parts is set, the avatar and name keep whatever a recycled row
        // last showed.
        if (friend.getInnerSchool() != null) {
            AppTools.loadCircleImg(mContext, friend.getInnerSchool().getSchool_logo(), holder.avatarView);
            holder.nameView.setText(friend.getInnerSchool().getSchool_name());
        } else if (friend.getInnerClass() != null) {
            AppTools.loadCircleImg(mContext, friend.getInnerClass().getClass_logo(), holder.avatarView);
            holder.nameView.setText(friend.getInnerClass().getClass_name() + "班");
        } else if (friend.getInnerContact() != null) {
            AppTools.loadCircleImg(mContext, friend.getInnerContact().getIcon(), holder.avatarView);
            holder.nameView.setText(friend.getInnerContact().getReal_name());
        }
        // Show the letter header only on the first item of its section.
        int section = getSectionForPosition(position);
        // With letters A, A, B at positions 0 to 2, position 2 gives section 66 and
        // getPositionForSection(66) returns 2, so that row shows the header. A later B row also
        // gets 2 back and hides it.
        if (position == getPositionForSection(section)) {
            holder.lytAloha.setVisibility(View.VISIBLE);
            holder.alpha.setText(friend.getSortLetters());
            // Only the header at position 0 gets top padding, 15dp converted to pixels; later
            // headers get none.
            holder.lytAloha.setPadding(0, position > 0 ? 0 : DensityUtil.dip2px(getContext(), 15f), 0, 0);
            // Headers made only of ASCII letters get one color, and any other, such as a symbol
            // group, gets the other.
            holder.alpha.setTextColor(Color.parseColor(friend.getSortLetters().matches("^[a-zA-Z]+$") ? "#00ada7" : "#373737"));
        } else {
            holder.lytAloha.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView alpha;
        View lytAloha;
        ImageView avatarView;
        TextView nameView;
    }
}
