/*
 * Binds the single group_name TextView of a ClassMemberListAdapter.GroupHolder as an optional
 * view, leaving the field null when the view is absent; unbind clears it.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ClassMemberListAdapter$GroupHolder$$ViewBinder<T extends ClassMemberListAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.group_name, null);
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
  }

  @Override public void unbind(T target) {
    target.mGroupName = null;
  }
}
