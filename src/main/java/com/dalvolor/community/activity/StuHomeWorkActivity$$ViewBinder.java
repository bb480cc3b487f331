/*
 * Fills the activity's view fields from its layout after the base binder has bound its own fields,
 * and clears the same fields on unbind so the activity no longer holds those views.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class StuHomeWorkActivity$$ViewBinder<T extends StuHomeWorkActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The list and the refresh layout use findRequiredView, which takes a field description for
    // its error, while the header and state view use findOptionalView with no description and may
    // stay null.
    view = finder.findRequiredView(source, R.id.exp_listview, "field 'mExpListView'");
    target.mExpListView = finder.castView(view, R.id.exp_listview, "field 'mExpListView'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These four are the fields set in bind; the base class unbind handles whatever it bound.
    target.mExpListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
