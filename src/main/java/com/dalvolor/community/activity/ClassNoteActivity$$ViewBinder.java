/*
 * Connects ClassNoteActivity's fields to views found in source, after the DoDoBaseActivity binder
 * has run. It forwards list item clicks to the activity, and unbind clears the four fields that
 * bind set.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class ClassNoteActivity$$ViewBinder<T extends com.dalvolor.community.activity.ClassNoteActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The list view is looked up as required here, so a layout without it fails the lookup; the
    // same view is then cast into mListView and given the click listener.
    view = finder.findRequiredView(source, R.id.listview, "method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // All four arguments are passed on unchanged to the activity's onItemClick.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    // Only the header is optional; multiStateView and the refresh layout are required.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Runs after the base unbind and drops the references to the four bound views.
    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
