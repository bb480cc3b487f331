/*
 * Connects the activity's views to its fields once its layout is set. bind first lets the parent
 * binder wire its own views, then finds each view by id, casts it into the matching field on the
 * target, and passes list item clicks on to target.onItemClick. unbind clears the parent's fields
 * first, then nulls these four.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SpaceDiscussListActivity$$ViewBinder<T extends com.dalvolor.community.activity.SpaceDiscussListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This lookup is required, so a layout without the list fails here; the description names both
    // the field and the click method for that failure message.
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
    // The header is looked up as optional, so the field may end up null, matching its @Nullable
    // mark on the activity.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Nulling the fields drops the activity's references to the views of the released layout.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
