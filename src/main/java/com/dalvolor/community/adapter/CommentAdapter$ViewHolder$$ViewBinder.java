/*
 * Binds the four CommentAdapter row fields (avatar, name, time and content) to views looked up by
 * id, and unbind clears them to null. An id absent from the layout leaves its field null instead
 * of failing.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per newly inflated row, when its holder is built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.tv_name, null);
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findOptionalView(source, R.id.tv_content, null);
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvContent = null;
  }
}
