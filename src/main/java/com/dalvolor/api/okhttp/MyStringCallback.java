package com.dalvolor.api.okhttp;

import android.content.Context;

import com.dalvolor.community.R;
import com.dalvolor.community.util.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The callback of every API request: the screen that sent it is kept so that a failed request
 * tells the user.
 */
public abstract class MyStringCallback extends StringCallback {
	// Private: the screens' anonymous callbacks mean the screen's own mContext (an Activity) by that name.
	private final Context mContext;

	public MyStringCallback(Context context) {
		mContext = context;
	}

	/** Does nothing; screens override it to read the answer (some call it through super first). */
	@Override
	public void onResponse(String response) {
	}

	@Override
	public void onError(Call call, Exception e) {
		if (mContext != null && (call == null || !call.isCanceled())) {
			ToastUtil.show(mContext, R.string.network_error);
		}
	}

	@Override
	public void onAfter() {
	}
}
