package com.avoscloud.chat.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.avoscloud.chat.util.Utils;
import com.avoscloud.chat.view.HeaderLayout;
import com.dalvolor.community.R;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.view.DoDoBGANormalRefreshViewHolder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * The base of the tab and list fragments: their context, their title bar and refresh header. A
 * platform fragment, as the screens that host them (MessageActivity, NoticeActivity,
 * NewFriendActivity) add them through getFragmentManager().
 */
public class BaseFragment extends Fragment {
	protected Context ctx;
	protected HeaderLayout headerLayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ctx = getActivity();
		if (getView() != null) {
			headerLayout = (HeaderLayout) getView().findViewById(R.id.headerLayout);
		}
	}

	protected void initRefresh(Bundle savedInstanceState, BGARefreshLayout refreshLayout) {
		refreshLayout.setRefreshViewHolder(new DoDoBGANormalRefreshViewHolder(getActivity(), true,
				getClass().getName()));
	}

	protected int dp2px(int dp) {
		return DensityUtil.dip2px(getActivity(), dp);
	}

	protected boolean filterException(Exception e) {
		return Utils.filterException(e);
	}
}
