package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

/**
 * Binds the required content text view and the optional header into DetailInfoActivity after the
 * base binder's own bindings. unbind clears both fields.
 */
public class DetailInfoActivity$$ViewBinder<T extends com.dalvolor.community.activity.DetailInfoActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder,
      final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    // The optional lookup leaves mHeaderLayout null when the layout has no header view.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvContent = null;
    target.mHeaderLayout = null;
  }
}
