/*
 * Binds the CommentListAdapter row holder to both forms in its layout. These are four views for a
 * plain comment, four for a comment that replies to another, the two views showing the replied-to
 * name and text, and the two containers that getView switches between. unbind sets all twelve
 * fields back to null.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class CommentListAdapter$ViewHolder$$ViewBinder<T extends CommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findOptionalView returns null for an id absent from the layout, so a row layout lacking one
   * form still binds and leaves those fields null. The quoted field name is what castView reports
   * if a view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.tv_name, null);
    target.mChildName = finder.castView(view, R.id.tv_name, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.childTime = finder.castView(view, R.id.tv_time, "field 'childTime'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = finder.findOptionalView(source, R.id.item_icon1, null);
    target.mItemIcon1 = finder.castView(view, R.id.item_icon1, "field 'mItemIcon1'");
    view = finder.findOptionalView(source, R.id.tv_name1, null);
    target.mChildName1 = finder.castView(view, R.id.tv_name1, "field 'mChildName1'");
    view = finder.findOptionalView(source, R.id.tv_time1, null);
    target.childTime1 = finder.castView(view, R.id.tv_time1, "field 'childTime1'");
    view = finder.findOptionalView(source, R.id.child_desc1, null);
    target.mChildDesc1 = finder.castView(view, R.id.child_desc1, "field 'mChildDesc1'");
    view = finder.findOptionalView(source, R.id.tv_reply_comment1, null);
    target.tvReplyComment1 = finder.castView(view, R.id.tv_reply_comment1, "field 'tvReplyComment1'");
    view = finder.findOptionalView(source, R.id.tv_reply_name, null);
    target.tvReplyName = finder.castView(view, R.id.tv_reply_name, "field 'tvReplyName'");
    view = finder.findOptionalView(source, R.id.ll_has_replay, null);
    target.llHasReplay = finder.castView(view, R.id.ll_has_replay, "field 'llHasReplay'");
    view = finder.findOptionalView(source, R.id.ll_no_replay, null);
    target.llNoReplay = finder.castView(view, R.id.ll_no_replay, "field 'llNoReplay'");
  }

  /**
   * Clearing every field drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.childTime = null;
    target.mChildDesc = null;
    target.mItemIcon1 = null;
    target.mChildName1 = null;
    target.childTime1 = null;
    target.mChildDesc1 = null;
    target.tvReplyComment1 = null;
    target.tvReplyName = null;
    target.llHasReplay = null;
    target.llNoReplay = null;
  }
}
