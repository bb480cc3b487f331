/*
 * Finds the title, browse count, publisher name, publish time, description, comment and divider
 * views of a SiteBlogListAdapter.ViewHolder inside a source view, casts each to the type of its
 * field and stores it on the holder. unbind clears all of them. Each lookup is optional, so a view
 * the layout lacks leaves its field null instead of failing the bind.
 */
package com.dalvolor.community.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SiteBlogListAdapter$ViewHolder$$ViewBinder<T extends SiteBlogListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.browse_num, null);
    target.mBrowseNnum = finder.castView(view, R.id.browse_num, "field 'mBrowseNnum'");
    view = finder.findOptionalView(source, R.id.tv_publisher_name, null);
    target.mTvPublisherName = finder.castView(view, R.id.tv_publisher_name, "field 'mTvPublisherName'");
    view = finder.findOptionalView(source, R.id.tv_publish_time, null);
    target.mTvPublishTime = finder.castView(view, R.id.tv_publish_time, "field 'mTvPublishTime'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = finder.findOptionalView(source, R.id.child_comment, null);
    target.mChildComment = finder.castView(view, R.id.child_comment, "field 'mChildComment'");
    view = finder.findOptionalView(source, R.id.view_line, null);
    // The divider field is a plain View, so the found view is stored without a cast.
    target.mLine = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the holder's references to the row's views.
    target.mChildName = null;
    target.mBrowseNnum = null;
    target.mTvPublisherName = null;
    target.mTvPublishTime = null;
    target.mChildDesc = null;
    target.mChildComment = null;
    target.mLine = null;
  }
}
