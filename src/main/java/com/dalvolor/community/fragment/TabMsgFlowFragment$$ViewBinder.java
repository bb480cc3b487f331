/*
 * Connects TabMsgFlowFragment to its layout. bind looks up three required views by id in source,
 * casts them into the fragment's package-private fields, and forwards list item clicks to the
 * fragment's onItemClick. unbind clears the same three fields.
 */
package com.dalvolor.community.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class TabMsgFlowFragment$$ViewBinder<T extends TabMsgFlowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.list_msgflow, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.list_msgflow, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Passes all four arguments through unchanged, so position is the adapter position that
        // the fragment uses to read mAdapter.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Nulling the fields drops the fragment's references to these views while the fragment object
   * itself can live on.
   */
  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
