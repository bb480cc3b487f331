/*
 * Finds the three views that the fragment's @Bind fields name inside the given source, casts each
 * one to its field's type and stores it on the target. unbind sets the same three fields back to
 * null.
 */
package com.dalvolor.community.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.PinnedHeaderListView;
import com.dalvolor.community.view.SideBar;
import com.kennyc.view.MultiStateView;

public class TableCircleFriendFragment$$ViewBinder<T extends TableCircleFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text ButterKnife puts into the exception it throws when the
    // source has no view with this id.
    view = (View) finder.findRequiredView(source, R.id.bar, "field 'mSideBar'");
    target.mSideBar = (SideBar) finder.castView(view, R.id.bar, "field 'mSideBar'");
    view = (View) finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = (MultiStateView) finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = (View) finder.findRequiredView(source, R.id.list_msgflow, "field 'mListView'");
    target.mListView = (PinnedHeaderListView) finder.castView(view, R.id.list_msgflow, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields after the view is torn down means the fragment no longer holds
    // references to the old views.
    target.mSideBar = null;
    target.multiStateView = null;
    target.mListView = null;
  }
}
