/*
 * Wires the admin list screen's views into its activity. bind lets the base binder run first, then
 * looks up the list view and the multi-state view, stores them in the target's fields, and
 * forwards list item clicks to the target's onItemClick. unbind clears the same two fields after
 * the base unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class AdminListActivity$$ViewBinder<T extends AdminListActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names both the field and the click method, so a missing list view
    // reports both in the error ButterKnife raises.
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
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to these views.
    target.mListView = null;
    target.multiStateView = null;
  }
}
