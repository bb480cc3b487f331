/*
 * Wires a DiscussDetailActivity's views to its fields and sends list-item and click events to its
 * handlers. Each view is looked up by resource id through the given ButterKnife finder and cast to
 * the field's type. bind runs the parent binder first, so the base activity's views are bound
 * before these. unbind clears the same fields after the parent's unbind, so the activity keeps no
 * view references once unbound. Optional lookups may leave a field null when the layout lacks that
 * id; required lookups carry a description that the finder uses when the view is missing.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

/**
 * The type parameter lets one binder serve DiscussDetailActivity and any subclass, and lets it
 * reuse the base activity binder's bind and unbind.
 */
public class DiscussDetailActivity$$ViewBinder<T extends DiscussDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookups pass no description: if the inflated layout has no such id, the field is
    // simply set to null and binding goes on.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.web_content, null);
    target.mWebContent = finder.castView(view, R.id.web_content, "field 'mWebContent'");
    // Required lookups name the field they feed, so a missing id reports which field could not be
    // bound.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // The list view is looked up as required because it carries the item-click binding, which is
    // why the description names the method and not the field.
    view = finder.findRequiredView(source, R.id.listview, "method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findOptionalView(source, R.id.tv_name, null);
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findOptionalView(source, R.id.tv_tag, null);
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.iv_favorite, "method 'onClick'");
    target.ivfavorite = finder.castView(view, R.id.iv_favorite, "field 'ivfavorite'");
    // The debouncing listener forwards to doClick and ignores rapid repeat taps, so one tap runs
    // target.onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findOptionalView(source, R.id.tv_favorite_count, null);
    target.tvFavoriteCount = finder.castView(view, R.id.tv_favorite_count, "field 'tvFavoriteCount'");
    view = finder.findOptionalView(source, R.id.tv_comment_list, null);
    target.tvCommentList = finder.castView(view, R.id.tv_comment_list, "field 'tvCommentList'");
    view = finder.findOptionalView(source, R.id.tv_publish_time, null);
    target.tvPublishTime = finder.castView(view, R.id.tv_publish_time, "field 'tvPublishTime'");
    view = finder.findOptionalView(source, R.id.img_icon, null);
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.tv_discuss_title, "field 'tvDiscussTitle'");
    target.tvDiscussTitle = finder.castView(view, R.id.tv_discuss_title, "field 'tvDiscussTitle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findOptionalView(source, R.id.iv_like, null);
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.lyt_main, "field 'mLytContent'");
    target.mLytContent = finder.castView(view, R.id.lyt_main, "field 'mLytContent'");
    view = finder.findRequiredView(source, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
    target.mInputBarBtnMotion = finder.castView(view, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
    view = finder.findRequiredView(source, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
    target.emotionPager = finder.castView(view, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
    view = finder.findRequiredView(source, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
    target.mInputBarLayoutEmotion = finder.castView(view, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
    view = finder.findRequiredView(source, R.id.rl_emoji, "field 'mRlEmoji'");
    target.mRlEmoji = finder.castView(view, R.id.rl_emoji, "field 'mRlEmoji'");
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findRequiredView(source, R.id.lyt_input, "field 'mLytInput'");
    target.mLytInput = finder.castView(view, R.id.lyt_input, "field 'mLytInput'");
    // These four layouts get only a click listener and no field, so unbind has nothing to clear
    // for them. All of them reach the same onClick, which branches on the view id.
    view = finder.findRequiredView(source, R.id.lyt_comment_list, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_recommendation, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_comment, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_like, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears, in the same set as bind assigned, every field of this activity after the parent binder
   * has cleared its own fields.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared here. Listeners attached during bind are not removed
    // by this method.
    target.mHeaderLayout = null;
    target.mWebContent = null;
    target.mScrollView = null;
    target.mListView = null;
    target.tvName = null;
    target.mTvTag = null;
    target.ivfavorite = null;
    target.tvFavoriteCount = null;
    target.tvCommentList = null;
    target.tvPublishTime = null;
    target.mImgIcon = null;
    target.multiStateView = null;
    target.tvDiscussTitle = null;
    target.mRefreshLayout = null;
    target.ivLike = null;
    target.mLytContent = null;
    target.mInputBarBtnMotion = null;
    target.emotionPager = null;
    target.mInputBarLayoutEmotion = null;
    target.mRlEmoji = null;
    target.mEtText = null;
    target.mLytInput = null;
  }
}
