/*
 * Binds the eight views of a message row to the fields of UserMessageListAdapter.ViewHolder and
 * clears them again. bind finds each id in the source and casts it to the field's type, naming the
 * field in the text used if the cast fails. unbind nulls every field so the holder no longer
 * refers to any view.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class UserMessageListAdapter$ViewHolder$$ViewBinder<T extends UserMessageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is optional, so an id missing from the layout leaves its field null rather than
    // throwing.
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.tv_user_realname, null);
    target.tv_user_realname = finder.castView(view, R.id.tv_user_realname, "field 'tv_user_realname'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_time, null);
    target.mChildTime = finder.castView(view, R.id.child_time, "field 'mChildTime'");
    view = finder.findOptionalView(source, R.id.child_content, null);
    target.mChildContent = finder.castView(view, R.id.child_content, "field 'mChildContent'");
    view = finder.findOptionalView(source, R.id.lyt_item, null);
    target.mLytItem = finder.castView(view, R.id.lyt_item, "field 'mLytItem'");
    view = finder.findOptionalView(source, R.id.tv_reply, null);
    target.mTvReply = finder.castView(view, R.id.tv_reply, "field 'mTvReply'");
    view = finder.findOptionalView(source, R.id.ll_reply, null);
    target.mLlReply = finder.castView(view, R.id.ll_reply, "field 'mLlReply'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.tv_user_realname = null;
    target.mChildName = null;
    target.mChildTime = null;
    target.mChildContent = null;
    target.mLytItem = null;
    target.mTvReply = null;
    target.mLlReply = null;
  }
}
