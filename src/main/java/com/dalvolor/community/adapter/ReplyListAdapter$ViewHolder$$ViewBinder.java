/*
 * Binds the four view fields of a ReplyListAdapter.ViewHolder from a reply row, and clears them
 * all in unbind. Ids are looked up as optional, so a missing id leaves its field null. tv_name
 * fills mChildName and tv_time fills childTime, and ReplyListAdapter.getView then writes to all
 * four fields.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ReplyListAdapter$ViewHolder$$ViewBinder<T extends ReplyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.tv_name, null);
    target.mChildName = finder.castView(view, R.id.tv_name, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.childTime = finder.castView(view, R.id.tv_time, "field 'childTime'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.childTime = null;
    target.mChildDesc = null;
  }
}
