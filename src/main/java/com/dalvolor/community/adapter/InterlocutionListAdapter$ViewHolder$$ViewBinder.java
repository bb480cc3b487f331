/*
 * Attaches an InterlocutionListAdapter.ViewHolder to the seven views of a question row: six text
 * views and one image view. bind resolves each id with findOptionalView, so a missing id leaves
 * the field null instead of failing. It then casts the view, passing the field name for a
 * cast-error message. unbind clears the same seven fields so the holder keeps no row views after
 * release.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class InterlocutionListAdapter$ViewHolder$$ViewBinder<T extends InterlocutionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id maps to exactly one field. The local view is overwritten by every lookup, so no view
   * is held beyond its own assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.tv_number, null);
    target.mItemNumber = (TextView) finder.castView(view, R.id.tv_number, "field 'mItemNumber'");
    view = (View) finder.findOptionalView(source, R.id.tv_content, null);
    target.mItemContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mItemContent'");
    view = (View) finder.findOptionalView(source, R.id.tv_label, null);
    target.mItemLabel = (TextView) finder.castView(view, R.id.tv_label, "field 'mItemLabel'");
    view = (View) finder.findOptionalView(source, R.id.img_icon, null);
    target.mItemIcon = (ImageView) finder.castView(view, R.id.img_icon, "field 'mItemIcon'");
    view = (View) finder.findOptionalView(source, R.id.tv_username, null);
    target.mItemName = (TextView) finder.castView(view, R.id.tv_username, "field 'mItemName'");
    view = (View) finder.findOptionalView(source, R.id.tv_time, null);
    target.mItemT = (TextView) finder.castView(view, R.id.tv_time, "field 'mItemT'");
    view = (View) finder.findOptionalView(source, R.id.tv_btn, null);
    target.mItemBtn = (TextView) finder.castView(view, R.id.tv_btn, "field 'mItemBtn'");
  }

  @Override public void unbind(T target) {
    target.mItemNumber = null;
    target.mItemContent = null;
    target.mItemLabel = null;
    target.mItemIcon = null;
    target.mItemName = null;
    target.mItemT = null;
    target.mItemBtn = null;
  }
}
