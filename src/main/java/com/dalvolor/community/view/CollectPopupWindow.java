/*
 * Shows a wrap-content popup with a translucent backdrop and a list of strings, passing item
 * clicks to the caller's listener. Lifting a touch above the top of pop_layout dismisses it.
 */
package com.dalvolor.community.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvolor.community.R;
import com.dalvolor.community.adapter.ColleectTypeListAdapter;

import java.util.ArrayList;

public class CollectPopupWindow extends PopupWindow{
	
	private View mMenuView;
	private Context mContext;
	private ListView listview;
	private ArrayList<String> mGradeList;
	private ColleectTypeListAdapter mAdapter;

	
	public CollectPopupWindow(Context context, ArrayList<String> gradeList,AdapterView.OnItemClickListener mOnItemClick){
		super(context);
    	mContext = context;
    	mGradeList = gradeList;
    	LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.popwindow_collect, null);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		
		listview = (ListView) mMenuView.findViewById(R.id.listview);
		
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Both values are in mMenuView coordinates. If pop_layout's top is at 200 px,
				// releasing at y=150 dismisses and at y=250 does nothing. Returning true consumes
				// every touch that reaches the root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		// With a null list neither the adapter nor the click listener is attached, even when a
		// listener is given.
		if(gradeList != null){
			mAdapter = new ColleectTypeListAdapter(mContext, mGradeList);
			listview.setAdapter(mAdapter);
			if(mOnItemClick != null){
				listview.setOnItemClickListener(mOnItemClick);
			}
		}
	}
    
}
