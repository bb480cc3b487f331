/*
 * Puts the views of one blog list row into the fields of SpaceBlogListAdapter.ViewHolder and
 * clears them again. Each id is looked up with findOptionalView, so a view absent from the
 * inflated layout leaves its field null rather than throwing. castView converts each found view to
 * the field's type, and unbind sets every field back to null. ButterKnife finds this class by its
 * name when the holder's constructor calls ButterKnife.bind.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SpaceBlogListAdapter$ViewHolder$$ViewBinder<T extends SpaceBlogListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    // mLine is a plain View field, so the found view is stored without a cast.
    target.mLine = view;
  }

  @Override public void unbind(T target) {
    target.mChildName = null;
    target.mBrowseNnum = null;
    target.mTvPublisherName = null;
    target.mTvPublishTime = null;
    target.mChildDesc = null;
    target.mChildComment = null;
    target.mLine = null;
  }
}
