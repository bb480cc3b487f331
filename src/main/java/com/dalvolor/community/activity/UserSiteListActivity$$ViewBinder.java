/*
 * Connects the user site list screen's list, multi-state container and refresh layout to their
 * fields. It forwards list item taps to the activity's onItemClick with the same four arguments.
 * bind runs the parent binder first; unbind calls the parent and nulls the three fields.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class UserSiteListActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserSiteListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    // The view is then cast to AdapterView because the item-click setter is declared there, not on
    // View; a view of another type at this id would fail with a ClassCastException.
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
