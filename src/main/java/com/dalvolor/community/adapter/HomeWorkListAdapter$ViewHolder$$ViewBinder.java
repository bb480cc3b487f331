/*
 * Connects a HomeWorkListAdapter.ViewHolder to four text views of a homework row. bind looks each
 * id up optionally, so a missing id yields null rather than an error. It casts each view to
 * TextView, passing the field name for a cast failure. unbind sets all four fields back to null.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class HomeWorkListAdapter$ViewHolder$$ViewBinder<T extends HomeWorkListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = (TextView) finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    // The id child_namne is used exactly as spelled, matching the holder's @Bind annotation.
    view = (View) finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = (TextView) finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = (View) finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = (TextView) finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = (View) finder.findOptionalView(source, R.id.child_time, null);
    target.mChildTime = (TextView) finder.castView(view, R.id.child_time, "field 'mChildTime'");
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mChildDesc = null;
    target.mChildTime = null;
  }
}
