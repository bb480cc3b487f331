/*
 * Connects a CollecttListAdapter row holder to its views. bind looks up six child views by id in
 * the inflated row and stores each in the matching holder field, and unbind sets all six back to
 * null. ButterKnife.bind runs bind from the holder's constructor.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class CollecttListAdapter$ViewHolder$$ViewBinder<T extends CollecttListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findOptionalView yields null for an id missing from the layout instead of throwing, so that
   * field stays null rather than failing the bind. The quoted text names the field if castView
   * meets a view of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.user_icon, null);
    target.mItemIcon = finder.castView(view, R.id.user_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.img_desc, null);
    target.mImgDesc = finder.castView(view, R.id.img_desc, "field 'mImgDesc'");
    view = finder.findOptionalView(source, R.id.tv_type, null);
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findOptionalView(source, R.id.tv_title, null);
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findOptionalView(source, R.id.tv_desc, null);
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mImgDesc = null;
    target.mTvType = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvTime = null;
  }
}
