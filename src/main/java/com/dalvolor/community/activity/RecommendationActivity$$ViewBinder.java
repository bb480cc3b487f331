/*
 * Looks up the activity's header layout, pinned-header expandable list and multi-state view in the
 * source and assigns them to its fields, after the parent binder has bound its own; unbind calls
 * the parent first and then clears the same three fields.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.kennyc.view.MultiStateView;

public class RecommendationActivity$$ViewBinder<T extends RecommendationActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is optional: a missing view leaves the field null instead of failing the bind.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.exp_listview, "field 'mExpListView'");
    target.mExpListView = finder.castView(view, R.id.exp_listview, "field 'mExpListView'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mExpListView = null;
    target.multiStateView = null;
  }
}
