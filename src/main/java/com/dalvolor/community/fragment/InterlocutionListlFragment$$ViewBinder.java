/*
 * Connects the fragment's fields to views in an inflated layout: bind looks up each required view
 * by id, casts it into the matching field of the target, and makes list item clicks call the
 * target's onItemClick; unbind nulls those same three fields so the views can be released.
 */
package com.dalvolor.community.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dalvolor.community.R;

public class InterlocutionListlFragment$$ViewBinder<T extends InterlocutionListlFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails binding instead of
    // leaving a null field, and the description string names the field in that failure; the list
    // view found here also gets the item click listener that forwards all four arguments
    // unchanged.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
