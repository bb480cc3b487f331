/*
 * Looks up each row view that SchoolRecommednTeacherAdapter.ViewHolder needs inside a source view,
 * casts it to the type of its field and stores it on the holder, then clears those fields again in
 * unbind. Each lookup is optional, so an id missing from the layout leaves its field null rather
 * than failing the bind.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SchoolRecommednTeacherAdapter$ViewHolder$$ViewBinder<T extends SchoolRecommednTeacherAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = finder.findOptionalView(source, R.id.listview_mdeal, null);
    target.mListMedal = finder.castView(view, R.id.listview_mdeal, "field 'mListMedal'");
    // mLine is declared as a plain View, so the found view is stored without a cast.
    view = finder.findOptionalView(source, R.id.view_line, null);
    target.mLine = view;
  }

  @Override
  public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mChildDesc = null;
    target.mListMedal = null;
    target.mLine = null;
  }
}
