/*
 * Adds a fixed 120dp square picture to the row's content area, fills it from the message's local
 * file or its URL, and on tap starts PhotoViewActivity with the picture.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.activity.PhotoViewActivity;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.dalvolor.community.util.DensityUtil;

import java.util.ArrayList;

/** Chat bubble of a picture; tapping it opens the picture in the photo viewer. */
public class ChatItemImageHolder extends ChatItemHolder {
  protected ImageView contentView;

  public ChatItemImageHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void initView() {
    super.initView();
    contentView = new ImageView(getContext());
    int size = DensityUtil.dip2px(getContext(), 120);
    contentView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    // CENTER_CROP fills the square whatever the picture's shape, cutting off the longer side.
    contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    conventLayout.addView(contentView);
    conventLayout.setBackgroundResource(isLeft ? R.drawable.chat_left_img : R.drawable.chat_right_img);
    contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AVIMImageMessage image = (AVIMImageMessage) message;
        ArrayList<PhotoData> photos = new ArrayList<PhotoData>();
        // The viewer is given the file URL, not the local path, in a one-item list.
        photos.add(new PhotoData("", image.getFileUrl()));
        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
        intent.putExtra("show_imgs", photos);
        // curr_img 0 selects the first and only entry of show_imgs.
        intent.putExtra("curr_img", 0);
        getContext().startActivity(intent);
      }
    });
  }

  @Override
  public void bindData(Object object) {
    super.bindData(object);
    AVIMImageMessage image = (AVIMImageMessage) object;
    // When the local path exists on disk that file is shown; a null or missing path falls back to
    // the URL.
    PhotoUtils.displayImageCacheElseNetwork(contentView, image.getLocalFilePath(), image.getFileUrl());
  }
}
