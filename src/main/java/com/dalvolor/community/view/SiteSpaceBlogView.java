/*
 * Site-space blog section: a title row above a list of blog entries. The constructor stores the
 * id, title, type and entries, and init inflates the layout, binds SiteBlogListAdapter and adds
 * the tree as this view's child. Tapping an entry opens BlogDetailActivity for that blog, and
 * tapping the title opens SpaceBlogListActivity.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.SiteBlogDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.BlogDetailActivity;
import com.dalvolor.community.activity.SpaceBlogListActivity;
import com.dalvolor.community.adapter.SiteBlogListAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class SiteSpaceBlogView extends LinearLayout {

    LinearLayout mMainView;
    LayoutInflater mInflater;
    DoDo_ListView mListView;
    LinearLayout mLytTitle;
    TextView mTvTitle;

   private ArrayList<SiteBlogDetailRet> mBlog;
    private SiteBlogListAdapter mAdapter;
    private Context mContext;
    private String mId;
    private String mTitle;
    private int mType;

    public SiteSpaceBlogView(Context context,String id, String title, int type,
                             ArrayList<SiteBlogDetailRet> blog) {
        super(context);
        mContext = context;
        mBlog = blog;
        mId = id;
        mTitle = title;
        mType = type;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added with addView, so the layout attributes on the
        // inflated root are not applied.
        mMainView = (LinearLayout) mInflater.inflate(R.layout.sitespace_item_blog, null, false);
        mLytTitle = (LinearLayout) mMainView.findViewById(R.id.lyt_title);
        mTvTitle=(TextView)mMainView.findViewById(R.id.tv_title);
        mListView = (DoDo_ListView) mMainView.findViewById(R.id.listview);
        mTvTitle.setText(mTitle);
        mAdapter =  new SiteBlogListAdapter(mContext, mBlog, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle blog_bd = new Bundle();
                // The entry is looked up by position in the same list object given to the adapter.
                blog_bd.putString("blog_id", mBlog.get(position).getBlog_id());
                AppTools.toIntent(mContext, blog_bd, BlogDetailActivity.class);
            }
        });

        mLytTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "type" is sent as an int enum ordinal, while "element_type" carries this view's
                // own type as a string, so a type of 5 arrives as "5". The two keys must be read
                // with matching getters.
                bundle.putInt("type", SpaceType.SITE_CLOUM_DISCUSS.ordinal() );
                bundle.putString("id", mId);
                bundle.putString("element_type", mType + "");
                AppTools.toIntent(mContext, bundle, SpaceBlogListActivity.class);
            }
        });

        addView(mMainView);
    }


}
