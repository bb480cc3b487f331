/*
 * Custom title bar: a LinearLayout that inflates one RelativeLayout header, keeps references to
 * its title text, left and right text buttons, back image and right image button, and offers
 * methods that make one part visible and fill it in. Parts keep the state the layout resource
 * gives them until a caller invokes a method, so a screen usually calls showTitle and the buttons
 * it needs right after creating the view. Most button methods take a click listener, and when it
 * is null they install a default that finishes the hosting Activity, which therefore must be the
 * view's context. The right text button can also be enabled, disabled, hidden and read back.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.util.NoDoubleClickListener;

public class HeaderLayout extends LinearLayout {
	LayoutInflater mInflater;
	TextView left_btn;
	TextView right_btn;
	ImageView backbtn;
	ImageView rightImgBtn;
    /**
     * Root inflated from header_layout; every other view field is looked up inside it, so all of
     * them belong to this one tree.
     */
    RelativeLayout header;
	TextView tv_title;
	RelativeLayout rty_top;
	/**
	 * Set only by the one-argument constructor; the methods here call getContext() instead.
	 */
	Context mContext;

	public HeaderLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		// Inflated with no parent, so the root's layout_ attributes are not applied; addView below
		// gives it default LinearLayout params.
		header = (RelativeLayout) mInflater.inflate(R.layout.header_layout,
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
		// The handler casts getContext() to Activity, so the view's context must be an Activity or
		// the click throws ClassCastException.
		backbtn.setVisibility(View.VISIBLE);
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
		// A null listener leaves whatever handler backbtn already had, unlike the overload taking
		// an image id, which installs a finish handler.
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
		// If the id has no string resource, getText throws and the catch shows the number itself;
		// for example, an unknown id 42 gives the title "42".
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
			// A failure in either lookup, text or color resource, lands in the catch and replaces
			// the title with the numeric id, even after the text was set.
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
			// setCompoundDrawables draws at the drawable's current bounds, hence setBounds above;
			// the arrow sits right of the text, 5 px away.
			tv_title.setCompoundDrawables(null, null, drawable, null);
			tv_title.setCompoundDrawablePadding(5);
		} catch (Exception e) {
			tv_title.setText(titleId + "");
		}
		// Runs even when the try failed, so the title stays clickable with or without the arrow.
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
		// colorResId is a color resource resolved here, unlike showLeftTextColor, which takes a
		// ready color value.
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
     */
    public void setRightButton(int backTextId) {
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText(backTextId);
    }

    public void setRightButton(SpannableStringBuilder info) {
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText(info);
    }

    public void setRightButton(String info) {
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText(info);
    }

    public  String getRightButtonInfo() {
        // toString returns plain characters, so spans set through the SpannableStringBuilder
        // overload are dropped.
        return  right_btn.getText().toString();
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
			// The default is itself a NoDoubleClickListener and finishes the Activity from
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
        // Disabling stops clicks and greys the text; enabling sets black, overwriting any text
        // color set earlier.
        right_btn.setEnabled(enable);
        if (enable)
            right_btn.setTextColor(Color.BLACK);
        else
            right_btn.setTextColor(Color.GRAY);
    }

    public void hideRightButton() {
        // GONE frees the button's space; any later showRightButton or setRightButton call makes it
        // visible again.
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
