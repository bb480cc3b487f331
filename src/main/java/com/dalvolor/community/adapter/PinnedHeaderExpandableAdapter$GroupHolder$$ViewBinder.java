/*
 * Fills mGroupName of a PinnedHeaderExpandableAdapter.GroupHolder from R.id.group_name with an
 * optional lookup, and unbind resets it to null. A layout without that id leaves the field null.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PinnedHeaderExpandableAdapter$GroupHolder$$ViewBinder<T extends PinnedHeaderExpandableAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.group_name, null);
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
  }

  @Override public void unbind(T target) {
    target.mGroupName = null;
  }
}
