/*
 * Fills a grid with one picture per address, building each cell in code as a center-cropped
 * ImageView 80dp high and filling its column's width. A recycled cell is reused as is, and only
 * the picture is loaded again from mImgList through AppTools.loadImg.
 */
package com.dalvolor.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;

import java.util.ArrayList;

/** The pictures of a question (or an impression) in a grid: each cell shows the picture at an address; the item is the address. */
public class QuestionPhotoAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<String> mImgList;

	public QuestionPhotoAdapter(Context context, ArrayList<String> imgList) {
		mContext = context;
		mImgList = imgList;
	}

	@Override
	public int getCount() {
		return mImgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes any recycled view came from this adapter, where every cell is a bare
		// ImageView.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(mContext);
			// DensityUtil.dip2px turns 80dp into pixels for the screen, so cells keep the same
			// physical height on any density.
			int size = DensityUtil.dip2px(mContext, 80);
			// AbsListView.LayoutParams is the type a grid expects on its children; the height is
			// fixed and the width follows the column.
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		AppTools.loadImg(mContext, mImgList.get(position), image);
		return image;
	}
}
