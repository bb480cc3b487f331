/*
 * Binds the four view fields of a PinnedHeaderExpandableAdapter.ChildHolder from a row view, and
 * clears them all in unbind. Each id is looked up as optional, so a missing id leaves its field
 * null. view_line is assigned as a plain View, and the other three are cast to the declared
 * ImageView or TextView types.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PinnedHeaderExpandableAdapter$ChildHolder$$ViewBinder<T extends PinnedHeaderExpandableAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.item_check, null);
    target.mItemCheck = finder.castView(view, R.id.item_check, "field 'mItemCheck'");
    view = finder.findOptionalView(source, R.id.view_line, null);
    target.mLine = view;
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mItemCheck = null;
    target.mLine = null;
  }
}
