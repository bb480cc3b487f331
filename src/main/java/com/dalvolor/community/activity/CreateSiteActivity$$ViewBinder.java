package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

/**
 * Binds the site-creation form into CreateSiteActivity after the base binder has run. The type and
 * label text views are required lookups, while name, description, phone, email and the header are
 * optional, so these fields may end up null. The lyt_type and lyt_label rows get no field. Their
 * clicks go through a debouncing listener to the activity's single onClick, which tells them apart
 * by view id. unbind nulls only the fields set here.
 */
public class CreateSiteActivity$$ViewBinder<T extends com.dalvolor.community.activity.CreateSiteActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder,
      final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
    // Optional lookup: a layout without this view yields null here instead of an exception.
    view = finder.findOptionalView(source, R.id.et_name, null);
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findOptionalView(source, R.id.et_desc, null);
    target.mEtDesc = finder.castView(view, R.id.et_desc, "field 'mEtDesc'");
    view = finder.findOptionalView(source, R.id.et_phone, null);
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findOptionalView(source, R.id.et_email, null);
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.lyt_type, "method 'onClick'");
    // ButterKnife's debouncing listener drops a second click arriving before the first is handled.
    // This way a quick double tap opens the chooser once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_label, "method 'onClick'");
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
   * The base unbind runs first, then every field bound above is cleared. The click listeners stay
   * on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvType = null;
    target.mTvLabel = null;
    target.mEtName = null;
    target.mEtDesc = null;
    target.mEtPhone = null;
    target.mEtEmail = null;
    target.mHeaderLayout = null;
  }
}
