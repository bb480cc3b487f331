/*
 * Full-width popup that slides a success panel up from below and hands clicks on its btn_success
 * view to a listener supplied by the caller. It can also show a message formatted with a mobile
 * number. The constructors store their inputs and then build the window in initViewSet. close
 * plays the reverse slide and dismisses the window once the slide has run.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.DensityUtil;

public class SuccessPopupWindow extends PopupWindow{
	private View mMenuView;
	private Context mContext;
	private int mLayoutId ;
	private int shareHeight;
	private LinearLayout popLayout;
	private TextView mTvSucInfo;
	private int translateTime = 500;
	private View.OnClickListener mOnclick ;	
	private String mobil;
	public SuccessPopupWindow(Activity context,int lyId,View.OnClickListener btnClick){
		super(context);
		mContext = context;
		mOnclick = btnClick;
		mLayoutId = lyId;
		initViewSet();
	}
	/**
	 * mobil is stored before initViewSet runs, because initViewSet reads it to decide whether to
	 * fill tv_suc_info.
	 */
	public SuccessPopupWindow(Activity context,int lyId,View.OnClickListener btnClick,String mobil2){
		super(context);
		mContext = context;
		mOnclick = btnClick;
		mLayoutId = lyId;
		mobil = mobil2;
		initViewSet();
	}
	/**
	 * 创建popupWindow视图
	 */
	@SuppressWarnings("deprecation")
	public void initViewSet(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = (View)inflater.inflate(mLayoutId, null);
		// The layout passed as lyId must contain btn_success and pop_layout, since both are used
		// below without a null check.
		View btn_body = mMenuView.findViewById(R.id.btn_success);			
		btn_body.setOnClickListener(mOnclick);
		popLayout = (LinearLayout)mMenuView.findViewById(R.id.pop_layout);
		mTvSucInfo = (TextView)mMenuView.findViewById(R.id.tv_suc_info);
		// The message is left as laid out when the layout has no tv_suc_info or the first
		// constructor was used, which leaves mobil null.
		if(mTvSucInfo!=null&&mobil!=null)
		    mTvSucInfo.setText(mContext.getResources().getString(R.string.bundling_mobile_success, mobil));	
		setContentView(mMenuView);
		// Both slides use this 800dp offset, so close moves the panel back over exactly the
		// distance it came in.
		shareHeight = DensityUtil.dip2px(mContext, 800);
		Animation translateAnimation = new TranslateAnimation(0, 0, shareHeight, 0);
		translateAnimation.setDuration(translateTime);
		popLayout.startAnimation(translateAnimation);	
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int tem = DensityUtil.dip2px(mContext, 70);
		// The height is the display height minus 70dp and is worked out once, when the window is
		// built.
		int height = wm.getDefaultDisplay().getHeight() - tem;
		this.setHeight(height);
		this.setFocusable(true);
		// A 0x90 alpha gives a translucent black backdrop behind the panel.
		ColorDrawable dw = new ColorDrawable(0x90000000);	
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * popupWindow动画
	 */
	public void close(){
		Animation translateAnimation = new TranslateAnimation(0, 0, 0,shareHeight);
		translateAnimation.setDuration(translateTime);
		popLayout.startAnimation(translateAnimation);
		// Dismissal waits translateTime (500 ms), the same as the animation duration, so the
		// slide-out can finish first. new Handler() binds to the calling thread's Looper, so close
		// must run on a thread that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dismiss();
			}
		}, translateTime);
		
	}
}
