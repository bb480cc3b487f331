/*
 * Shows a flat list of comments in a ListView. Each row has the commenter's round avatar, real
 * name, a formatted comment time, and comment text with emotion codes turned into images. getView
 * reuses rows through the holder kept in the row's tag and sets every view on each call, so
 * nothing carries over between items. A list of strings is also held and exposed through a getter
 * and setter, and getView does not read it.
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

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.model.dodocommunity.CommentListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private ArrayList<CommentListRet> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mCheckChild = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public CommentAdapter(Context context, ArrayList<CommentListRet> data) {
        mDataList = data;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url;
        // An icon that is null or empty falls back to a fixed image URL, so every row loads some
        // avatar.
        if (mDataList.get(position).getIcon() != null && !mDataList.get(position).getIcon().equals("")) {
            url = mDataList.get(position).getIcon();
        } else {
            url = "http://pic.baike.soso.com/p/20130823/bki-20130823115435-1044990614.jpg";
        }
        AppTools.loadCircleImg(mContext, url, holder.mItemIcon);
        String commentContent = mDataList.get(position).getComment_content();
        holder.mTvName.setText(mDataList.get(position).getReal_name());
        // Emotion images are sized at 1.2 times the text size and truncated to int; a 40px text
        // size gives 48px images.
        holder.mTvContent.setText(EmotionHelper.replace(mContext, commentContent, (int) (holder.mTvContent.getTextSize() * 1.2)));
        Long createTime = new Long(mDataList.get(position).getComment_time());
        String x = sdf.format(createTime * 1000);
        holder.mTvTime.setText(AppTools.getDate(AppTools.TimeStamp2Date(mDataList.get(position).getComment_time())));
        return convertView;
    }

    /**
     * Non-static inner holder. All four views must be in the layout, because getView calls each
     * one without a null check.
     */
    public class ViewHolder {
        @Nullable
        @Bind(R.id.item_icon)
        ImageView mItemIcon;
        @Nullable
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Nullable
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Nullable
        @Bind(R.id.tv_content)
        TextView mTvContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ArrayList<String> getmCheckChild() {
        return mCheckChild;
    }

    /**
     * Replaces the held list with the caller's reference, so later changes to either list are
     * shared.
     */
    public void setmCheckChild(ArrayList<String> mCheckChild) {
        this.mCheckChild = mCheckChild;
    }
}
