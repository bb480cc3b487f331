/*
 * Looks up the fragment's swipe-menu list, multi-state view and refresh layout by id in the
 * inflated layout, assigns them to the fragment's fields, and clears those fields again on unbind.
 */
package com.dalvolor.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class MessageInboxFragment$$ViewBinder<T extends com.dalvolor.community.fragment.MessageInboxFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails with the quoted field name if the id is absent,
   * and castView fails if the found view is not of the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mSwMenuListView'");
    target.mSwMenuListView = finder.<SwipeMenuListView>castView(view, R.id.listView, "field 'mSwMenuListView'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.<MultiStateView>castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<BGARefreshLayout>castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Drops the three view references so the fragment stops holding them once its view is gone.
   */
  @Override
  public void unbind(T target) {
    target.mSwMenuListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
