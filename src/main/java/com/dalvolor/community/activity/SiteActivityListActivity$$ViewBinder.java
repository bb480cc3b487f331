/*
 * Wires the activity's views after its layout is inflated and clears them again on unbind. bind
 * runs the superclass binding first, then looks up the list view as a required view, stores it in
 * the target and forwards item clicks to target.onItemClick. The header and multi-state views are
 * looked up as optional, so their fields can end up null. unbind calls the superclass and then
 * nulls the same three fields.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalvolor.community.R;

public class SiteActivityListActivity$$ViewBinder<T extends com.dalvolor.community.activity.SiteActivityListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup fails when the id is missing; the description string names both the field
    // and the method for that error message.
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
    // An optional lookup passes no description and may yield null, which castView stores as is.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
  }
}
