/*
 * Fills a list view with one row per SiteBlogDetailRet, showing a title, a formatted browse count,
 * a formatted author line and a publish date. Rows are recycled through a ViewHolder kept in the
 * view tag, and getView rewrites these four text views on each call. A comment flag is chosen at
 * construction and is true by default.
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

import com.dalvolor.api.model.dodocommunity.SiteBlogDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class SiteBlogListAdapter extends BaseAdapter {
    private ArrayList<SiteBlogDetailRet> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean mShowComment;

    public SiteBlogListAdapter(Context context, ArrayList<SiteBlogDetailRet> mDataList) {
        this.mDataList = mDataList;
        mContext = context;
        // The two-argument constructor always turns the comment flag on.
        mShowComment = true;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SiteBlogListAdapter(Context context, ArrayList<SiteBlogDetailRet> mDataList, Boolean isShow) {
        this.mDataList = mDataList;
        // isShow is unboxed into the primitive field, so passing null throws a
        // NullPointerException.
        mShowComment = isShow;
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a fresh row is inflated and bound. A recycled row brings its holder in its tag.
            convertView = mInflater.inflate(
                    R.layout.adapter_site_blog_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title falls back to blog_title when title is null, so items that fill either field
        // get a heading. If both are null, setText receives null.
        String title = mDataList.get(position).getTitle() == null ? mDataList.get(position).getBlog_title()
                :mDataList.get(position).getTitle();
        holder.mChildName.setText(title);
        // The vunm and author string resources are used as format patterns, each filled with one
        // value: the view count and the author name.
        holder.mBrowseNnum.setText(String.format(mContext.getResources().getString(R.string.vunm),
                mDataList.get(position).getBlog_vnum()));
        holder.mTvPublisherName.setText(String.format(mContext.getResources().getString(R.string.author),
                mDataList.get(position).getAthor()));
        // blog_time is handed unchanged to AppTools.getDataYMD, which produces the displayed date
        // text.
        holder.mTvPublishTime.setText(AppTools.getDataYMD(mDataList.get(position).getBlog_time()));

        return convertView;
    }

    public class ViewHolder {
        @Nullable
        @Bind(R.id.view_line)
        View mLine;

        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;

        @Nullable
        @Bind(R.id.browse_num)
        TextView mBrowseNnum;

        @Nullable
        @Bind(R.id.tv_publisher_name)
        TextView mTvPublisherName;

        @Nullable
        @Bind(R.id.tv_publish_time)
        TextView mTvPublishTime;

        @Nullable
        @Bind(R.id.child_desc)
        TextView mChildDesc;

        @Nullable
        @Bind(R.id.child_comment)
        TextView mChildComment;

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
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }
}
