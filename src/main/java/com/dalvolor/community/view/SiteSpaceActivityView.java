/*
 * Site-space section that shows a title row above a list of site activities. The constructor
 * stores its arguments and then calls init, which inflates the layout, binds the list through
 * SiteActivityListAdapter and adds the inflated tree as this view's only child. Tapping a row
 * opens that activity's detail page in WebViewActivity, and tapping the title row opens the full
 * SiteActivityListActivity for the same id and type.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.api.Config;
import com.dalvolor.api.model.dodocommunity.SiteActivityData;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.SiteActivityListActivity;
import com.dalvolor.community.activity.WebViewActivity;
import com.dalvolor.community.adapter.SiteActivityListAdapter;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class SiteSpaceActivityView extends LinearLayout {

    LinearLayout mMainView;
    LayoutInflater mInflater;
    DoDo_ListView mListView;
    LinearLayout mLytTitle;
    TextView mTvTitle;

   private ArrayList<SiteActivityData> mSiteActivityList;
    private SiteActivityListAdapter mAdapter;
    private Context mContext;
    private String mId;
    private int mType;
    private String mTitle;

    public SiteSpaceActivityView(Context context,String id, String title, int type,
                                 ArrayList<SiteActivityData> siteActivity) {
        super(context);
        mContext = context;
        mSiteActivityList = siteActivity;
        mId = id;
        mType = type;
        mTitle = title;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        // With no parent at inflation time, the layout attributes on the inflated root are not
        // applied, and addView then gives it this LinearLayout's default parameters.
        mMainView = (LinearLayout) mInflater.inflate(R.layout.sitespace_item_activity, null, false);
        mLytTitle = (LinearLayout) mMainView.findViewById(R.id.lyt_title);
        mTvTitle=(TextView)mMainView.findViewById(R.id.tv_title);
        mListView = (DoDo_ListView) mMainView.findViewById(R.id.listview);
        mTvTitle.setText(mTitle);
        mAdapter = new SiteActivityListAdapter(mContext, mSiteActivityList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped position in the same list object that was handed to the
                // adapter. The detail address is the configured base with the activity id
                // appended.
                String activity_id = mSiteActivityList.get(position).getId();
                Bundle bd = new Bundle();
                bd.putString("url", Config.DODOWAP_SITE_ACTIVITY_DETAIL + activity_id);
                bd.putString("title", getResources().getString(R.string.site_activity_detail));
                AppTools.toIntent(mContext, bd, WebViewActivity.class);
            }
        });

        mLytTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mId);
                // The type travels as a string, so 3 is sent as "3".
                bundle.putString("type", mType + "");
                AppTools.toIntent(mContext, bundle, SiteActivityListActivity.class);
            }
        });

        addView(mMainView);
    }


}
