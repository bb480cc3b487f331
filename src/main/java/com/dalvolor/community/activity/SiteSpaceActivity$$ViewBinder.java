/*
 * Wires SiteSpaceActivity's views for ButterKnife. bind looks up each view by id in the source,
 * casts it into the matching field of the target, and attaches click listeners that all forward to
 * the target's single onClick. unbind clears those fields again. The parent binder runs first in
 * both methods, so views bound by DoDoBaseActivity's binder are handled before this class's own.
 * ButterKnife.bind(this) in the activity is what reaches bind, after setContentView has loaded the
 * layout.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.ListViewLinearLayoutHorizontal;

public class SiteSpaceActivity$$ViewBinder<T extends SiteSpaceActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * The finder hides where views come from. Every id looked up here must exist in the layout
   * already set on the target, or the required lookups below fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookups pass no description and may return null when the layout lacks the id. The
    // cast passes that null through, which matches the @Nullable fields. Required lookups instead
    // throw an exception naming the field when the id is absent, so a layout missing any of them
    // cannot bind.
    view = finder.findOptionalView(source, R.id.space_top, null);
    target.mSpaeTop = finder.castView(view, R.id.space_top, "field 'mSpaeTop'");
    view = finder.findRequiredView(source, R.id.photo_list, "field 'mPhotoListView'");
    target.mPhotoListView = finder.castView(view, R.id.photo_list, "field 'mPhotoListView'");
    view = finder.findOptionalView(source, R.id.persion_gridview, null);
    target.mSpaceListView = finder.castView(view, R.id.persion_gridview, "field 'mSpaceListView'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mImgBg'");
    target.mImgBg = finder.castView(view, R.id.img_bg, "field 'mImgBg'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'mImgLogo'");
    target.mImgLogo = finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
    view = finder.findRequiredView(source, R.id.img_frame, "field 'mImgFrame'");
    target.mImgFrame = finder.castView(view, R.id.img_frame, "field 'mImgFrame'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    target.mTvTitleDesc = finder.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
    view = finder.findRequiredView(source, R.id.lyt_code, "field 'mLytCode' and method 'onClick'");
    target.mLytCode = finder.castView(view, R.id.lyt_code, "field 'mLytCode'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the next main-thread pass, so a fast double tap fires once. Every listener in
    // this method calls the same onClick, which picks its branch from the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_enter_im, "field 'mTvIm' and method 'onClick'");
    target.mTvIm = finder.castView(view, R.id.tv_enter_im, "field 'mTvIm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_join, "field 'mTvJoin' and method 'onClick'");
    target.mTvJoin = finder.castView(view, R.id.tv_join, "field 'mTvJoin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views bound only for their click handler are not stored in a field, so unbind has nothing to
    // clear for them. The "method" description makes a missing view's error name the handler.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_desc, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_admin, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_score, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_album, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind filled, after the parent clears its own, so the views are not
   * reachable through the activity afterwards. Listeners already set on the views are left in
   * place.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSpaeTop = null;
    target.mPhotoListView = null;
    target.mSpaceListView = null;
    target.mImgBg = null;
    target.mImgLogo = null;
    target.mImgFrame = null;
    target.mTvTitle = null;
    target.mTvTitleDesc = null;
    target.mTvDesc = null;
    target.mTvScore = null;
    target.mTvLevel = null;
    target.mLytCode = null;
    target.mTvIm = null;
    target.mTvJoin = null;
  }
}
