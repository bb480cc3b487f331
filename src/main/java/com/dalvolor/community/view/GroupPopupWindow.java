/*
 * Shows a bottom panel with two stacked lists, each with its own items, adapter and click
 * listener. It slides up 350 dp when built. Lifting a touch on the root view slides it back down
 * and then dismisses it, while the close button dismisses at once. The constructor runs
 * initViewSet first, then attaches both item listeners and the root touch listener, which need the
 * views it looks up.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.adapter.BottomPopWindowAdapter;
import com.dalvolor.community.util.DensityUtil;

import java.util.ArrayList;

public class GroupPopupWindow extends PopupWindow{

	private Context mContext;
	private ArrayList<String> mMenuItems;
	/**
	 * Items for the second list, mListview1.
	 */
	private ArrayList<String> mMenuItems1;
	private View mMenuView;
	
	private ListView mListview;
	private ListView mListview1;
	private TextView mBtnClose;
	private LinearLayout popLayout;
	
	//动画时间
	private int translateTime = 500;
	//动画位移高度
	private int shareHeight;
	
	public GroupPopupWindow(Activity context, ArrayList<String> itemList, ArrayList<String> itemList1,
			AdapterView.OnItemClickListener itemsOnClick,AdapterView.OnItemClickListener itemsOnClick1){
    	super(context);
        mContext = context;
        mMenuItems = itemList;
        mMenuItems1 = itemList1;
        initViewSet();
        // A null listener leaves that list with no item click handling.
        if(itemsOnClick != null){
        	 mListview.setOnItemClickListener(itemsOnClick);
        }
        if(itemsOnClick1 != null){
        	 mListview1.setOnItemClickListener(itemsOnClick1);
        }
        //点击任意位置关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener(){     
         public boolean onTouch(View v, MotionEvent event){
         	if (event.getAction() == MotionEvent.ACTION_UP) {
         		close();
         	}
             return true;
         }
        });
    }
	
	public void initViewSet(){
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.group_popupwindow_item, null);
        
        mListview = (ListView)mMenuView.findViewById(R.id.listview); 
        mListview1 = (ListView)mMenuView.findViewById(R.id.listview_1); 
        mBtnClose = (TextView)mMenuView.findViewById(R.id.tv_close_btn);
        popLayout = (LinearLayout)mMenuView.findViewById(R.id.pop_layout);
        //载入菜单
        initMenu();  
        //setContentView()，设置合适的layout，注意，如果不写此行，没有内容。
        this.setContentView(mMenuView);
        //设置动画
        shareHeight = DensityUtil.dip2px(mContext, 350); 
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, shareHeight, 0);
        translateAnimation.setDuration(translateTime); 
        popLayout.startAnimation(translateAnimation);

        //设置Popwindow的宽、高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        
        //获得焦点
        this.setFocusable(true); 
 
        //设置Popwindow的背景 
        ColorDrawable dw = new ColorDrawable(0x90000000);   
        this.setBackgroundDrawable(dw);
        // Dismisses without the slide-down animation that close() plays.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Slides down by shareHeight and dismisses after translateTime, so the window stays until the
	 * slide ends. The Handler needs a Looper thread such as the UI thread.
	 */
	public void close(){
		 //设置动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, shareHeight);
        translateAnimation.setDuration(translateTime);
        popLayout.startAnimation(translateAnimation);
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismiss();
			}
		}, translateTime);
	}
	
	public void initMenu(){  
        // Each list gets its own adapter over its own items, with no text colour, unlike
        // BottomPopupWindow's three-argument adapter call.
        BottomPopWindowAdapter adapter = new BottomPopWindowAdapter(mContext, mMenuItems);
        mListview.setAdapter(adapter);
        BottomPopWindowAdapter adapter1 = new BottomPopWindowAdapter(mContext, mMenuItems1);
        mListview1.setAdapter(adapter1);
	}
}
