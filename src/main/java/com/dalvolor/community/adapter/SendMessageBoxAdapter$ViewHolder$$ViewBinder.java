/*
 * Finds the avatar, name, time, content, read-state and item layout views of a
 * SendMessageBoxAdapter.ViewHolder inside a source view, casts each to the type of its field and
 * stores it on the holder. unbind sets the same fields back to null. Lookups are optional, so a
 * view absent from the layout leaves its field null.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SendMessageBoxAdapter$ViewHolder$$ViewBinder<T extends SendMessageBoxAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_time, null);
    target.mChildTime = finder.castView(view, R.id.child_time, "field 'mChildTime'");
    view = finder.findOptionalView(source, R.id.child_content, null);
    target.mChildContent = finder.castView(view, R.id.child_content, "field 'mChildContent'");
    view = finder.findOptionalView(source, R.id.tv_is_read, null);
    target.mTvIsRead = finder.castView(view, R.id.tv_is_read, "field 'mTvIsRead'");
    view = finder.findOptionalView(source, R.id.lyt_item, null);
    target.mLytItem = finder.castView(view, R.id.lyt_item, "field 'mLytItem'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.mItemIcon = null;
    target.mChildName = null;
    target.mChildTime = null;
    target.mChildContent = null;
    target.mTvIsRead = null;
    target.mLytItem = null;
  }
}
