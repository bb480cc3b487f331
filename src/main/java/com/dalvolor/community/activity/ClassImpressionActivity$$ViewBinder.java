/*
 * Connects the impression screen's layout views to the activity's fields, after the parent binder
 * has bound its own, and clears them again on unbind. The list, header and state views are
 * optional lookups, so a layout without one leaves that field null. The refresh layout is a
 * required lookup. A list item click listener is attached only when the list view exists, and it
 * forwards each tap to the activity's onItemClick.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ClassImpressionActivity$$ViewBinder<T extends com.dalvolor.community.activity.ClassImpressionActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.listview, null);
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    if (view != null) {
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
    }
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    // Unlike the three optional lookups above, this one is required, so a layout without this id
    // makes binding fail instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These fields are nulled after the parent's unbind, so the activity keeps no references to
    // its views once it is unbound.
    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
