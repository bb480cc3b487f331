/*
 * Binds SearchActivity's views for ButterKnife. bind first lets the parent binder fill the base
 * activity's fields, then looks up each id in source and casts it into the matching target field.
 * unbind calls the parent's unbind and nulls the same fields, so the activity stops holding its
 * views.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SearchActivity$$ViewBinder<T extends com.dalvolor.community.activity.SearchActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails on a missing id; the quoted field name is used only to describe that
    // failure.
    view = finder.findRequiredView(source, R.id.rv_topic, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_topic, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.query, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.query, "field 'mSearchEditText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRvList = null;
    target.mRefreshLayout = null;
    target.multiStateView = null;
    target.mTvCancel = null;
    target.mSearchEditText = null;
  }
}
