/*
 * Binds the group_name view of a homework group header to GroupHolder.mGroupName as an optional
 * view, leaving the field null if the view is absent, and clears it again in unbind.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class StuHomeWorkAdapter$GroupHolder$$ViewBinder<T extends StuHomeWorkAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.group_name, null);
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
  }

  @Override public void unbind(T target) {
    target.mGroupName = null;
  }
}
