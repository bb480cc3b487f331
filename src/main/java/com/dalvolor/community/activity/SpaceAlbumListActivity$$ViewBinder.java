/*
 * Binds the album list screen's views to the activity's fields and connects list item clicks and
 * the back button to the activity's handlers; unbind clears those fields again. bind calls the
 * parent binder first and then looks up each view by ID in source, so the activity's layout must
 * already be set when it runs. Every view except the header is required, so a layout missing one
 * of them fails at bind time with the given description.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class SpaceAlbumListActivity$$ViewBinder<T extends com.dalvolor.community.activity.SpaceAlbumListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // Optional lookup, so a layout without headerLayout leaves mHeaderLayout null instead of
    // failing the binding.
    View view1 = (View) finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = (HeaderLayout) finder.castView(view1, R.id.headerLayout, "field 'mHeaderLayout'");

    View view2;
    // The description names the click handler because this lookup exists to attach it; the field
    // cast below reuses the same view.
    view2 = (View) finder.findRequiredView(source, R.id.listview, "method 'onItemClick'");
    target.mListView = (ListView) finder.castView(view2, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view2).setOnItemClickListener(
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

    view1 = (View) finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = (MultiStateView) finder.castView(view1, R.id.multiStateView, "field 'multiStateView'");

    view1 = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view1, R.id.refresh_layout, "field 'mRefreshLayout'");

    view1 = (View) finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a quick double tap on the back button reaches onClick once.
    view1.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the four bound fields are cleared; the listeners attached in bind stay on their views.
    target.mHeaderLayout = null;
    target.mListView = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
