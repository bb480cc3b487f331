/*
 * Lists the image folders passed in by ChooseSysPhotoActivity and marks the one currently shown. A
 * tap returns the tapped folder under the key data with ChooseSysPhotoActivity.RESULT_CODE, then
 * finishes the activity.
 */
package com.dalvolor.community.view.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

import java.util.ArrayList;

public class ListSysAlbumActivity extends Activity {
	private SysAlbumAdapter mAdapter;
	private ImageFloder mCurrFloder;
	private ArrayList<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	@Bind(R.id.listview) 
	ListView mListView;
	@Nullable
	@Bind(R.id.headerLayout) 
	HeaderLayout mHeaderLayout;
	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_list_sys_album);
	        ButterKnife.bind(this);
	        initHead();
	        initData();
	    }
	 public void initData(){
		 Bundle bundle = getIntent().getExtras();
		 if (bundle != null) {
				// Any exception while reading the extras is ignored. A missing or empty folder
				// list then leaves the list view without an adapter.
				try {
					   mImageFloders = (ArrayList<ImageFloder>) bundle.getSerializable("album");
					   mCurrFloder = (ImageFloder) bundle.getSerializable("floder");
				} catch (Exception e) {
				}
			}
		 if(mImageFloders !=null && mImageFloders.size()>0){
			 // The marked folder is keyed by its name joined with its first image path; when no
			 // current folder is passed, the key stays empty.
			 String checkFloder = "";
			 if(mCurrFloder != null)
				 checkFloder = mCurrFloder.getName()+mCurrFloder.getFirstImagePath();
			 mAdapter = new SysAlbumAdapter(this,mImageFloders,checkFloder);
			 mListView.setAdapter(mAdapter);
		 }
	 }
	private void initHead(){
		mHeaderLayout.showTitle(R.string.title_album_list);
	    mHeaderLayout.showLeftButton(R.string.cancel,null);
	    mHeaderLayout.showBackButton();
	}
	@OnItemClick(R.id.listview)
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		// position indexes mImageFloders directly, which is the same list given to the adapter.
		ImageFloder item = mImageFloders.get(position);	
		 if(!mAdapter.getmCheckAlbum().equals(item.getName())){
			 mAdapter.setmCheckAlbum(item.getName()+item.getFirstImagePath());		
		     mAdapter.notifyDataSetChanged();		 
		 }
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("data", item);
		 Intent data = new Intent();
		 data.putExtras(bundle);
		 // ChooseSysPhotoActivity.onActivityResult checks for RESULT_CODE before it reads the data
		 // extra.
		 setResult(ChooseSysPhotoActivity.RESULT_CODE,data);	
		 finish();
	}
	
}
