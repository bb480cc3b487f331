/*
 * Binds NoticeDetailActivity's header, state view, web view and title after the base binder has
 * run. Three lookups are optional, so those fields become null when the layout lacks the id. Only
 * tv_notice_title is required, and unbind nulls all four.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findOptionalView(source, R.id.web_content, null);
    target.mWebContent = finder.castView(view, R.id.web_content, "field 'mWebContent'");
    // This is the one required view here, so a layout without tv_notice_title fails to bind.
    view = finder.findRequiredView(source, R.id.tv_notice_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_notice_title, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mWebContent = null;
    target.mTvTitle = null;
  }
}
