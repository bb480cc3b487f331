/*
 * Binds the list, multi-state view and refresh layout of UserMessageListActivity after the parent
 * binder runs, and nulls them on unbind. All three views are required, so a missing id fails the
 * bind. The list also gets an item-click listener that passes the parent, clicked view, position
 * and row id unchanged to the activity's onItemClick, so positions there still count the list
 * header.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class UserMessageListActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserMessageListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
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

  /**
   * The item-click listener set in bind stays on the list view; unbind only drops the activity's
   * references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
