/*
 * Binds the question detail screen's views and click listeners onto a QuestionDetailActivity,
 * after the base activity's binder has handled its own fields. bind looks up each view in source
 * through the ButterKnife finder and casts it into the matching field. Optional lookups leave a
 * field null when the layout lacks that view, while required lookups fail and name the field or
 * method in the message. It also forwards answer-list item clicks to target.onItemClick and
 * collect-row clicks to target.onClick. unbind first lets the superclass clear its fields and then
 * nulls the same fields set here.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.DoDo_ListView;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.InterlocutionHeaderLayout;
import com.dalvolor.community.view.NoScrollGridView;
import com.kennyc.view.MultiStateView;

public class QuestionDetailActivity$$ViewBinder<T extends QuestionDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.qheaderLayout, null);
    target.mQuestionHeaderLayout = finder.castView(view, R.id.qheaderLayout, "field 'mQuestionHeaderLayout'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findOptionalView(source, R.id.photo_gridview, null);
    target.mImgGridView = finder.castView(view, R.id.photo_gridview, "field 'mImgGridView'");
    // The list view is looked up as required because a click method is bound to it, even though
    // the mListView field is marked @Nullable. The same view then serves both the field and the
    // item listener.
    view = finder.findRequiredView(source, R.id.listview, "method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All four AdapterView arguments are passed through unchanged, and the activity uses the
          // position as an index into its answer list.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_name, "field 'ivName'");
    target.ivName = finder.castView(view, R.id.iv_name, "field 'ivName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'ivDesc'");
    target.ivDesc = finder.castView(view, R.id.tv_content, "field 'ivDesc'");
    view = finder.findRequiredView(source, R.id.favorite_count, "field 'favoriteCount'");
    target.favoriteCount = finder.castView(view, R.id.favorite_count, "field 'favoriteCount'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect'");
    target.mIvCollect = finder.castView(view, R.id.iv_collect, "field 'mIvCollect'");
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.sv_main, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_main, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    // The collect row is stored in no field; only a click listener is attached to it.
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.lyt_collect, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here, in the same order they were bound; the listeners stay
   * attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mQuestionHeaderLayout = null;
    target.mHeaderLayout = null;
    target.mImgIcon = null;
    target.mImgGridView = null;
    target.mListView = null;
    target.ivName = null;
    target.ivDesc = null;
    target.favoriteCount = null;
    target.mIvCollect = null;
    target.ivTitle = null;
    target.multiStateView = null;
    target.mScrollView = null;
    target.mRefreshLayout = null;
    target.mTvTag = null;
  }
}
