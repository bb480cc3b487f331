/*
 * Binds image file names from one directory to grid cells. Tapping a cell adds or removes its full
 * path in a static list shared by all instances, capped at a maximum count. Each time convert
 * runs, it resets the cell to the placeholder and unselected look before loading the image. It
 * then reapplies the selected look only if the path is in the list, so a reused view does not show
 * another item's state.
 */
package com.zhy.imgselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvolor.community.R;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String>
{
	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static  List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * 文件夹路径
	 */
	private String mDirPath;

	/**
	 * Caps the shared list's size. With a value of 0 or less, the size check always fails, so
	 * nothing can be added.
	 */
	private int mMaxNumber;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
					 String dirPath, int maxNumber)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		mMaxNumber = maxNumber;
	}

	@Override
	public void convert(final ViewHolder helper, final String item)
	{
		//设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.selectphoto_pictures_no);
		//设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.selectphoto_picture_unselected);
		//设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		// Clears a dim overlay left on this view by an earlier item.
		mImageView.setColorFilter(null);

		//设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.selectphoto_picture_unselected);
					mImageView.setColorFilter(null);
				} else
				{
					// The count includes paths selected from other directories, because the list
					// is static. For example, with a maximum of 9 and 9 paths already chosen
					// elsewhere, this tap only shows the toast.
					if(mSelectedImage.size() < mMaxNumber) {
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.selectphoto_pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}else{
						Toast.makeText(mContext, "最多只能选择" + mMaxNumber + "张照片", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setImageResource(R.drawable.selectphoto_pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	public static List<String> getmSelectedImage() {
		return mSelectedImage;
	}

	/**
	 * Replaces the list for every instance. Later taps add to and remove from the given list, so
	 * it must support both operations.
	 */
	public static void setmSelectedImage(List<String> mSelectedImage) {
		MyAdapter.mSelectedImage = mSelectedImage;
	}
}
