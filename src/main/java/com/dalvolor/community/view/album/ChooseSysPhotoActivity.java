/*
 * Lets the user pick photos from the device's images. getImgs reads the image cursor from
 * ImageScanner, makes one grid item per image labelled with its year and month, numbers sections
 * by that label, and builds a folder list. The header's right button sends that folder list to
 * ListSysAlbumActivity, and onActivityResult narrows the grid to the folder chosen there. The
 * selection lives in a static set on ListSysAlbumPhotoAdapter, which is cleared each time a new
 * adapter is installed and after a result is returned.
 */
package com.dalvolor.community.view.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.community.R;
import com.dalvolor.community.activity.DoDoBaseActivity;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

public class ChooseSysPhotoActivity extends DoDoBaseActivity {
	private ListSysAlbumPhotoAdapter mAdapter;
	private List<PhotoItem> mGirdList = new ArrayList<PhotoItem>();
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	/**
	 * This counter is static, so section numbers keep rising across instances of this activity,
	 * while sectionMap starts empty in each one.
	 */
	private static int section = 1;
	 private ProgressDialog mProgressDialog;
	 /**
	  * The limit defaults to 10 and is passed to every adapter built here.
	  */
	 private int mMax = 10;
	 private ImageScanner mScanner;
	 private HashSet<String> mDirPaths = new HashSet<String>();
	 private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	 private int totalCount = 0;
	 private int mPicsSize;
	 private ImageFloder mCurrImgFloder;
	@Bind(R.id.asset_grid)
	StickyGridHeadersGridView mGridView;
	@Nullable
	@Bind(R.id.headerLayout) 
	HeaderLayout mHeaderLayout;
	@Bind(R.id.btn_ok) 
	Button mOkBtn;
	/**
	 * Shared with ListSysAlbumActivity: it is passed when the album list is opened, and it is the
	 * result code that activity sets and onActivityResult checks.
	 */
	public static final int RESULT_CODE = 16;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_album_photo);
		ButterKnife.bind(this);
		initHead();
		getImgs();
		
	}
	@OnClick(R.id.btn_ok)
	public void onClick(View v){
		// The static selection is copied first, so clearing it below does not empty the returned
		// list.
		ArrayList<String> selectImgs = new ArrayList<String>(ListSysAlbumPhotoAdapter.getmSelectedImage());
		if(selectImgs == null || selectImgs.size()==0){
			ToastUtil.show(this, R.string.select_photo_null);	
			return ;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", selectImgs);
		Intent data = new Intent();
		data.putExtras(bundle);
		// The result carries the strings as a serializable ArrayList under the key data, with
		// CHOOSE_ALBUM_PHOTO_RESULT_CODE rather than this class's RESULT_CODE.
		setResult(ResultCode.CHOOSE_ALBUM_PHOTO_RESULT_CODE,data);	
		ListSysAlbumPhotoAdapter.getmSelectedImage().clear();
		finish();	
	}
	private void initHead(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				// Bundle.getInt returns 0 when max_photo is absent, so an extras bundle without
				// that key sets the limit to 0 instead of keeping 10.
				mMax = bundle.getInt("max_photo");
			} catch (Exception e) {
			}
		}
		mHeaderLayout.showTitle("所有照片");
	    mHeaderLayout.showLeftButton(R.string.back,null);
	    mHeaderLayout.showBackButton();
	    mHeaderLayout.showRightButton(R.string.text_album,chooseAlbumListener);
	}
	/**
	 * 加载系统图片
	 */
	public void getImgs(){
		mScanner = new ImageScanner(this);
		mProgressDialog = ProgressDialog.show(ChooseSysPhotoActivity.this, null, "正在加载...");  
		mScanner.scanImages(new ImageScanner.ScanCompleteCallBack() {
			
			@Override
			public void scanComplete(Cursor cursor) {
				mProgressDialog.dismiss();
				String firstImage = null;
				try {
				while(cursor.moveToNext()){
					String path = cursor.getString(cursor .getColumnIndex(MediaStore.Images.Media.DATA));  
					long times = cursor.getLong(cursor .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)); 
					// DATE_MODIFIED is in seconds, and paserTimeToYM turns it into the year-month
					// label that decides the section.
					PhotoItem mGridItem= new PhotoItem(path, paserTimeToYM(times)); 
					// Each image joins the grid before the folder checks, so images in a folder
					// already seen, or with no parent, still appear.
					mGirdList.add(mGridItem);
					if (firstImage == null) {
						firstImage = path;
					}
					// 获取该图片的父路径名 
					File parentFile = new File(path).getParentFile();
					if(parentFile == null){
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）  
					if (mDirPaths.contains(dirPath)) {  
						continue;  
					} else {  
						mDirPaths.add(dirPath);  
						// 初始化imageFloder  
						imageFloder = new ImageFloder();  
						imageFloder.setDir(dirPath);  
						imageFloder.setFirstImagePath(path);   
					} 
					// The count comes from listing the folder's files with these four suffixes,
					// not from cursor rows, so it can differ from the number of grid items in that
					// folder. The suffix match is case-sensitive.
					String[] picNames = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")  
									|| filename.endsWith(".png")  
									|| filename.endsWith(".gif")  
									|| filename.endsWith(".jpeg"))  
								return true;  
							return false;  
						}
					});
					int picSize = picNames == null ? 0 : picNames.length;
					totalCount += picSize;

					imageFloder.setCount(picSize);  
					mImageFloders.add(imageFloder);	
					 // mPicsSize keeps the largest count found in any single folder.
					 if (picSize > mPicsSize)  
		                {  
		                    mPicsSize = picSize;  
		                }  
				}
				} finally {
					cursor.close();
				}
				//添加标示
				ListIterator<PhotoItem> it = mGirdList.listIterator();
				while(it.hasNext()){
				  PhotoItem mGridItem = it.next();
				  String ym = mGridItem.getTime();
				  if(sectionMap.containsKey(ym) == false )
				  {
					  mGridItem.setSection(section);
					  sectionMap.put(ym, section);
					  section++;
				  }else
				  {
					  mGridItem.setSection(sectionMap.get(ym));
				  }
				}
				 mAdapter = new ListSysAlbumPhotoAdapter(ChooseSysPhotoActivity.this,mGirdList ,mGridView,mMax);
				 ListSysAlbumPhotoAdapter.getmSelectedImage().clear();
				 mOkBtn.setText("确定");
				 mOkBtn.setBackgroundResource(R.drawable.common_btn_pressed); 
				 // The OK button starts disabled and is handed to the adapter along with the grid.
				 mOkBtn.setEnabled(false);
				 mOkBtn.setTextColor(Color.WHITE);
				 mAdapter.setmOkBtn(mOkBtn);
				 mGridView.setAdapter(mAdapter);
				 mHeaderLayout.showTitle("所有照片");
			}
		});
		
	}
	/**
	 * 时间戳转换成字符窜
	 */
	
	 public static String paserTimeToYM(long time) { 
		 // The time zone applies to this formatter only.
		 TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		 SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
		 format.setTimeZone(tz);
		 // Seconds times 1000 gives the milliseconds that Date expects, and the label is formatted
		 // in the Asia/Shanghai zone whatever the device zone is.
		 return format.format(new Date(time*1000L)); 
	} 
	 public  View.OnClickListener chooseAlbumListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Sends the full folder list and the folder shown now, which is null until one has
			// been picked.
			bundle.putSerializable("album", (ArrayList<ImageFloder>)mImageFloders);
			bundle.putSerializable("floder",mCurrImgFloder);
			AppTools.toIntent(mContext,bundle,ListSysAlbumActivity.class,ChooseSysPhotoActivity.RESULT_CODE);     	
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with RESULT_CODE (16) are handled; any other result code leaves the grid as
		// it is.
		if(resultCode == ChooseSysPhotoActivity.RESULT_CODE){  
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mCurrImgFloder = (ImageFloder) bundle.getSerializable("data");
				ArrayList<PhotoItem> mImgs = new ArrayList<PhotoItem>();
				// Filters the full scan by each image's parent directory, so switching folders
				// always starts again from every scanned image.
				for (int  i = 0; i < mGirdList.size(); i++){
					PhotoItem temImg = mGirdList.get(i);
					File parentFile = new File(temImg.getPath()).getParentFile();
					if(parentFile.getAbsolutePath().equals(mCurrImgFloder.getDir())){
						mImgs.add(temImg);
					}
				}
				 mAdapter = new ListSysAlbumPhotoAdapter(this,mImgs,mGridView,mMax);
				 ListSysAlbumPhotoAdapter.getmSelectedImage().clear();
				 mAdapter.setmOkBtn(mOkBtn);	
				 mGridView.setAdapter(mAdapter);
				 // The title is the folder name with its first character dropped.
				 mHeaderLayout.showTitle(mCurrImgFloder.getName().substring(1, mCurrImgFloder.getName().length()));
			}
		}
	}
}
