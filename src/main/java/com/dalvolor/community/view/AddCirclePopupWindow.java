/*
 * Shows a full-screen popup with help text for joining a school or a class, choosing the text by
 * comparing the type string, case-insensitively, with the SpaceType names. The constructor runs
 * initViewSet, which inflates the layout, fills and colours the text, fades the panel in and sets
 * up the window. A lift of any touch on the root view calls close(), which fades the panel out and
 * dismisses the window once the 2000 ms fade has had time to finish.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolor.community.R;
import com.dalvolor.community.config.SpaceType;

import java.util.ArrayList;

public class AddCirclePopupWindow extends PopupWindow {
	private Context mContext;
	private ArrayList<String> mMenuItems;
	private View mMenuView;
	private String mType;

	private RelativeLayout popLayout;

	private TextView mTvHelpInput;
	private TextView mTvTitle;

	public AddCirclePopupWindow(Activity context, String type) {
		super(context);
		mContext = context;
		mType = type;
		initViewSet();
	}

	public void initViewSet() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.add_circle_popupwindow_item,
				null);

		popLayout = (RelativeLayout) mMenuView.findViewById(R.id.pop_layout);
		mTvHelpInput = (TextView) mMenuView.findViewById(R.id.tv_help_input);
		mTvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
		String help_title = "";
		String help_desc = "";
		// A null type throws here. A type matching neither name leaves both strings empty, so the
		// title is blank and the length check below skips the colouring.
		if (mType.equalsIgnoreCase(SpaceType.SCHOOL_SPACE.getName())) {
			help_title = "你也可以扫二维码加入学校";
			help_desc = "学校邀请码是由学校管理员\n负责管理和发放的用于加入学校的6位密钥\n邀请码仅适用于老师角色使用";
		} else if (mType.equalsIgnoreCase(SpaceType.CLASS_SPACE.getName())) {
			help_title = "你也可以扫二维码加入班级";
			help_desc = "班级邀请码是由班级管理员\n负责管理和发放的用于加入班级的6位密钥\n邀请码仅适用于老师和学生角色使用";
		}
		SpannableStringBuilder style = new SpannableStringBuilder(help_desc);

		// Offsets are char positions in help_desc with the end excluded, so 40..42 colours chars
		// 40 and 41 and 43..45 colours chars 43 and 44. The length check keeps both ranges inside
		// the text.
		if (style.length() >= 45) {
			style.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0xc5, 0x50)), 40,
					42,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			style.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0xc5, 0x50)), 43,
					45,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		mTvHelpInput.setText(style);
		mTvTitle.setText(help_title);
		// setContentView()，设置合适的layout，注意，如果不写此行，没有内容。
		this.setContentView(mMenuView);
		// Only popLayout fades in, over 2000 ms; the translucent backdrop appears at once.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(2000);
		popLayout.startAnimation(animation);

		// 设置Popwindow的宽、高
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// 获得焦点
		this.setFocusable(true);

		// 设置Popwindow的背景
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setBackgroundDrawable(dw);

		// 点击任意位置关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Only the up event of a touch on the root calls close(), so one tap closes once.
			// Returning true consumes every event.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					close();
				}
				return true;
			}
		});

	}

	public void close() {
		// The dismiss delay equals the fade duration so the panel is fully faded before the window
		// goes. The Handler binds to the calling thread's Looper, so close() must run on a Looper
		// thread such as the UI thread.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);

		animation.setDuration(2000);
		popLayout.startAnimation(animation);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dismiss();
			}

		}, 2000);
	}

}
