/*
 * Feeds notices grouped by day to an expandable list. groupArray holds one label per group,
 * weekDayArray holds a suffix at the same index, and childArray holds each group's notices. The
 * group and child views recycle rows through ButterKnife holders, pick a read or unread icon from
 * the notice type and status, and set the text. markRead posts ids to the server; on a successful
 * reply it sets status "0" on a whole group and calls notifyDataSetChanged, so the visible rows
 * redraw.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.dodocommunity.MySysNoticeRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NoticeDynamicsAdapter extends BaseExpandableListAdapter implements
		AbsListView.OnScrollListener {

	private Context mContext;
	private ArrayList<ArrayList<MySysNoticeRet>> childArray;
	private List<String> groupArray;
	private List<String> weekDayArray;
	/**
	 * Unread icons in the order do, dynamic, remind; getChildView uses index 0 for "do", 1 for
	 * "dynamic" and 2 for "remind".
	 */
	private int[] mIcons = { R.drawable.icon_tongzhi_daib,
			R.drawable.icon_tongzhi_dongt, R.drawable.icon_tongzhi_tix };
	/**
	 * Read versions of mIcons at the same indexes, chosen when a notice's status is "0".
	 */
	private int[] mReadIcons = { R.drawable.icon_tongzhi_daib_yidu,
			R.drawable.icon_tongzhi_dongt_yidu, R.drawable.icon_tongzhi_tix_yidu };

	/**
	 * The lists are stored as references, so the caller's later edits show after
	 * notifyDataSetChanged. weekDayArray needs an entry for every group position.
	 */
	public NoticeDynamicsAdapter(Context context, ArrayList<String> groupArray,
			ArrayList<ArrayList<MySysNoticeRet>> childArray,
			ArrayList<String> weekDayArray) {
		this.mContext = context;
		this.groupArray = groupArray;
		this.weekDayArray = weekDayArray;
		this.childArray = childArray;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		// A new row is inflated and its ChildHolder is stored as the tag; a recycled row takes the
		// holder from its tag. Anything set below therefore has to be set on every pass.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_notice_dynamics_child, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Both branches are needed, because a recycled row may come from a position with the other
		// divider state.
		if (isLastChild) {
			holder.mLine.setVisibility(View.GONE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
		}
		// status "0" marks a notice that has already been read
		if (childArray.get(groupPosition).get(childPosition).getBody()
				.getType().equals("remind")) {
			// Within each type, status "0" picks from mReadIcons and any other status picks from
			// mIcons. A type other than the three loads no icon here.
			if (childArray.get(groupPosition).get(childPosition).getBase()
					.getStatus().equals("0")) {
				AppTools.loadCircleImg(mContext, mReadIcons[2],
						holder.mItemIcon);
			} else {
				AppTools.loadCircleImg(mContext, mIcons[2], holder.mItemIcon);
			}

		} else if (childArray.get(groupPosition).get(childPosition).getBody()
				.getType().equals("do")) {
			if (childArray.get(groupPosition).get(childPosition).getBase()
					.getStatus().equals("0")) {
				AppTools.loadCircleImg(mContext, mReadIcons[0],
						holder.mItemIcon);
			} else {
				AppTools.loadCircleImg(mContext, mIcons[0], holder.mItemIcon);
			}

		} else if (childArray.get(groupPosition).get(childPosition).getBody()
				.getType().equals("dynamic")) {
			if (childArray.get(groupPosition).get(childPosition).getBase()
					.getStatus().equals("0")) {
				AppTools.loadCircleImg(mContext, mReadIcons[1],
						holder.mItemIcon);
			} else {
				AppTools.loadCircleImg(mContext, mIcons[1], holder.mItemIcon);
			}
		}
		holder.mChildName.setText(childArray.get(groupPosition)
				.get(childPosition).getBody().getTitle());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions past groupArray give 0 instead of reading childArray. Below that bound,
		// childArray must hold a list for every group.
		if (groupPosition < getGroupCount()) {
			return childArray.get(groupPosition).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_notice_dynamics_group, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// A label equal to AppTools.getCurData() gets 今天 appended. Any other label gets the
		// weekDayArray entry at the same index, for example group 2 shows groupArray[2] followed
		// by weekDayArray[2].
		String gpname = groupArray.get(groupPosition);
		if (gpname.equals(AppTools.getCurData())) {
			gpname += "今天";
		} else {
			gpname += weekDayArray.get(groupPosition);
		}
		holder.mGroupName.setText(gpname);
		return convertView;
	}

	/**
	 * Marks the given notices as read on the server and, on success, marks
	 * every notice of the group as read locally.
	 * @param ids notice ids
	 * @param groupPosition
	 */
	public void markRead(String ids, final int groupPosition) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The token is read from the current user without a check, so DdApp must hold a current
		// user when this runs.
		params.put("access_token", DdApp.getInstance().getCurrentUser()
				.getAccess_token());
		params.put("ids", ids);
		API.doPost(mContext, ApiUrl.DODO_UPDATE_NOTIFY_STATE, params,
				new MyStringCallback(mContext) {
					@Override
					public void onResponse(String response) {
						// When HttpUtil.checkMsg rejects the response, only
						// ToastUtil.PostDataError runs and the local list is left as it was.
						if (HttpUtil.checkMsg(response, mContext)) {
							SampleResultRet msg = null;
							// A body Gson cannot parse shows error_data_api and returns before any
							// local change.
							try {
								msg = new Gson().fromJson(response,
										new TypeToken<SampleResultRet>() {
										}.getType());
							} catch (Exception e) {
								ToastUtil.show(mContext,
										R.string.error_data_api);
								return;
							}
							if (msg != null && msg.getData() != null) {
								// Only data reporting status true changes the list. The loop marks
								// every notice of groupPosition, not just the sent ids: with 3
								// notices in the group and one id sent, all 3 become "0".
								if (msg.getData().isStatus()) {
									for (int i = 0; i < childArray.get(
											groupPosition).size(); i++) {
										childArray.get(groupPosition).get(i)
												.getBase().setStatus("0");
									}
									notifyDataSetChanged();
								}
							}
						} else {
							ToastUtil.PostDataError(mContext);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						ToastUtil.showDataError(mContext);
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}
				});
	}
	
	public class GroupHolder {
		@Nullable @Bind(R.id.group_name)
		TextView mGroupName;
		public GroupHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public class ChildHolder {
		@Nullable @Bind(R.id.item_icon)
		ImageView mItemIcon;
		@Nullable @Bind(R.id.child_namne)
		TextView mChildName;
		@Nullable @Bind(R.id.view_line)
		View mLine;
		public ChildHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
