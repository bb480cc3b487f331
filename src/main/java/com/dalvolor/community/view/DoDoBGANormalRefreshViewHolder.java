/*
 * Adds a last-refreshed time to the library's refresh header, stored in preferences as epoch
 * seconds under the key passed in. Reaching release-to-refresh shows the previous time and records
 * the current one; ending the refresh restores the normal hint.
 */
package com.dalvolor.community.view;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.dalvolor.community.R;
import com.dalvolor.community.util.PreferenceUtils;
import com.dalvolor.community.util.TimeUtil;

public class DoDoBGANormalRefreshViewHolder extends BGANormalRefreshViewHolder{

	private Context mContext;
	private String mKey;
	public DoDoBGANormalRefreshViewHolder(Context context,boolean isLoadingMoreEnabled,String key) {
		super(context, isLoadingMoreEnabled);
		mContext = context;
		mKey = key;
	}
	
	
	@Override
	public void changeToReleaseRefresh() {
		super.changeToReleaseRefresh();
		// The old time is read before it is overwritten with now, so the text shows the previous
		// refresh and the next one will show this moment.
		long preTime = PreferenceUtils.getPrefLong(mContext, mKey, 0L);
		long currentTime = System.currentTimeMillis() / 1000;
		PreferenceUtils.setSettingLong(mContext, mKey, currentTime);
		String valString = mContext.getString(R.string.xlistview_header_hint_normal);
        // The default 0 for a key never stored fails this test, so a first refresh shows the plain
        // hint.
        if (preTime > 60) {
            valString = String.format(
            		mContext.getString(R.string.xlistview_header_hint_time),
                    TimeUtil.getTimeInfo(preTime));
        }
        setRefreshingText(valString);
	}
	
	@Override
	public void onEndRefreshing() {
		super.onEndRefreshing();
		// Restores the plain hint once refreshing ends, so a stale time is not left showing.
		String valString = mContext.getString(R.string.xlistview_header_hint_normal);
        setRefreshingText(valString);
	}

}
