/*
 * Binds the blog list screen's list, header, state view and refresh layout to the activity's
 * fields and routes list item clicks to the activity's onItemClick; unbind clears the fields. It
 * runs the parent binder first and finds each view in source by ID, so the activity's layout must
 * already be set. All views but the header are required, and a missing one fails the binding with
 * the given description.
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

public class SpaceBlogListActivity$$ViewBinder<T extends com.dalvolor.community.activity.SpaceBlogListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view1;
    // One lookup serves both the field and the item click listener, so the description names both
    // for the missing-view message.
    view1 = (View) finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) finder.castView(view1, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view1).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(
            p0,
            p1,
            p2,
            p3
          );
        }
      });

    // Optional lookup, so a missing headerLayout yields a null field instead of a binding failure.
    view1 = (View) finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = (HeaderLayout) finder.castView(view1, R.id.headerLayout, "field 'mHeaderLayout'");

    view1 = (View) finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = (MultiStateView) finder.castView(view1, R.id.multiStateView, "field 'multiStateView'");

    view1 = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view1, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the four fields are cleared; the item click listener stays attached to the list.
    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
