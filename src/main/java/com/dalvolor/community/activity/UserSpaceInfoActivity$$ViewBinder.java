/*
 * Binds the user-space layout into the fields of a UserSpaceInfoActivity and routes seven
 * clickable views to its single onClick(View). bind runs the superclass binding first, then looks
 * up each id in source and casts it to the field's type. Clicks go through debounced listeners.
 * unbind clears every field this class set, after the superclass has cleared its own.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;

public class UserSpaceInfoActivity$$ViewBinder<T extends UserSpaceInfoActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * Each required lookup is followed by a cast to the declared field type, so a missing id or a
   * view of the wrong class fails during binding instead of later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the inherited views first, so both sets are in place before any
    // listener set below can fire.
    super.bind(finder, target, source);

    View view;
    // The quoted description only goes into the error message, naming which field lacked its view.
    view = finder.findRequiredView(source, R.id.top, "field 'mTopView'");
    target.mTopView = (RelativeLayout) finder.castView(view, R.id.top, "field 'mTopView'");
    view = finder.findRequiredView(source, R.id.lyt_network, "field 'mLytNetwork'");
    target.mLytNetwork = (LinearLayout) finder.castView(view, R.id.lyt_network, "field 'mLytNetwork'");
    view = finder.findRequiredView(source, R.id.lyt_empty, "field 'mLytEmpty'");
    target.mLytEmpty = (LinearLayout) finder.castView(view, R.id.lyt_empty, "field 'mLytEmpty'");
    view = finder.findRequiredView(source, R.id.tv_mask, "field 'mTvMask'");
    target.mTvMask = (TextView) finder.castView(view, R.id.tv_mask, "field 'mTvMask'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mImgBg'");
    target.mImgBg = (ImageView) finder.castView(view, R.id.img_bg, "field 'mImgBg'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'mImgLogo'");
    target.mImgLogo = (ImageView) finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
    view = finder.findRequiredView(source, R.id.img_frame, "field 'mImgFrame'");
    target.mImgFrame = (ImageView) finder.castView(view, R.id.img_frame, "field 'mImgFrame'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    target.mTvTitleDesc = (TextView) finder.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    // This id backs both a field and a click handler, so its description names both and the one
    // view is cast and also given a listener.
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = (ImageView) finder.castView(view, R.id.img_right_btn, "field 'mRightBtn'");
    // DebouncingOnClickListener ignores rapid repeat taps, and doClick passes the tapped view on,
    // so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exp_listview, "field 'mExpListView'");
    target.mExpListView = (PinnedHeaderExpandableListView) finder.castView(view, R.id.exp_listview, "field 'mExpListView'");
    // The field is typed as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_space, "field 'mSpaceView'");
    target.mSpaceView = view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    // From here on the views only get click handlers and no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_mdeal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_album, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_site, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_blog, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the fields bound above; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTopView = null;
    target.mLytNetwork = null;
    target.mLytEmpty = null;
    target.mTvMask = null;
    target.mImgBg = null;
    target.mImgLogo = null;
    target.mImgFrame = null;
    target.mTvTitle = null;
    target.mTvTitleDesc = null;
    target.mRightBtn = null;
    target.mExpListView = null;
    target.mSpaceView = null;
    target.mRefreshLayout = null;
  }
}
