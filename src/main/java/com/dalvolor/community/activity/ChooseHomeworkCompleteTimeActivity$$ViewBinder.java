/*
 * Binds ChooseHomeworkCompleteTimeActivity's views after the base binder: an optional header
 * layout, a required list view whose item clicks are forwarded to the activity's onItemClick, and
 * a required multi-state view. unbind calls the base unbind and then clears these three fields, so
 * any later use of them by the activity would find null.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ChooseHomeworkCompleteTimeActivity$$ViewBinder<T extends ChooseHomeworkCompleteTimeActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookup, so binding does not fail when the layout has no headerLayout.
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
          // The arguments are forwarded unchanged; the activity reads the label at index p2.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind so the binder holds no view references.
    target.mHeaderLayout = null;
    target.mListView = null;
    target.multiStateView = null;
  }
}
