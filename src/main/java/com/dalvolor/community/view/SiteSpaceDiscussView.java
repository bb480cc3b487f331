/*
 * Site-space discussion section: a title row above a list of forum threads. The constructor stores
 * the id, title, type and threads, and init inflates the layout, binds SiteDiscussListAdapter and
 * adds the tree as this view's child. Tapping a thread opens DiscussDetailActivity, and tapping
 * the title opens SpaceDiscussListActivity for the same id and type.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.ForumData;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.DiscussDetailActivity;
import com.dalvolor.community.activity.SpaceDiscussListActivity;
import com.dalvolor.community.adapter.SiteDiscussListAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class SiteSpaceDiscussView extends LinearLayout {

    LinearLayout mMainView;
    LayoutInflater mInflater;
    DoDo_ListView mListView;
    LinearLayout mLytTitle;
    TextView mTvTitle;

    private ArrayList<ForumData> mBlog;
    private SiteDiscussListAdapter mAdapter;
    private Context mContext;
    private String mId;
    private String mTitle;
    private int mType;

    public SiteSpaceDiscussView(Context context, String id, String title, int type,
                                ArrayList<ForumData> blog) {
        super(context);
        mContext = context;
        mId = id;
        mBlog = blog;
        mTitle = title;
        mType = type;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // Uses the sitespace_item_blog layout, so that layout must keep the lyt_title, tv_title
        // and listview ids, with listview being a DoDo_ListView, or the casts and setup below
        // fail.
        mMainView = (LinearLayout) mInflater.inflate(R.layout.sitespace_item_blog, null, false);
        mLytTitle = (LinearLayout) mMainView.findViewById(R.id.lyt_title);
        mTvTitle = (TextView) mMainView.findViewById(R.id.tv_title);
        mListView = (DoDo_ListView) mMainView.findViewById(R.id.listview);
        mTvTitle.setText(mTitle);
        mAdapter = new SiteDiscussListAdapter(mContext, mBlog);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle deliver_bd = new Bundle();
                // The thread's discuss id is sent under the key "deliver_id", and the detail
                // screen reads it from there.
                deliver_bd.putString("deliver_id", mBlog.get(position).getDiscuss_id());
                AppTools.toIntent(mContext, deliver_bd, DiscussDetailActivity.class);
            }
        });

        mLytTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Mirrors the blog section: an int enum ordinal under "type" and this view's type
                // as a string under "element_type".
                bundle.putInt("type", SpaceType.SITE_CLOUM_DISCUSS.ordinal());
                bundle.putString("id", mId);
                bundle.putString("element_type", mType + "");
                AppTools.toIntent(mContext, bundle, SpaceDiscussListActivity.class);
            }
        });

        addView(mMainView);
    }


}
