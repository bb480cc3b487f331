package com.avoscloud.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.community.R;

/** The chat screens' title bar: the app's HeaderLayout under the names the chat code calls. */
public class HeaderLayout extends com.dalvolor.community.view.HeaderLayout {

	public HeaderLayout(Context context) {
		super(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView getTitleView() {
		return (TextView) findViewById(R.id.tv_title);
	}

	public void showRightImageButton(int imgResId, View.OnClickListener listener) {
		showRightImgButton(imgResId, listener);
	}

	public void showLeftBackButton(int textId, View.OnClickListener listener) {
		showBackButton(listener);
		showLeftButton(textId, listener);
	}
}
