/*
 * Feeds a list view with one row per EvaluteRet record, drawn either as a praise card or as a
 * criticism card. getView reuses a row's ViewHolder through the view tag and rebuilds the student
 * icon list from the record's students_info. It then wraps that list in a fresh CirclePhotoAdapter
 * for the row's grid. The emotional field picks the card: "1" shows the praise layout with a plus
 * score and "2" shows the criticism layout with a minus score. Any other value leaves the reused
 * row as it was, except that the praise score is hidden. Both cards read only the first medal
 * entry.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.model.dodocommunity.EvaluteRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.DoDo_GridView;

import java.util.ArrayList;
import java.util.Calendar;

public class ClassImpressionAdapter extends BaseAdapter {

    /**
     * The caller's own list is stored as is, so items the caller adds or removes are seen by the
     * next getCount and getView calls.
     */
    private ArrayList<EvaluteRet> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Student icons of the row being bound. Replaced with a new list on every getView call.
     */
    private ArrayList<String> mPersionIconList = new ArrayList<>();
    /**
     * getView replaces this for every row, so after each call it refers to the grid adapter of the
     * row bound last.
     */
    private CirclePhotoAdapter mPersionAdapter;

    public ClassImpressionAdapter(Context context, ArrayList<EvaluteRet> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built with mPersionIconList. getView builds a new adapter for the grid of each row.
        mPersionAdapter = new CirclePhotoAdapter(context, mPersionIconList);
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
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the tag already carries the holder, which avoids
        // repeating the view lookups. Inflating with a null parent drops the root layout_*
        // attributes.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_classimpression_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mPersionIconList = new ArrayList<>();
        // A missing or empty students_info leaves the list empty, so the grid shows no icons.
        // Three students give three icon strings, kept in student order.
        if (mDataList.get(position).getStudents_info() != null && mDataList.get(position).getStudents_info().size() > 0) {
            for (int i = 0; i < mDataList.get(position).getStudents_info().size(); i++) {
                mPersionIconList.add(mDataList.get(position).getStudents_info().get(i).getIcon());
            }
        }
        mPersionAdapter = new CirclePhotoAdapter(mContext, mPersionIconList);
        // Reset first because a recycled row may still show the score of an earlier record.
        holder.mTvScore.setVisibility(View.GONE);
        // getEmotional() and getScore() must not be null, since equals is called on their results.
        if (mDataList.get(position).getEmotional().equals("1")) { //表扬
            holder.mTvScore.setVisibility(View.VISIBLE);
            // A score of "5" is shown as "+5". An empty score or "0" hides the view, but its text
            // is still set.
            if (mDataList.get(position).getScore().equals("") || mDataList.get(position).getScore().equals("0"))
                holder.mTvScore.setVisibility(View.GONE);
            holder.mTvScore.setText("+" + mDataList.get(position).getScore());
            holder.mLytPraise.setVisibility(View.VISIBLE);
            holder.mLytCriticize.setVisibility(View.GONE);
            // get(0) throws when medal_info is empty, so every record needs at least one medal.
            AppTools.loadCircleImg(mContext, mDataList.get(position).getMedal_info().get(0).getMedal_icon(), holder.mItemIcon);
            holder.mItemTitle.setText(mDataList.get(position).getMedal_info().get(0).getMedal_name());
            holder.mGridview.setAdapter(mPersionAdapter);
            // The argument to publish_person is the poster's real name, a space, and the part of
            // post_time before the first space with each '-' turned into '.'. On the praise card
            // the if/else below then replaces this text.
            holder.mItemName.setText(String.format(mContext.getResources().getString(R.string.publish_person), mDataList.get(position).getPost_user_realname() + " " + mDataList.get(position).getPost_time().split(" ")[0].replace("-", ".")));
            // The first four characters are parsed as the year, and non-digits throw
            // NumberFormatException. An earlier year shows the full date; the current year shows
            // getTimeOfDate1 text from index 5 (after the year). Both are followed by getWeekOfDate text.
            if (Integer.parseInt(mDataList.get(position).getPost_time().substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) { //不是同年
                holder.mItemName.setText(mDataList.get(position).getPost_time().split(" ")[0] + " " + AppTools.getWeekOfDate(AppTools.SData2Time(mDataList.get(position).getPost_time())));
            } else {
                holder.mItemName.setText(AppTools.getTimeOfDate1(AppTools.SData2Time(mDataList.get(position).getPost_time())).substring(5) + " " + AppTools.getWeekOfDate(AppTools.SData2Time(mDataList.get(position).getPost_time())));
            }
        } else if (mDataList.get(position).getEmotional().equals("2")) {  //批评
            // A score of "3" shows as "-3", and an empty score or "0" hides it, the same rule as
            // on the praise card.
            holder.mTvScoreCriticize.setVisibility(View.VISIBLE);
            if (mDataList.get(position).getScore().equals("") || mDataList.get(position).getScore().equals("0"))
                holder.mTvScoreCriticize.setVisibility(View.GONE);
            holder.mTvScoreCriticize.setText("-" + mDataList.get(position).getScore());
            holder.mLytPraise.setVisibility(View.GONE);
            holder.mLytCriticize.setVisibility(View.VISIBLE);
            AppTools.loadCircleImg(mContext, mDataList.get(position).getMedal_info().get(0).getMedal_icon(), holder.mItemIconCriticize);
            holder.mItemTitleCriticize.setText(mDataList.get(position).getMedal_info().get(0).getMedal_name());
            // No date branch follows here, so the criticism card keeps the poster name with the
            // dotted date.
            holder.mItemNameCriticize.setText(String.format(mContext.getResources().getString(R.string.publish_person), mDataList.get(position).getPost_user_realname() + " " + mDataList.get(position).getPost_time().split(" ")[0].replace("-", ".")));
            holder.mGridviewCriticize.setAdapter(mPersionAdapter);
        }
        return convertView;
    }

    /**
     * Views of one inflated row. The holder lives in the row's tag for as long as that view is
     * recycled.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.persion_gridview)
        DoDo_GridView mGridview;
        @Nullable
        @Bind(R.id.tv_score)
        TextView mTvScore;
        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.item_title)
        TextView mItemTitle;
        @Nullable
        @Bind(R.id.item_name)
        TextView mItemName;
        @Nullable
        @Bind(R.id.tv_score_criticize)
        TextView mTvScoreCriticize;
        @Nullable
        @Bind({R.id.item_icon_criticize})
        ImageView mItemIconCriticize;
        @Nullable
        @Bind(R.id.item_title_criticize)
        TextView mItemTitleCriticize;
        @Nullable
        @Bind(R.id.item_name_criticize)
        TextView mItemNameCriticize;
        @Nullable
        @Bind(R.id.persion_gridview_criticize)
        DoDo_GridView mGridviewCriticize;
        @Nullable
        @Bind(R.id.lyt_praise)
        LinearLayout mLytPraise;
        @Nullable
        @Bind(R.id.lyt_criticize)
        LinearLayout mLytCriticize;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
