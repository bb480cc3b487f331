/*
 * Feeds an adapter-backed list with one timetable row per period. Each Data entry becomes a row
 * showing a period label and the subject names for Monday to Friday. getView reuses a row's
 * ViewHolder through the view tag and takes the label from mDayUnits by position. It also shows a
 * spacer after every fourth row and gives the cell for the day picked by dayOfWeek a white
 * background. The list given to the constructor is held by reference, not copied.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.ClassCourseTableRet;
import com.dalvolor.community.R;

import java.util.ArrayList;

public class TimeTableAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ClassCourseTableRet.Data> mDataList;
    /**
     * Zero-based weekday, mapped by getView with 0 to Monday through 4 to Friday. Any other value
     * highlights no cell.
     */
    private int dayOfWeek;
    /**
     * Labels exist for ten periods only, so rows at index 10 or above get an empty label.
     */
    private String[] mDayUnits = {"第一节", "第二节", "第三节", "第四节", "第五节", "第六节" ,"第七节", "第八节", "第九节", "第十节"};

    public TimeTableAdapter(Context context, ArrayList<ClassCourseTableRet.Data> dataList, int dayOfWeek) {
        this.mDataList= dataList;
        this.mContext = context;
        this.dayOfWeek = dayOfWeek;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered. Its holder is stored as the tag
        // so that later calls skip the view lookups.
        if (view == null){
            view = mInflater.inflate(R.layout.adapter_timetable_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both branches set the text because a recycled row still carries the label of the
        // position it showed before.
        if(i < mDayUnits.length) {
            viewHolder.mTvUnit.setText(mDayUnits[i]);
        }else {
            viewHolder.mTvUnit.setText("");
        }

        // (i+1) % 4 == 0 holds for positions 3, 7, 11 and so on, so the spacer appears under every
        // fourth period. The else branch hides it again on recycled rows.
        if((i+1) % 4 == 0) {
            viewHolder.mViewSpace.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mViewSpace.setVisibility(View.GONE);
        }

        // Each Data must hold at least five course entries, with indexes 0 to 4 standing for
        // Monday to Friday. Fewer entries throw IndexOutOfBoundsException here.
        viewHolder.mTvMonCourse.setText(mDataList.get(i).getCourse().get(0).getSubject_name());
        viewHolder.mTvTuesCourse.setText(mDataList.get(i).getCourse().get(1).getSubject_name());
        viewHolder.mTvWedCourse.setText(mDataList.get(i).getCourse().get(2).getSubject_name());
        viewHolder.mTvThuCourse.setText(mDataList.get(i).getCourse().get(3).getSubject_name());
        viewHolder.mTvFriCourse.setText(mDataList.get(i).getCourse().get(4).getSubject_name());

        // Only the chosen weekday's cell gets a background here. Values outside 0 to 4 match no
        // case and leave every background as it is.
        switch (dayOfWeek){
            case 0:
                viewHolder.mTvMonCourse.setBackgroundResource(R.color.white);
                break;
            case 1:
                viewHolder.mTvTuesCourse.setBackgroundResource(R.color.white);
                break;
            case 2:
                viewHolder.mTvWedCourse.setBackgroundResource(R.color.white);
                break;
            case 3:
                viewHolder.mTvThuCourse.setBackgroundResource(R.color.white);
                break;
            case 4:
                viewHolder.mTvFriCourse.setBackgroundResource(R.color.white);
                break;
        }
        return view;
    }

    /**
     * Holds the views of one row. ButterKnife.bind fills every field in the constructor, and a
     * field stays null when its id is absent from the layout.
     */
    public class ViewHolder{
        @Nullable
        @Bind(R.id.tv_unit)
        TextView mTvUnit;
        @Nullable
        @Bind(R.id.view_space)
        View mViewSpace;
        @Nullable
        @Bind(R.id.tv_mon_course)
        TextView mTvMonCourse;
        @Nullable
        @Bind(R.id.tv_tues_course)
        TextView mTvTuesCourse;
        @Nullable
        @Bind(R.id.tv_wed_course)
        TextView mTvWedCourse;
        @Nullable
        @Bind(R.id.tv_thu_course)
        TextView mTvThuCourse;
        @Nullable
        @Bind(R.id.tv_fri_course)
        TextView mTvFriCourse;
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
