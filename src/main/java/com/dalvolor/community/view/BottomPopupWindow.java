/*
 * Shows a bottom sheet of text items that slides up 350 dp from below when built and slides back
 * down before dismissing when the backdrop is touched. The close button dismisses at once, with no
 * slide. Every constructor runs initViewSet first, which fills the list through initMenu, then
 * replaces the list's placeholder click listener with the caller's if one is given. translateTime
 * and shareHeight are shared by the open animation, the close animation and the delayed dismiss.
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
import java.util.Arrays;

public class BottomPopupWindow extends PopupWindow{

	private Context mContext;
	private ArrayList<String> mMenuItems;
	private View mMenuView;
	/**
	 * Stays 0 unless a positive colour is passed; the value goes to BottomPopWindowAdapter in
	 * initMenu.
	 */
	private int mTextColor;
	
	private ListView mListview;
	private TextView mBtnClose;
	private LinearLayout popLayout;
	
	//动画时间
	private int translateTime = 500;
	//动画位移高度
	private int shareHeight;
	
	public BottomPopupWindow(Activity context, AdapterView.OnItemClickListener itemsOnClick){
    	 super(context);
         mContext = context;
         initViewSet();
         // Set after initViewSet so it replaces the no-op listener from initMenu. Passing null
         // keeps the no-op.
         if(itemsOnClick != null){
        	 mListview.setOnItemClickListener(itemsOnClick);
         }
    }
	
	public BottomPopupWindow(Activity context, ArrayList<String> itemList, AdapterView.OnItemClickListener itemsOnClick){
    	super(context);
        mContext = context;
        mMenuItems = itemList;
        initViewSet();
        if(itemsOnClick != null){
       	 mListview.setOnItemClickListener(itemsOnClick);
        }
    }
	
	public BottomPopupWindow(Activity context, ArrayList<String> itemList, AdapterView.OnItemClickListener itemsOnClick, int textColor){
    	super(context);
        mContext = context;
        mMenuItems = itemList;
        // Only positive ints are kept. An opaque ARGB colour such as 0xFF333333 is negative as a
        // Java int, so it is dropped and mTextColor stays 0.
        if(textColor > 0){
        	mTextColor = textColor;
        }
        initViewSet();
        if(itemsOnClick != null){
        	mListview.setOnItemClickListener(itemsOnClick);
        }
    }
	
	public void initViewSet(){
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.photo_popupwindow_item, null);
        
        mListview = (ListView)mMenuView.findViewById(R.id.listview); 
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
        // Dismisses at once, skipping the slide-down that close() plays.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
            
           //点击任意位置关闭
           mMenuView.setOnTouchListener(new View.OnTouchListener(){     
            // Lifting a touch on the root view starts the slide-out.
            public boolean onTouch(View v, MotionEvent event){
            	if (event.getAction() == MotionEvent.ACTION_UP) {
            		close();
            	}
                return true;
            }
           });

	}
	
	


	/**
	 * Slides the panel down by the same shareHeight, then dismisses after translateTime, when the
	 * slide has ended. The Handler needs a Looper thread, normally the UI thread.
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
        // With no list given, the default items come from the add_photo_type string array. They
        // are copied into an ArrayList because Arrays.asList returns a fixed-size list.
        if(mMenuItems == null){
        	String[] items = mContext.getResources().getStringArray(R.array.add_photo_type);
        	mMenuItems = new ArrayList<String>(Arrays.asList(items));
        }
        BottomPopWindowAdapter adapter = new BottomPopWindowAdapter(mContext, mMenuItems, mTextColor);
        mListview.setAdapter(adapter);
        // Placeholder that does nothing; each constructor replaces it when given a non-null
        // listener.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
	}
}
