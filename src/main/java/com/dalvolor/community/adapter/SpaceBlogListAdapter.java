/*
 * Shows a list of SpaceBlogDetailRet posts as rows with a title, a view count, an author and a
 * publish time. getView inflates adapter_site_blog_item only when there is no row to reuse. It
 * keeps a ViewHolder in the row's tag and fills it from the post at the given position. mType,
 * fixed when the adapter is built, decides whether the author line shows. The publish time drops
 * its year for posts from the current year.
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

import com.dalvolor.api.model.dodocommunity.SpaceBlogDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;
import java.util.Calendar;

public class SpaceBlogListAdapter extends BaseAdapter {
    private ArrayList<SpaceBlogDetailRet> mDataList;
    private Context mContext;
    /**
     * Compared with SpaceType.USER_SAPCE.ordinal(). The two-argument constructor leaves it at 0,
     * which hides the author only if USER_SAPCE is the first constant.
     */
    private int mType;
    private boolean mShowComment;
    private LayoutInflater mInflater;

    public SpaceBlogListAdapter(Context context, int type, ArrayList<SpaceBlogDetailRet> datalist) {
        this.mDataList = datalist;
        this.mContext = context;
        mShowComment = true;
        mType = type;
        mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public SpaceBlogListAdapter(Context context, ArrayList<SpaceBlogDetailRet> datalist) {
        this.mDataList = datalist;
        this.mContext = context;
        mShowComment = true;
        mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
            convertView = mInflater.inflate(R.layout.adapter_site_blog_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mChildName.setText(mDataList.get(position).getTitle());
        // Both labels come from format strings: vunm takes the view count and author takes the
        // poster's real name, so getUser_info() must not return null.
        holder.mBrowseNnum.setText(String.format(mContext.getResources().getString(R.string.vunm), mDataList.get(position).getBlog_view()));
        holder.mTvPublisherName.setText(String.format(mContext.getResources().getString(R.string.author), mDataList.get(position).getUser_info().getReal_name()));
        // Visibility is set on every bind, first to visible and then to gone for a user space, so
        // a reused row never keeps its earlier state.
        holder.mTvPublisherName.setVisibility(View.VISIBLE);
        if (mType == SpaceType.USER_SAPCE.ordinal())
            holder.mTvPublisherName.setVisibility(View.GONE);
        // The first four characters of the formatted date are parsed as the year, so a non-numeric
        // prefix throws NumberFormatException. Entries from earlier years show the full date.
        // Entries from this year or later drop the first five characters (the year).
        if (Integer.parseInt(AppTools.getTimeOfDate(mDataList.get(position).getTimestamp(), "-").substring(0, 4)) < Calendar.getInstance().get(Calendar.YEAR)) {
            holder.mTvPublishTime.setText(AppTools.getTimeOfDate(mDataList.get(position).getTimestamp(), "-"));
        } else {
            // substring(5) skips the year and its separator, so a value shaped YYYY-MM-DD shows as
            // MM-DD.
            holder.mTvPublishTime.setText(AppTools.getTimeOfDate(mDataList.get(position).getTimestamp(), "-").substring(5));
        }
        return convertView;
    }

    public class ViewHolder {
        @Nullable
        @Bind(R.id.child_namne)
        TextView mChildName;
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
        @Bind(R.id.browse_num)
        TextView mBrowseNnum;
        @Nullable
        @Bind(R.id.child_comment)
        TextView mChildComment;
        @Nullable
        @Bind(R.id.view_line)
        View mLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
