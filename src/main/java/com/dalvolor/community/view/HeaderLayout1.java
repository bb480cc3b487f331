/*
 * Title bar view built from the header_layout1 resource: the constructor inflates it and stores
 * the title, two text buttons, back image, right image button and top container for the methods to
 * use. Each show method first makes its part visible, then sets text, image or color, and attaches
 * a click listener. When an optional listener is null, a default that finishes the hosting
 * Activity is attached, so this view must be created with an Activity context for those defaults
 * to work. The right text button can also be enabled, disabled or hidden.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.NoDoubleClickListener;

public class HeaderLayout1 extends LinearLayout {
	LayoutInflater mInflater;
	TextView left_btn;
	TextView right_btn;
	ImageView backbtn;
	ImageView rightImgBtn;
    /**
     * Inflated root; the view fields below are found inside it and all are used by the show
     * methods.
     */
    RelativeLayout header;
	TextView tv_title;
	RelativeLayout rty_top;
	/**
	 * Assigned only by the one-argument constructor; every method here uses getContext().
	 */
	Context mContext;

	public HeaderLayout1(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public HeaderLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		// Inflating without a parent drops the root's layout_ attributes; addView then gives it
		// default LinearLayout params.
		header = (RelativeLayout) mInflater.inflate(R.layout.header_layout1,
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
		// Clicking casts getContext() to Activity and finishes it; a non-Activity context throws
		// ClassCastException at that point.
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
	/**
	 * 显示后退按钮
	 * 
	 */
	public void showBackButton(View.OnClickListener listener) {
		backbtn.setVisibility(View.VISIBLE);
		// Null keeps backbtn's existing click handler; only a non-null listener replaces it.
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
					((Activity) getContext()).finish();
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
		// An id without a string resource makes getText throw, and the catch displays the id as a
		// number instead.
		try {
			tv_title.setText(getContext().getResources().getText(titleId));
		} catch (Exception e) {
			tv_title.setText(titleId + "");
		}

	}
	/**
	 * 显示标题
	 * 
	 * @param titleId
	 *            标题id
	 */
	public void showTitle(int titleId,int orangeColor) {
		tv_title.setVisibility(View.VISIBLE);
		try {
			// The text and color lookups share one try, so a bad color id also replaces the
			// already-set title with the numeric id.
			tv_title.setText(getContext().getResources().getText(titleId));
			tv_title.setTextColor(getResources().getColor(orangeColor));
		} catch (Exception e) {
			tv_title.setText(titleId + "");
		}
	}
	/**
	 * 显示标题
	 * 
	 * @param titleId
	 *            标题id
	 */
	public void showTitle(int titleId, View.OnClickListener listener) {
		tv_title.setVisibility(View.VISIBLE);
		try {
			tv_title.setText(getContext().getResources().getText(titleId));
			Drawable drawable= getResources().getDrawable(R.drawable.arrow_down);  
			//这一步必须要做,否则不会显示. 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			// The drawable draws at its own bounds, set just above; it appears to the right of the
			// text with 5 px padding.
			tv_title.setCompoundDrawables(null, null, drawable, null);
			tv_title.setCompoundDrawablePadding(5);
		} catch (Exception e) {
			tv_title.setText(titleId + "");
		}
		// Attached after the try/catch, so it is set whether or not the arrow was added.
		tv_title.setOnClickListener(listener);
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
	 * 显示标题
	 * 
	 * @param title
	 *            标题
	 */
	public void showTitle(String title, View.OnClickListener listener) {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(title);
		tv_title.setOnClickListener(listener);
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
					((Activity) getContext()).finish();
				}
			};
		}
		left_btn.setOnClickListener(listener);
	}
	
	/**
	 * 显示文字按钮
	 * 
	 * @param textContnetStr
	 *            按钮内容
	 * @param listener
	 *            事件
	 */
	public void showLeftButton(int textContnetStr,int colorResId,int iconResId,
			View.OnClickListener listener) {
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setText(textContnetStr);
		backbtn.setImageResource(iconResId);
		if (listener == null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					((Activity) getContext()).finish();
				}
			};
		}
		// Resolves a color resource id; showLeftTextColor takes an already resolved color.
		left_btn.setTextColor(getResources().getColor(colorResId));
		left_btn.setOnClickListener(listener);
	}
	
	/**
	 * 显示左边按钮内容颜色
	 * @param color 颜色
	 */
	public void showLeftTextColor(int color) {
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
		if (listener == null) {
			listener = new OnClickListener() {
				public void onClick(View v) {
					((Activity) getContext()).finish();
				}
			};
		}
		right_btn.setOnClickListener(listener);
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
			NoDoubleClickListener listener) {
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText(backTextId);
		if (listener == null) {
			// Default listener type matches the parameter and finishes the Activity from
			// onNoDoubleClick.
			listener = new NoDoubleClickListener() {
				protected void onNoDoubleClick(View v) {
					((Activity) getContext()).finish();
				}
			};
		}
		right_btn.setOnClickListener(listener);
	}

    public void enableRightButton(boolean enable) {
        // Enabling forces black text and disabling grey, replacing any color set earlier.
        right_btn.setEnabled(enable);
        if (enable)
            right_btn.setTextColor(Color.BLACK);
        else
            right_btn.setTextColor(Color.GRAY);
    }

    public void hideRightButton() {
        // GONE removes the button from layout until a show call sets it visible.
        right_btn.setVisibility(View.GONE);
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
					((Activity) getContext()).finish();
				}
			};
		}
		rightImgBtn.setOnClickListener(listener);
		
	}
}
