/*
 * Fills each discussion row from a ForumData. Title and content type name are shown as given. The
 * author and reply count are formatted through R.string.author and R.string.discuss_reply_count,
 * so their wording lives in the string resources.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolor.api.model.dodocommunity.ForumData;
import com.dalvolor.community.R;

import java.util.ArrayList;

/** The rows of a discussion list (a site's discussion block or list): title, kind, author and replies. */
public class SiteDiscussListAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Held by reference; additions by the caller show after notifyDataSetChanged.
	 */
	private final ArrayList<ForumData> mDiscussions;

	public SiteDiscussListAdapter(Context context, ArrayList<ForumData> discussions) {
		mContext = context;
		mDiscussions = discussions;
	}

	@Override
	public int getCount() {
		return mDiscussions.size();
	}

	@Override
	public Object getItem(int position) {
		return mDiscussions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position ids, not discussion ids, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_site_discuss_item, parent, false);
		}
		// All four views are set on every call, so a recycled row never shows another discussion's
		// text.
		ForumData discussion = mDiscussions.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(discussion.getDiscuss_title());
		((TextView) convertView.findViewById(R.id.tv_type)).setText(discussion.getDiscuss_content_type_name());
		((TextView) convertView.findViewById(R.id.tv_publisher_name)).setText(
				mContext.getString(R.string.author, discussion.getDiscuss_rname()));
		((TextView) convertView.findViewById(R.id.tv_reply_count)).setText(
				mContext.getString(R.string.discuss_reply_count, discussion.getReply_count()));
		return convertView;
	}
}
