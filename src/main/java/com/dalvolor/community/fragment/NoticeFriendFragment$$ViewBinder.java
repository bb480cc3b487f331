/*
 * Wires the fragment's three bound fields to views in the inflated layout and routes item clicks
 * on the list view to the fragment's onItemClick, while unbind clears the same fields again.
 */
package com.dalvolor.community.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class NoticeFriendFragment$$ViewBinder<T extends NoticeFriendFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup of R.id.listView serves both the field and the click listener, so the cast below
    // relies on that view being an AdapterView.
    view = finder.findRequiredView(source, R.id.listView, "field 'mSwMenuListView' and method 'onItemClick'");
    target.mSwMenuListView = finder.castView(view, R.id.listView, "field 'mSwMenuListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields leaves the fragment holding no views from its layout after unbinding.
    target.mSwMenuListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
