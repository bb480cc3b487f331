/*
 * Connects ChooseSubjectActivity's annotated fields to views in the given source and routes list
 * item clicks back to the activity. bind runs the base activity binder first, and unbind clears
 * the same three fields after the base unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class ChooseSubjectActivity$$ViewBinder<T extends com.dalvolor.community.activity.ChooseSubjectActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is optional, so mHeaderLayout stays null when the layout has no headerLayout
    // view. The list and the state view are required, and binding fails with the quoted
    // description when either is missing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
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

    target.mHeaderLayout = null;
    target.mListView = null;
    target.multiStateView = null;
  }
}
