/*
 * Site-space album section: a title row above a grid of photo URLs. The constructor stores the
 * album id, title and URL list, and init inflates the layout, binds the grid through
 * MsgFlowImgGridViewAdapter and adds it as this view's child. Tapping a photo opens
 * DodoPhotoViewActivity on the whole album, and tapping the title opens PhotoListActivity for the
 * album id.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.model.PhotoData;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.DodoPhotoViewActivity;
import com.dalvolor.community.activity.PhotoListActivity;
import com.dalvolor.community.adapter.MsgFlowImgGridViewAdapter;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class SiteSpaceAlbumView extends LinearLayout {

    LinearLayout mMainView;
    LayoutInflater mInflater;
    DoDo_GridView mGridView;
    LinearLayout mLytTitle;
    TextView mTvTitle;

    private String mAlbumId;
    private ArrayList<String> mPhoto;
    private MsgFlowImgGridViewAdapter mAdapter;
    private Context mContext;
    private String mTitle;

    public SiteSpaceAlbumView(Context context,String albumId, String title,
                              ArrayList<String> photo) {
        super(context);
        mContext = context;
        mPhoto = photo;
        mAlbumId = albumId;
        mTitle = title;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        mMainView = (LinearLayout) mInflater.inflate(R.layout.sitespace_item_album, null, false);
        mLytTitle = (LinearLayout) mMainView.findViewById(R.id.lyt_title);
        mTvTitle=(TextView)mMainView.findViewById(R.id.tv_title);
        mGridView = (DoDo_GridView) mMainView.findViewById(R.id.gridview);

        mTvTitle.setText(mTitle);
        mAdapter = new MsgFlowImgGridViewAdapter(mContext, mPhoto);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // Rebuilt on every tap from the full URL list, with null as each PhotoData's first
                // argument, so the viewer can page through every photo and not only the tapped
                // one.
                ArrayList<PhotoData> showPhoto = new ArrayList<PhotoData>();
                for (String url : mPhoto)
                    showPhoto.add(new PhotoData(null, url));

                bundle.putSerializable("show_imgs", showPhoto);
                // The tapped index picks the starting photo: with four photos, tapping the third
                // sends 2.
                bundle.putInt("curr_img", position);
                AppTools.toIntent(mContext, bundle, DodoPhotoViewActivity.class);
            }
        });

        mLytTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the album id is passed, and the list screen starts from it alone.
                bundle.putString("album_id", mAlbumId);
                AppTools.toIntent(mContext, bundle, PhotoListActivity.class);
            }
        });

        addView(mMainView);
    }
}
