/*
 * Shows the user's answers as rows with a round avatar, the question title, a shortened answer,
 * the answer time and the agree, against and comment counts. getView reuses a recycled row and its
 * tagged ViewHolder when given one, and otherwise inflates adapter_my_answer_item. The list is
 * kept by reference from the constructor, so the caller's changes appear on the next refresh.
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

import com.dalvolor.api.model.dodocommunity.MyAnswerListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

/**
 * 我的回答适配器
 */
public class MyAnswerListAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<MyAnswerListRet> mDataList;


    public MyAnswerListAdapter(Context context, ArrayList<MyAnswerListRet> data) {
        mDataList = data;
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row gets a ButterKnife-filled holder stored as its tag. A recycled row reads it
        // back, so only rows made here may be recycled into this adapter.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_my_answer_item, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppTools.loadCircleImg(mContext, mDataList.get(position).getIcon(), holder.mIvIcon);//头像

        holder.mTvQuestionTitle.setText(mDataList.get(position).getQuestion_title());//标题

        // The answer content is passed through AppTools.splitAndFilterString with 50 before
        // display, and the timestamp through AppTools.getTimeOfDate.
        holder.mTvMyAnswer.setText(AppTools.splitAndFilterString(mDataList.get(position).getAnswer_content(),50));//回答
        holder.mTvAnswerTime.setText(AppTools.getTimeOfDate(mDataList.get(position).getTimestamp()));//回答时间

        // The agree, against and comment values go straight to setText.
        holder.mTvAgreeNum.setText(mDataList.get(position).getAgree());//赞成数
        holder.mTvAgeistNum.setText(mDataList.get(position).getAgainst());//反对数
        holder.mTvCommentNum.setText(mDataList.get(position).getComment_count());//评论数

        return convertView;
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Fields are filled by MyAnswerListAdapter$ViewHolder$$ViewBinder. Any id missing from the
     * layout leaves its field null.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.iv_icon)
        ImageView mIvIcon;

        @Nullable
        @Bind(R.id.tv_question_title)
        TextView mTvQuestionTitle;

        @Nullable
        @Bind(R.id.tv_my_answer)
        TextView mTvMyAnswer;

        @Nullable
        @Bind(R.id.tv_answer_time)
        TextView mTvAnswerTime;


        @Nullable
        @Bind(R.id.tv_agree_num)
        TextView mTvAgreeNum;

        @Nullable
        @Bind(R.id.tv_ageist_num)
        TextView mTvAgeistNum;


        @Nullable
        @Bind(R.id.tv_comment_num)
        TextView mTvCommentNum;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
