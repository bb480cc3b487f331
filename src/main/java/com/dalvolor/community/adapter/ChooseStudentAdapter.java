/*
 * Lists a class's students with avatar and name and marks the chosen ones. The selection is a list
 * of user ids in mCheckChild. A row whose user_id is in the list shows the check image, the check
 * background colour and the title colour for the name. Other rows are reset to white with the
 * plain text colour. Callers read or replace the list and must redraw themselves, since neither
 * accessor notifies the list.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.ClassStudentRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudentAdapter extends BaseAdapter {
    private List<ClassStudentRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds user ids, not positions or names.
     */
    private List<String> mCheckChild = new ArrayList<>() ;

    public ChooseStudentAdapter(Context context, ArrayList<ClassStudentRet> list) {
        this.mDataList = list;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_choose_student_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The user id is the selection key; the name shown comes from user_realname.
        final String data = mDataList.get(position).getUser_id();
        holder.mChildName.setText(mDataList.get(position).getUser_realname());
        // The fixed URL is used only when getUser_avatar_64 is null or empty.
        String avatar_64 = "http://a.hiphotos.baidu.com/baike/w%3D268/sign=deb2ee87ba014a90813e41bb91763971/0bd162d9f2d3572cd17acde98913632762d0c36f.jpg";
        if (mDataList.get(position).getUser_avatar_64() != null && !mDataList.get(position).getUser_avatar_64().equals("")) {
            avatar_64 = mDataList.get(position).getUser_avatar_64();
        }
        AppTools.loadImg(mContext, avatar_64, holder.mItemIcon,R.drawable.user_icon_m);
        // Both branches set visibility, background and text colour, so a recycled row carries
        // nothing over from the student it showed before.
        if (mCheckChild.contains(data)){
            holder.mItemCheck.setVisibility(View.VISIBLE);
            holder.mLytBg.setBackgroundColor(mContext.getResources().getColor(R.color.check_bgcolor));
            holder.mChildName.setTextColor(mContext.getResources().getColor(R.color.title_bg_color));
        }else{
            holder.mItemCheck.setVisibility(View.GONE);
            holder.mLytBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mChildName.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
        }

        return convertView;
    }


    public class ViewHolder {

        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;
        @Nullable
        @Bind(R.id.item_check)
        ImageView mItemCheck;
        @Nullable
        @Bind(R.id.lyt_bg)
        FrameLayout mLytBg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Live list: changes made through it affect the next getView.
     */
    public List<String> getmCheckChild() {
        return mCheckChild;
    }

    /**
     * Takes the caller's list as the new selection without a redraw; the parameter is an ArrayList
     * while the field is a List.
     */
    public void setmCheckChild(ArrayList<String> mCheckChild) {
        this.mCheckChild = mCheckChild;
    }
}
