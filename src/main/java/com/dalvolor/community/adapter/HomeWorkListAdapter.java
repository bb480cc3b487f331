/*
 * Lists homework entries. getView reuses rows through a ViewHolder stored in the view's tag and
 * fills each row from the HomeworkListRet at that position: a coloured status badge, the title, a
 * due-date line and the description with emoticons replaced. The badge is chosen from two string
 * flags, is_published and ongoing, which index the parallel drawable and label arrays. Due dates
 * go through AppTools parsing and formatting helpers.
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

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.model.dodocommunity.HomeworkListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.Calendar;
import java.util.List;

public class HomeWorkListAdapter extends BaseAdapter {

    private List<HomeworkListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * flag and flagWord are parallel: the drawable at index i is always shown with the label at
     * index i. Reordering one array without the other mismatches the badge colour and text.
     */
    private int[] flag = {R.drawable.circle_red, R.drawable.circle_green, R.drawable.circle_gray, R.drawable.circle_yellow};
    private String[] flagWord = {"失效", "进行", "结束", "待审"};

    public HomeWorkListAdapter(Context context, List<HomeworkListRet> dataList) {
        mDataList = dataList;
        mContext = context;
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_homework_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status mapping by is_published and ongoing: "0"/"0" gives index 0; "0"/other gives index
        // 3; other/"0" gives index 2; other/other gives index 1. Any value other than "0" counts
        // as set, and a null flag throws NullPointerException because equals is called on it.
        if (mDataList.get(position).getIs_published().equals("0")) {
            if (mDataList.get(position).getOngoing().equals("0")) {
                viewHolder.mItemIcon.setBackgroundResource(flag[0]);
                viewHolder.mItemIcon.setText(flagWord[0]);
            } else {
                viewHolder.mItemIcon.setBackgroundResource(flag[3]);
                viewHolder.mItemIcon.setText(flagWord[3]);
            }
        } else {
            if (mDataList.get(position).getOngoing().equals("0")) {
                viewHolder.mItemIcon.setBackgroundResource(flag[2]);
                viewHolder.mItemIcon.setText(flagWord[2]);
            } else {
                viewHolder.mItemIcon.setBackgroundResource(flag[1]);
                viewHolder.mItemIcon.setText(flagWord[1]);
            }
        }

        viewHolder.mChildName.setText(mDataList.get(position).getTitle());
        // A due date of exactly "0" means no deadline and shows fixed text instead of a date.
        if (mDataList.get(position).getDue_date().equals("0")) {
            viewHolder.mChildTime.setText("无期限");
        } else {
            // The first four characters are parsed as the year, so a non-numeric prefix throws
            // NumberFormatException. Earlier years show the date part with a weekday. The current
            // or a later year shows getTimeOfDate1 without its first five characters (the year).
            if (Integer.parseInt(mDataList.get(position).getDue_date().substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
                // For a past year, the raw text before the first space is shown, followed by the
                // weekday computed from the parsed time.
                viewHolder.mChildTime.setText(mDataList.get(position).getDue_date().split(" ")[0] + " " + AppTools.getWeekOfDate(AppTools.SData2Time(mDataList.get(position).getDue_date())));

            } else {
                // The due date string is parsed twice, once for the date text and once for the
                // weekday. substring(5) throws if getTimeOfDate1 returns fewer than five
                // characters.
                viewHolder.mChildTime.setText(AppTools.getTimeOfDate1(AppTools.SData2Time(mDataList.get(position).getDue_date())).substring(5) + " " + AppTools.getWeekOfDate(AppTools.SData2Time(mDataList.get(position).getDue_date())));
            }
        }
        // The description's emoticons are sized at 1.2 times its text size; for example, 20 px
        // text passes 24.
        viewHolder.mChildDesc.setText(EmotionHelper.replace(mContext, mDataList.get(position).getDesc(), (int) (viewHolder.mChildDesc.getTextSize() * 1.2)));


        return convertView;
    }

    /**
     * Non-static inner holder, so each instance keeps a reference to its adapter. Fields stay null
     * when the inflated layout lacks the matching id.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.item_icon)
        TextView mItemIcon;
        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;
        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;
        @Nullable
        @Bind(R.id.child_time)
        TextView mChildTime;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
