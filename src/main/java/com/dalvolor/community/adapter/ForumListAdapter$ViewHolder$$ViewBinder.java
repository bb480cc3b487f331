/*
 * Connects a ForumListAdapter.ViewHolder to the six views of a forum row. bind looks up each id in
 * the source with findOptionalView, so an id absent from the layout gives null instead of an
 * error. It then casts the result to the field's widget type. unbind sets the same six fields back
 * to null so the holder no longer refers to that row's views.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ForumListAdapter$ViewHolder$$ViewBinder<T extends ForumListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * One local view is reused for every lookup. The description string passed to castView names the
   * target field, so a failed cast reports which field it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = (ImageView) finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = (View) finder.findOptionalView(source, R.id.tv_name, null);
    target.mChildName = (TextView) finder.castView(view, R.id.tv_name, "field 'mChildName'");
    view = (View) finder.findOptionalView(source, R.id.tv_time, null);
    target.childTime = (TextView) finder.castView(view, R.id.tv_time, "field 'childTime'");
    view = (View) finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = (TextView) finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = (View) finder.findOptionalView(source, R.id.child_desc1, null);
    target.mChildDesc1 = (TextView) finder.castView(view, R.id.child_desc1, "field 'mChildDesc1'");
    view = (View) finder.findOptionalView(source, R.id.tv_floor_number, null);
    target.mTvFloorNumber = (TextView) finder.castView(view, R.id.tv_floor_number, "field 'mTvFloorNumber'");
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.childTime = null;
    target.mChildDesc = null;
    target.mChildDesc1 = null;
    target.mTvFloorNumber = null;
  }
}
