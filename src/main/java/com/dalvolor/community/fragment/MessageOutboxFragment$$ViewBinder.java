/*
 * Connects three views of an inflated layout to the fields of a MessageOutboxFragment: bind looks
 * each one up by resource id and casts it to the field's type, and unbind clears the same fields.
 * The string passed with each lookup names the field in the error raised when a view is missing or
 * has the wrong type.
 */
package com.dalvolor.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class MessageOutboxFragment$$ViewBinder<T extends com.dalvolor.community.fragment.MessageOutboxFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'mSwMenuListView'");
    target.mSwMenuListView = (SwipeMenuListView) finder.castView(view, R.id.listView, "field 'mSwMenuListView'");
    view = (View) finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = (MultiStateView) finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Clears every reference set in bind, so the target holds no views once its layout is gone.
   */
  @Override public void unbind(T target) {
    target.mSwMenuListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
