/*
 * Shows a flat list of replies, with one DeliverReplyListRet per row giving an avatar, user name,
 * date and content. getView recycles rows through a ViewHolder stored in the view tag. It renders
 * the content through EmotionHelper at 1.2 times the text size, and when reply_content is
 * non-empty it puts a grey 回复: prefix with reply_rname in front.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.api.model.dodocommunity.DeliverReplyListRet;
import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;

import java.util.ArrayList;

public class ReplyListAdapter extends BaseAdapter {

	private ArrayList<DeliverReplyListRet> mDataList;
	private LayoutInflater mInflater;
	private Context mContext;

	public ReplyListAdapter(Context context,
			ArrayList<DeliverReplyListRet> list) {
		super();
		this.mDataList = list;
		this.mContext = context;
		// The list is kept as a reference, so changes by the caller appear after
		// notifyDataSetChanged.
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_reply_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeliverReplyListRet data = mDataList.get(position);
		// A null entry updates nothing, so a recycled row keeps what it showed before.
		if (data != null) {
			AppTools.loadCircleImg(mContext, data.getUser_icon(),
					holder.mItemIcon);
			holder.mChildName.setText(data.getUser_name());
			// This prefixed branch still shows content, not reply_content, after "回复:",
			// reply_rname and a space.
			if(data.getReply_content()!=null&&!"".equals(data.getReply_content())){
				SpannableStringBuilder builder = new SpannableStringBuilder("回复:"+data.getReply_rname()+" ");
				builder.append(EmotionHelper.replace(mContext, data.getContent(),
						(int) (holder.mChildDesc.getTextSize() * 1.2)));
				
				
				// The grey span ends at the first space of the whole text, so with reply_rname X
				// it covers the 4 characters of 回复:X. A space inside reply_rname ends it earlier.
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(187, 187, 187));
				
				// grey out the leading reply prefix
				builder.setSpan(redSpan, 0, builder.toString().split(" ")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.mChildDesc.setText(builder);
				
			}else{
				holder.mChildDesc.setText(EmotionHelper.replace(mContext, data.getContent(),
						(int) (holder.mChildDesc.getTextSize() * 1.2)));
			}
			// Only the part of time before its first space is shown, so "D T" shows "D", and a
			// value without a space is shown whole.
			holder.childTime.setText(data.getTime().split(" ")[0]);
		}
		return convertView;
	}

	public static class ViewHolder {
		@Nullable @Bind(R.id.item_icon)
		ImageView mItemIcon;
		@Nullable @Bind(R.id.tv_name)
		TextView mChildName;
		@Nullable @Bind(R.id.tv_time)
		TextView childTime;
		@Nullable @Bind(R.id.child_desc)
		TextView mChildDesc;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
