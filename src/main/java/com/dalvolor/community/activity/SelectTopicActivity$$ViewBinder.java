/*
 * Binds SelectTopicActivity's list, refresh layout and state view into target fields after the
 * parent binder runs, and routes clicks on the query view to target.onClick. unbind nulls those
 * three fields after the parent's unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class SelectTopicActivity$$ViewBinder<T extends com.dalvolor.community.activity.SelectTopicActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_topic, "field 'mRvList'");
    target.mRvList = finder.castView(view, R.id.rv_topic, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.query, "method 'onClick'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRvList = null;
    target.mRefreshLayout = null;
    // The query view has no field, so nothing for it is nulled here; its listener stays set on the
    // view.
    target.multiStateView = null;
  }
}
