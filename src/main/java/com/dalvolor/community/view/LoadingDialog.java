package com.dalvolor.community.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvolor.community.R;

/** A small modal dialog with a spinner and an optional message, shown while a request runs. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		TextView text = (TextView) findViewById(R.id.tv_loading);
		if (TextUtils.isEmpty(message)) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
	}
}
