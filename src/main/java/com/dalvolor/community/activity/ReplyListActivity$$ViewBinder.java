/*
 * Fills ReplyListActivity's view fields from the layout by id and routes the list's item clicks to
 * the activity; unbind clears the same fields. bind lets the parent binder handle inherited fields
 * first, then looks up each view. headerLayout is looked up as optional and may stay null, while
 * the other four use required lookups, which throw if the view is missing. unbind nulls all five
 * fields after the parent's unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ReplyListActivity$$ViewBinder<T extends ReplyListActivity> extends DoDoBaseActivity$$ViewBinder<T> {



  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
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
    view = finder.findRequiredView(source, R.id.zan, "field 'mZan'");
    target.mZan = finder.castView(view, R.id.zan, "field 'mZan'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mListView = null;
    target.mZan = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
