/*
 * Shows a bottom popup with a TimePicker and cancel and submit buttons, both wired to the one
 * listener the caller passes. The picker calls onPick, which stores its position in checkPostion,
 * and the caller reads it back through getCheckPostion. initMenu fills mListView with mDataList
 * through DateListAdapter and, while the user drags the list, moves the checked row as the first
 * visible row changes.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.avoscloud.chat.util.DensityUtil;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.DateListAdapter;
import com.pickerview.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 时间选择PopupWindow
 */
public class ChooseTimePopupWindow extends PopupWindow implements TimePicker.TimePickerListener{
	private Context mContext;
	private View.OnClickListener mOnClickListener;

	private Button mBtnCancel;
	private Button mBtnSubmit;
	private View mRootView;
	
	private TimePicker mTimePicker;
	private ListView mListView;
	private DateListAdapter mAdapter;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private List<Date> mDataList;
	/**
	 * Starts at 2 but initViewSet resets it to 0. After that it follows onPick or the scroll logic
	 * in initMenu.
	 */
	private int checkPostion = 2;
	private int lastVisibleItemPosition;
	/**
	 * True only while a finger drags the list; onScroll ignores movement while it is false.
	 */
	private boolean scrollFlag = false;
	private String smooth= "";

	public ChooseTimePopupWindow(Activity context,List<Date> mDataList,
			View.OnClickListener clickListener) {
		super(context);
		this.mContext = context;
		this.mOnClickListener = clickListener;
		this.mDataList = mDataList;
		initViewSet();
	}

	@SuppressWarnings("deprecation")
	public void initViewSet() {

		// 设置外部可点击
		this.setOutsideTouchable(true);

		// 设置弹出窗体的宽和高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体显示时的动画
		this.setAnimationStyle(R.style.timepopwindow_anim_style);

		mRootView = LayoutInflater.from(mContext).inflate(
				R.layout.choose_popupwindow_time, null);
		mTimePicker = (TimePicker)mRootView.findViewById(R.id.time_picker);
		mTimePicker.setTimePickerListener(this);
		// No time is picked yet, so the checked position begins at 0.
		setCheckPostion(0);
		
		mBtnCancel = (Button) mRootView.findViewById(R.id.btnCancel);
		mBtnSubmit = (Button) mRootView.findViewById(R.id.btnSubmit);
		// Both buttons share one listener, so the caller tells them apart by the clicked view or
		// its id.
		if (mOnClickListener != null) {
			mBtnCancel.setOnClickListener(mOnClickListener);
			mBtnSubmit.setOnClickListener(mOnClickListener);
		}
		this.setContentView(mRootView);

	}
	
	public void initMenu(){  
		mAdapter = new DateListAdapter(mContext, mDataList);
		// The adapter gets the checked position before it is attached, so the first draw already
		// marks that row.
		mAdapter.setCheckPosition(checkPostion);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a touch-drag sets the flag. Fling and idle clear it, so rows that pass
				// during a fling do not move the checked position.
				switch (scrollState) {
				  case SCROLL_STATE_IDLE: //当停止滚动时
					  scrollFlag = false;
					  break;
				  case SCROLL_STATE_TOUCH_SCROLL://屏幕发生滑动的时候
					  scrollFlag = true;
					  break;
				  case SCROLL_STATE_FLING: //表示用户开始离开屏幕的时候                  
					  scrollFlag = false;
					  break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				Log.d("getScrollY()", getScrollY() + "DensityUtil"+DensityUtil.dip2px(mContext, 9));
				if(scrollFlag){
					// Example: while dragging, if the first visible row goes from 4 to 5 the list
					// moved up and row 8 (5+3) is checked; going from 5 to 4 checks row 6 (4+2).
					if(firstVisibleItem > lastVisibleItemPosition){  
	                    Log.d("dc", "上滑");  
	                    smooth = "up";
	                    checkPostion = firstVisibleItem+3;
                   		mAdapter.setCheckPosition(checkPostion); 	
					}  
		               
					if(firstVisibleItem < lastVisibleItemPosition){  
			               Log.d("dc", "下滑");  
			               checkPostion= firstVisibleItem+2;
			               mAdapter.setCheckPosition(checkPostion); 
			               smooth = "down";
			        }  
			               
					// Remembers the new first row and redraws only when it changed, so repeated
					// onScroll calls with the same row do nothing.
					if(firstVisibleItem != lastVisibleItemPosition){  
			               lastVisibleItemPosition = firstVisibleItem;  
			               mAdapter.notifyDataSetChanged();  
			        } 
				}
			}
		});
	}

	/**
	 * Returns the bottom edge of the first visible child measured from the list's top, for example
	 * height 90 and top -30 give 60. Returns 0 when the list has no children.
	 */
	public int getScrollY(){  
	    int h=0;  
	    View c= mListView.getChildAt(0);
	    if (c!=null){  
	        mListView.getFirstVisiblePosition();  
	        int top=c.getTop();  
	        Log.d("c.getHeight()",c.getHeight()+"top="+top);
	        h= c.getHeight()+ top;  
	    }  
	    return h;  
	}  
	
	public int getCheckPostion() {
		return checkPostion;
	}

	public void setCheckPostion(int checkPostion) {
		this.checkPostion = checkPostion;
	}

	@Override
	public void onPick(int position) {
		setCheckPostion(position);
	}

	
}
