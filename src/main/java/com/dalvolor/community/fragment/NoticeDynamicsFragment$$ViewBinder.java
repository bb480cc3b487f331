/*
 * Looks up the notification fragment's expandable list, state view and refresh layout by id in the
 * inflated layout and stores them in its fields. On unbind it sets those fields back to null so
 * the fragment holds no views from a destroyed layout.
 */
package com.dalvolor.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.kennyc.view.MultiStateView;

public class NoticeDynamicsFragment$$ViewBinder<T extends com.dalvolor.community.fragment.NoticeDynamicsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is found by id and then cast to its field's type; the quoted field name is what
    // ButterKnife reports if the view is missing or of the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.exp_listview, "field 'mExpListView'");
    target.mExpListView = finder.castView(view, R.id.exp_listview, "field 'mExpListView'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mExpListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
