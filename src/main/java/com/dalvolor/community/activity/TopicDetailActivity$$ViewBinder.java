/*
 * Looks up the views of a TopicDetailActivity layout through the ButterKnife Finder, casts each
 * one into the matching activity field, and wires the message list and the two type tabs to the
 * activity's handlers. bind runs the parent binder first so the base activity's fields are filled
 * before this class's own. unbind also defers to the parent first and then sets every field it
 * assigned back to null. The header layout is looked up as optional and may stay null. Every other
 * view is looked up as required.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout1;
import com.kennyc.view.MultiStateView;

/**
 * T is bounded by TopicDetailActivity, so each field assignment and handler call below is checked
 * against that activity's members.
 */
public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookup: when the layout has no headerLayout1, mHeaderLayout1 is left null rather
    // than the bind failing, which matches the @Nullable on that field.
    view = finder.findOptionalView(source, R.id.headerLayout1, null);
    target.mHeaderLayout1 = finder.castView(view, R.id.headerLayout1, "field 'mHeaderLayout1'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    // The description names both the field and the handler, because list_msgflow is used both as a
    // field and as the item-click source.
    view = finder.findRequiredView(source, R.id.list_msgflow, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.list_msgflow, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The four listener arguments are passed unchanged to the activity's onItemClick.
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvHeadImage'");
    target.mIvHeadImage = finder.castView(view, R.id.iv_image, "field 'mIvHeadImage'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_topic_num, "field 'mTvTopicNum'");
    target.mTvTopicNum = finder.castView(view, R.id.tv_topic_num, "field 'mTvTopicNum'");
    view = finder.findRequiredView(source, R.id.tv_join_num, "field 'mTvJoinNum'");
    target.mTvJoinNum = finder.castView(view, R.id.tv_join_num, "field 'mTvJoinNum'");
    view = finder.findRequiredView(source, R.id.tv_guide, "field 'mTvGuide'");
    target.mTvGuide = finder.castView(view, R.id.tv_guide, "field 'mTvGuide'");
    view = finder.findRequiredView(source, R.id.type_hot, "field 'mTypeHot' and method 'onClick'");
    target.mTypeHot = finder.castView(view, R.id.type_hot, "field 'mTypeHot'");
    // DebouncingOnClickListener hands the click to doClick. Both tabs share target.onClick, which
    // tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.type_new, "field 'mTypeNew' and method 'onClick'");
    target.mTypeNew = finder.castView(view, R.id.type_new, "field 'mTypeNew'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Only the view fields are cleared here. The listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout1 = null;
    target.multiStateView = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mIvHeadImage = null;
    target.mTvDesc = null;
    target.mTvTopicNum = null;
    target.mTvJoinNum = null;
    target.mTvGuide = null;
    target.mTypeHot = null;
    target.mTypeNew = null;
    target.mScrollView = null;
  }
}
