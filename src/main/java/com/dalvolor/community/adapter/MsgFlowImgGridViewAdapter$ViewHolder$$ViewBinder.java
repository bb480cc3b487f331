/*
 * Binds the single image field of a MsgFlowImgGridViewAdapter.ViewHolder on bind and sets it back
 * to null on unbind.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class MsgFlowImgGridViewAdapter$ViewHolder$$ViewBinder<T extends MsgFlowImgGridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup: a missing img_photo leaves mPhoto null instead of failing.
    view = finder.findOptionalView(source, R.id.img_photo, null);
    target.mPhoto = finder.castView(view, R.id.img_photo, "field 'mPhoto'");
  }

  @Override public void unbind(T target) {
    target.mPhoto = null;
  }
}
