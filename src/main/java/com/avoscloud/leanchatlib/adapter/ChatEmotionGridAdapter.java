package com.avoscloud.leanchatlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.controller.EmotionHelper;
import com.dalvolor.community.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/** One page of the emotion picker: each cell shows the image of an emotion code; the item is the code. */
public class ChatEmotionGridAdapter extends BaseAdapter {
	private final Context context;
	private List<String> datas = new ArrayList<String>();

	public ChatEmotionGridAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			int size = DensityUtil.dip2px(context, 40);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		String code = datas.get(position);
		// The codes are written in brackets, the images are named by the word inside.
		image.setImageBitmap(EmotionHelper.getEmojiDrawable(context, code.substring(1, code.length() - 1)));
		return image;
	}
}
