/*
 * Fills and clears the six view fields of a ClassMemberListAdapter.ChildHolder for ButterKnife.
 * Each id is looked up as an optional view, so a missing view leaves its field null. castView then
 * casts the found view to the field's type, naming the field if the cast fails. unbind sets all
 * six fields to null, so the holder no longer refers to the row's views.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ClassMemberListAdapter$ChildHolder$$ViewBinder<T extends ClassMemberListAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = finder.findOptionalView(source, R.id.icon_f, null);
    target.mIconF = finder.castView(view, R.id.icon_f, "field 'mIconF'");
    view = finder.findOptionalView(source, R.id.icon_m, null);
    target.mIconM = finder.castView(view, R.id.icon_m, "field 'mIconM'");
    view = finder.findOptionalView(source, R.id.ll_main, null);
    target.mLlMain = finder.castView(view, R.id.ll_main, "field 'mLlMain'");
  }

  /**
   * Once this runs, the fields read null and the holder must be bound again before reuse.
   */
  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mChildDesc = null;
    target.mIconF = null;
    target.mIconM = null;
    target.mLlMain = null;
  }
}
