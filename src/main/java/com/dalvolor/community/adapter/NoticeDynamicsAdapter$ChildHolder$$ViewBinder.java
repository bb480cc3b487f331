/*
 * Binds the three view fields of a NoticeDynamicsAdapter.ChildHolder from a row view, and clears
 * them again in unbind. Each id is looked up as optional, so a layout without that id leaves the
 * field null instead of failing. view_line is assigned without a cast.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class NoticeDynamicsAdapter$ChildHolder$$ViewBinder<T extends NoticeDynamicsAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.view_line, null);
    target.mLine = view;
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mLine = null;
  }
}
