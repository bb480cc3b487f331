/*
 * Popup that shows a recommendation preview, made of a "To:" line with the given title, the
 * content body with emotion images, and an optional picture, above OK and Cancel buttons. The
 * constructor stores its arguments before calling initViewSet, because that method reads them to
 * build and fill the view, size the window and start the slide-in. close() plays the reverse slide
 * and dismisses after the same duration.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.bumptech.glide.Glide;
import com.dalvolor.community.R;
import com.dalvolor.community.model.RecommendationParamRet;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;

public class RecommendPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private View.OnClickListener mOnclick;
	private TextView rec_title, rec_content;
	private ImageView rec_photo;
	private LinearLayout popLayout;
	private int translateTime = 500;
	private int shareHeight;
	private String title;
	private RecommendationParamRet recommendationParamRet;

	public RecommendPopupWindow(Activity context, String title, RecommendationParamRet recommendationParamRet,
			View.OnClickListener btnClick) {
		super(context);
		this.mContext = context;
		this.mOnclick = btnClick;
		this.recommendationParamRet = recommendationParamRet;
		this.title = title;
		initViewSet();
	}

	public void initViewSet() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.recommend_popupwindow_item, null);
		// Both buttons get the caller's single listener, so that listener has to tell them apart
		// by view id.
		mMenuView.findViewById(R.id.btn_ok).setOnClickListener(mOnclick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(mOnclick);
		rec_title = (TextView) mMenuView.findViewById(R.id.rec_title);
		rec_content = (TextView) mMenuView.findViewById(R.id.rec_content);
		rec_photo = (ImageView) mMenuView.findViewById(R.id.rec_photo);
		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		rec_title.setText("To:" + title);
		// The body goes through splitAndFilterString with a limit of 100 and then gets emotion
		// images sized to 1.2 times the text size, truncated to int: 14.5px text gives 17px
		// images.
		rec_content.setText(EmotionHelper.replace(mContext, AppTools.splitAndFilterString(recommendationParamRet.getContentBody(), 100), (int) (rec_content.getTextSize() * 1.2)));
		// The picture appears only when the image value exists and its trimmed string is longer
		// than 10 characters. Any exception raised while starting the Glide load is caught and
		// ignored.
		if (recommendationParamRet.getContentImages() != null && recommendationParamRet.getContentImages().toString().trim().length() > 10) {
			try {
				Glide.with(mContext).
						load(recommendationParamRet.getContentImages()).
						error(R.drawable.user_icon_m).
						placeholder(R.drawable.user_icon_m).
						into(rec_photo);
			} catch (Exception e) {
			}
		} else {
			// GONE removes the picture's space from the layout, not just its pixels.
			rec_photo.setVisibility(View.GONE);
		}

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		shareHeight = DensityUtil.dip2px(mContext, 350);
		Animation ta = new TranslateAnimation(0, 0, shareHeight, 0);
		ta.setDuration(translateTime);
		popLayout.startAnimation(ta);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int tem = DensityUtil.dip2px(mContext, 70);
		// Leaves 70dp of the display uncovered. If 70dp comes to 210px on a 1920px-tall display,
		// the window is 1710px high.
		int height = wm.getDefaultDisplay().getHeight() - tem;
		// 设置弹出窗体的高
		this.setHeight(height);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x90000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	public void close() {
		Animation ta2 = new TranslateAnimation(0, 0, 0, shareHeight);
		ta2.setDuration(translateTime);
		popLayout.startAnimation(ta2);
		// Dismiss waits translateTime so the 350dp slide-out finishes first. The Handler needs a
		// Looper on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, translateTime);
	}
}
