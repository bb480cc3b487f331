/*
 * Title bar view that inflates header_layout_interlocution into this LinearLayout and lets callers
 * show a title, back image, left and right text buttons and a right image button. It can also set
 * the title background, title text color and left text color. Each show method makes its part
 * visible before filling it, so parts hidden in the layout appear only once called. When an
 * optional listener is null, the default calls onBackPressed on the hosting Activity, leaving the
 * Activity's own back handling to decide what happens rather than closing it outright.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolor.community.R;

public class InterlocutionHeaderLayout extends LinearLayout {
	LayoutInflater mInflater;
	TextView left_btn;
	TextView right_btn;
	ImageView backbtn;
	ImageView rightImgBtn;
    /**
     * Root of the inflated layout; all other view fields are found inside it.
     */
    RelativeLayout header;
	TextView tv_title;
	RelativeLayout rty_top;

	public InterlocutionHeaderLayout(Context context) {
		super(context);
		init();
	}
	public InterlocutionHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		// No parent at inflate time, so the root's layout_ attributes are ignored and addView
		// applies default params.
		header = (RelativeLayout) mInflater.inflate(R.layout.header_layout_interlocution,
				null, false);
		left_btn = (TextView) header.findViewById(R.id.left_btn);
		right_btn = (TextView) header.findViewById(R.id.right_btn);
		tv_title = (TextView) header.findViewById(R.id.tv_title);
		backbtn = (ImageView) header.findViewById(R.id.backbtn);
		rightImgBtn = (ImageView)header.findViewById(R.id.right_imgbtn);
		rty_top=(RelativeLayout) header.findViewById(R.id.rty_top);
		addView(header);
	}
	/**
	 * 显示后退按钮
	 * 
	 */
	public void showBackButton() {
		backbtn.setVisibility(View.VISIBLE);
		// getContext() must be an Activity, or the cast fails when the back image is clicked.
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Activity) getContext()).onBackPressed();
			}
		});
	}
	/**
	 * 显示后退按钮
	 * 
	 */
	public void showBackButton(View.OnClickListener listener) {
		backbtn.setVisibility(View.VISIBLE);
		// With null, the back image becomes visible but keeps any previous click handler.
		if (listener != null) {
			backbtn.setOnClickListener(listener);
		}
	}
	
	/**
	 * 显示title部分 背景颜色
	 * 
	 * @param color
	 *            背景颜色
	 */
	public void showTitleBgColor(int color) {
		
		rty_top.setBackgroundColor(color);
	}
	/**
	 * 显示title部分 字体颜色
	 * 
	 * @param color
	 *            字体颜色
	 */
	public void showTitleTextColor(int color) {
		tv_title.setTextColor(color);
	}

	/**
	 * 带图片后退按钮
	 * 
	 * @param imgResId
	 *            图片资源id
	 * @param listener
	 *            事件
	 */
	public void showBackButton(int imgResId, View.OnClickListener listener) {
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setImageResource(imgResId);
		if (listener == null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					((Activity) getContext()).onBackPressed();
				}
			};
		}
		backbtn.setOnClickListener(listener);
	}

	/**
	 * 显示标题
	 * 
	 * @param titleId
	 *            标题id
	 */
	public void showTitle(int titleId) {
		tv_title.setVisibility(View.VISIBLE);
		// No fallback: an id without a string resource makes setText throw
		// Resources.NotFoundException.
		tv_title.setText(titleId);
	}

	/**
	 * 显示标题
	 * 
	 * @param title
	 *            标题
	 */
	public void showTitle(String title) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
	}

	/**
	 * 显示文字按钮
	 * 
	 * @param backTextId
	 *            按钮内容
	 * @param listener
	 *            事件
	 */
	public void showLeftButton(int backTextId,
			View.OnClickListener listener) {
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText(backTextId);
		if (listener == null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					((Activity) getContext()).onBackPressed();
				}
			};
		}
		left_btn.setOnClickListener(listener);
	}
	

	
	/**
	 * 显示左边按钮内容颜色
	 * @param color 颜色
	 */
	public void showLeftTextColor(int color) {
		// Takes a resolved color value, not a resource id.
		left_btn.setTextColor(color);
	}

	/**
	 * 显示文字按钮
	 * 
	 * @param backTextId
	 *            按钮内容
	 * @param listener
	 *            事件
	 */
	public void showRightButton(int backTextId,
			View.OnClickListener listener) {
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText(backTextId);
		// A null listener gives this button the same back-press behavior as the back image.
		if (listener == null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					((Activity) getContext()).onBackPressed();
				}
			};
		}
		right_btn.setOnClickListener(listener);
	}
	
	/**
	 * 带图片右边按钮
	 * 
	 * @param bgResId
	 *            图片资源id
	 * @param listener
	 *            事件
	 */
	public void showRightImgButton(int bgResId, View.OnClickListener listener) {	
		
		rightImgBtn.setVisibility(View.VISIBLE);
		rightImgBtn.setImageResource(bgResId);
		if (listener == null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					((Activity) getContext()).onBackPressed();
				}
			};
		}
		rightImgBtn.setOnClickListener(listener);
		
	}

}
