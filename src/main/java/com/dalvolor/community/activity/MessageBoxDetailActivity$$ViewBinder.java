/*
 * Binds the letter detail views onto a MessageBoxDetailActivity after the base binder has run. The
 * five views for sender icon, name, time, title and content are required, and the header is
 * optional. unbind nulls all six fields so the activity stops holding the view tree.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class MessageBoxDetailActivity$$ViewBinder<T extends com.dalvolor.community.activity.MessageBoxDetailActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup fails at bind time when the id is missing, and castView converts the view
    // to the field's type, reporting the quoted field name if that fails.
    view = finder.findRequiredView(source, R.id.item_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.item_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_namne, "field 'mTvNamne'");
    target.mTvNamne = finder.castView(view, R.id.tv_namne, "field 'mTvNamne'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_letter_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_letter_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    // Optional lookup, so a missing header leaves the field null.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mImgIcon = null;
    target.mTvNamne = null;
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mHeaderLayout = null;
  }
}
