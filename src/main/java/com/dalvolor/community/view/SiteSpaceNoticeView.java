/*
 * Shows one notice as a row: the inflated sitespace_item_notice layout holds the title and content
 * text, and tapping either the title row or the content opens NoticeDetailActivity with the notice
 * content and id in a Bundle. All state comes in through the constructor and stays fixed once init
 * has run.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.activity.NoticeDetailActivity;
import com.dalvolor.community.util.AppTools;

public class SiteSpaceNoticeView extends LinearLayout{
	TextView mTvTitle;
	LinearLayout mMainView;
	TextView mTvContent;
	LinearLayout mLytTitle;
	LayoutInflater mInflater;
	private Context mContext;
	private String mTitle;
	private String mId;
	private String mNoticeContent;
    /**
     * The fields are assigned before init is called, because init reads them to fill the text
     * views and to build the click bundles.
     */
    public SiteSpaceNoticeView(Context context,String id,String title,String content){
		super(context);
		mContext = context;
		mTitle = title;
		mId = id;
		mNoticeContent = content;
		init();
	}
	private void init(){   
		mInflater = LayoutInflater.from(getContext());
		// Inflated with a null root, so layout attributes on the layout's root element are not
		// applied; addView below adds it with default layout params.
		mMainView = (LinearLayout)mInflater.inflate(R.layout.sitespace_item_notice, null,false);
		mLytTitle = (LinearLayout)mMainView.findViewById(R.id.lyt_title);
		mTvTitle = (TextView)mMainView.findViewById(R.id.tv_title);	
		mTvContent = (TextView)mMainView.findViewById(R.id.tv_content);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mNoticeContent);
        mLytTitle.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Both listeners send the same two keys, so tapping the title or the content opens
				// the same detail screen.
				bundle.putString("bulletin_content", mNoticeContent);
				bundle.putString("bulletin_id", mId);
				AppTools.toIntent(mContext,bundle,NoticeDetailActivity.class);
			}
        	
        });
        mTvContent.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("bulletin_content", mNoticeContent);
				bundle.putString("bulletin_id", mId);
				AppTools.toIntent(mContext,bundle,NoticeDetailActivity.class);
			}
        	
        });
        this.addView(mMainView);
	}
}
