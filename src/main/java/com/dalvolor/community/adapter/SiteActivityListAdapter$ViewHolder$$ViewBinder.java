/*
 * Finds the icon, name, time, place and divider views of a SiteActivityListAdapter.ViewHolder
 * inside a source view, casts each to the type of its field and stores it on the holder. unbind
 * nulls them again. The lookups are optional, so a field stays null when the layout lacks its id.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SiteActivityListAdapter$ViewHolder$$ViewBinder<T extends SiteActivityListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.child_icon, null);
    target.mChildIcon = finder.castView(view, R.id.child_icon, "field 'mChildIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_time, null);
    target.mChildTime = finder.castView(view, R.id.child_time, "field 'mChildTime'");
    view = finder.findOptionalView(source, R.id.child_plae, null);
    target.mChildPlace = finder.castView(view, R.id.child_plae, "field 'mChildPlace'");
    view = finder.findOptionalView(source, R.id.view_line, null);
    // The divider is kept as a plain View with no cast.
    target.mLine = view;
  }

  @Override
  public void unbind(T target) {
    target.mChildIcon = null;
    target.mChildName = null;
    target.mChildTime = null;
    target.mChildPlace = null;
    target.mLine = null;
  }
}
