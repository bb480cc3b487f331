/*
 * Connects the view fields of HotDiaryActivity to the inflated layout and clears them again on
 * unbind, after the base binder has handled its own fields. The list view is stored and also given
 * an item-click listener that passes every click, with all four arguments, to the activity's
 * onItemClick. The header is looked up as optional, so a layout without it leaves the field null.
 * The list, state view and refresh layout are required, so a missing one makes the finder fail.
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

public class HotDiaryActivity$$ViewBinder<T extends HotDiaryActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class adds its own.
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
    // With the optional lookup, a null view is passed to castView and mHeaderLayout can end up
    // null.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Dropping the view references lets the activity outlive its views without holding on to them.
    super.unbind(target);

    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
