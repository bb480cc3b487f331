/*
 * Connects the three views of the collect list screen to the fragment's fields. bind looks each
 * one up by id in the given source and casts it to the field's type, and unbind clears the same
 * fields so the views can be released.
 */
package com.dalvolor.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class CollectListFragment$$ViewBinder<T extends CollectListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the text names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mSwMenuListView'");
    target.mSwMenuListView = finder.castView(view, R.id.rv_list, "field 'mSwMenuListView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.multiStateView = null;
    target.mSwMenuListView = null;
    target.mRefreshLayout = null;
  }
}
