/*
 * Popup that shows one homework item, with title, subject icon, due date, publisher and creation
 * date, over a dimmed background and slides its panel in and out. The constructor keeps the data
 * and listener and builds everything at once in initViewSet, which fills the views, starts the
 * slide-in and sizes the window; showing the window is left to the caller. close() plays the
 * reverse slide and dismisses after it, with both animations sharing translateTime and
 * shareHeight.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.SubjectLogo;
import com.dalvolor.api.model.dodocommunity.HomeworkDetailRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeWorkPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private View.OnClickListener mOnclick;

	private int shareHeight;
	private int translateTime = 500;
	private LinearLayout popLayout;
	private HomeworkDetailRet data;
	private TextView tv_title;
	private TextView tv_end_time;
	private TextView tv_username;
	private TextView tv_start_time;
	private EditText et_content;
	private ImageView img_icon;
	/**
	 * Pattern ends in a space so the weekday from AppTools.getWeekOfDate follows the date.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 ");

	public HomeWorkPopupWindow(Activity context, HomeworkDetailRet data, View.OnClickListener btnClick) {
		super(context);
		this.mContext = context;
		this.data = data;
		this.mOnclick = btnClick;
		initViewSet();
	}

	@SuppressWarnings("deprecation")
	public void initViewSet() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.homework_popupwindow_item, null);
		// OK and cancel share the caller's listener, which must tell them apart by view id.
		mMenuView.findViewById(R.id.btn_ok).setOnClickListener(mOnclick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(mOnclick);
		tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		tv_end_time = (TextView) mMenuView.findViewById(R.id.tv_end_time);
		tv_username = (TextView) mMenuView.findViewById(R.id.tv_username);
		tv_start_time = (TextView) mMenuView.findViewById(R.id.tv_start_time);
		et_content = (EditText) mMenuView.findViewById(R.id.et_content);
		img_icon=(ImageView) mMenuView.findViewById(R.id.img_icon);

		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);

		AppTools.loadCircleImg(mContext,SubjectLogo.SUBJECT_ID_LOGO.get(data.getSubject_name()),img_icon);
		tv_title.setText(data.getTitle());

		// Dates arrive in seconds and are multiplied by 1000 because Date and SimpleDateFormat
		// take milliseconds; for example, 1500000000 becomes 1500000000000.
		Long end=new Long(data.getDue_date());
		Date endDate = new Date(end*1000);
		tv_end_time.setText("上交时间："+sdf.format(end*1000)+AppTools.getWeekOfDate(endDate));

		tv_username.setText("发布者："+data.getUser_name());
		Long start=new Long(data.getCreate_date());
		Date startDate = new Date(start*1000);
		tv_start_time.setText(sdf.format(start*1000)+AppTools.getWeekOfDate(startDate));


		this.setContentView(mMenuView);
		// Slide distance in pixels; the panel starts this far below its place and moves up to 0
		// over translateTime ms.
		shareHeight = DensityUtil.dip2px(mContext, 350);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				shareHeight, 0);
		translateAnimation.setDuration(translateTime);
		popLayout.startAnimation(translateAnimation);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int tem=DensityUtil.dip2px(mContext, 70);
		// Window height is the display height minus 70 dp; for example, a tem of 210 px on a 1920
		// px display gives 1710.
		int height =wm.getDefaultDisplay().getHeight()-tem;
		this.setHeight(height);
		// Focusable so the EditText can take keyboard input.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setBackgroundDrawable(dw);

	}

	public void close() {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				shareHeight);
		translateAnimation.setDuration(translateTime);
		popLayout.startAnimation(translateAnimation);
		// Dismissal waits the same translateTime so the slide-out finishes first; new Handler()
		// binds to the calling thread's Looper, so call close() on the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, translateTime);
	}
}
