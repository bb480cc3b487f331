/*
 * Shows label strings, each with a multi-select check image and a divider. Selected labels are
 * kept as strings in mCheckChild and matched against each row's text; callers may read or replace
 * that list. mLineType picks which of two divider views appears, and the last row shows neither.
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

import com.dalvolor.community.R;

import java.util.ArrayList;

public class ChooseLabelAdapter extends BaseAdapter {
    private ArrayList<String> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Selection is by label text, so equal labels in mDataList are checked or unchecked together.
     */
    private ArrayList<String> mCheckChild = new ArrayList<>() ;
    /**
     * 0 shows mLine and any other value shows mLine1; only the three-argument constructor sets it.
     */
    private int mLineType = 0;

    public ChooseLabelAdapter(Context context, ArrayList<String> list) {
        this.mDataList = list;
        this.mContext = context;
       mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ChooseLabelAdapter(Context context, ArrayList<String> list,int lineType) {
        this.mDataList = list;
        this.mContext = context;
        this.mLineType = lineType;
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
            convertView = mInflater.inflate(R.layout.adapter_choose_label_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are plain strings, so the Object from getItem is turned back into the label with
        // toString.
        final String data =  getItem(position).toString();
        holder.mItemName.setText(data);
        if (mCheckChild.contains(data)){
            holder.mItemCheck.setImageResource(R.drawable.icon_multiselect_on);
        }else{
            holder.mItemCheck.setImageResource(R.drawable.icon_multiselect_off);
        }
        // Both dividers are set on every call, so a recycled row never keeps the last row's hidden
        // state.
        if (mLineType == 0){
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mLine1.setVisibility(View.GONE);
        }else {
            holder.mLine.setVisibility(View.GONE);
            holder.mLine1.setVisibility(View.VISIBLE);
        }
        // Runs after the divider choice and overrides it. Example: with three labels, position 2
        // shows no divider, while positions 0 and 1 show the one mLineType picks.
        if (position == mDataList.size()-1)
        {
            holder.mLine.setVisibility(View.GONE);
            holder.mLine1.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {

        @Nullable
        @Bind(R.id.item_namne)
        TextView mItemName;
        @Nullable
        @Bind(R.id.item_check)
        ImageView mItemCheck;
        @Nullable
        @Bind(R.id.view_line)
        View mLine;
        @Nullable
        @Bind(R.id.view_line_1)
        View mLine1;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the live list, so labels a caller adds or removes change the check marks at the next
     * redraw.
     */
    public ArrayList<String> getmCheckChild() {
        return mCheckChild;
    }

    /**
     * Takes the caller's list itself as the selection; nothing is redrawn here.
     */
    public void setmCheckChild(ArrayList<String> mCheckChild) {
        this.mCheckChild = mCheckChild;
    }
}
