/*
 * Binds the answer-detail screen's widgets to the fields of an AnswerDetailActivity and routes
 * their clicks and list-item taps to its onClick and onItemClick handlers. bind must run after the
 * layout is set, and unbind clears the same fields afterwards. Both methods call the base binder
 * first, so the parent class's views are handled in the same pass.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

/**
 * The type parameter lets the same binder serve AnswerDetailActivity and any subclass of it,
 * because every assignment goes through target's package-visible fields.
 */
public class AnswerDetailActivity$$ViewBinder<T extends AnswerDetailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * Each required lookup fails at once if the id is missing from source, and the description
   * string names the field or method for that failure; castView converts the found View to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so that views declared in DoDoBaseActivity are bound before this class's own
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvZan' and method 'onClick'");
    target.tvZan = finder.castView(view, R.id.tv_like, "field 'tvZan'");
    // ButterKnife's debouncing listener drops a click that comes too quickly after another, so
    // doClick reaches target.onClick at most once per rapid burst.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_comment_list, "field 'mLytCommentList' and method 'onClick'");
    target.mLytCommentList = finder.castView(view, R.id.lyt_comment_list, "field 'mLytCommentList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dislike, "field 'tvZanCancel' and method 'onClick'");
    target.tvZanCancel = finder.castView(view, R.id.tv_dislike, "field 'tvZanCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_name, "field 'ivName'");
    target.ivName = finder.castView(view, R.id.iv_name, "field 'ivName'");
    view = finder.findRequiredView(source, R.id.iv_role, "field 'ivRole'");
    target.ivRole = finder.castView(view, R.id.iv_role, "field 'ivRole'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // The list view gets an item-click listener rather than a click listener; the four arguments
    // are passed unchanged to target.onItemClick.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    // web_content is looked up as optional, so when the layout lacks it mWebContent becomes null
    // instead of binding failing.
    view = finder.findOptionalView(source, R.id.web_content, null);
    target.mWebContent = finder.castView(view, R.id.web_content, "field 'mWebContent'");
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
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lyt_input, "field 'mLytInput'");
    target.mLytInput = finder.castView(view, R.id.lyt_input, "field 'mLytInput'");
    // lyt_comment only gets a click listener and is stored in no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.lyt_comment, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind set so the activity no longer holds these views; the listeners
   * attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mImgIcon = null;
    target.tvZan = null;
    target.mLytCommentList = null;
    target.tvZanCancel = null;
    target.ivName = null;
    target.ivRole = null;
    target.tvCommentCount = null;
    target.leftBtn = null;
    target.mScrollView = null;
    target.mListView = null;
    target.mWebContent = null;
    target.mInputBarBtnMotion = null;
    target.emotionPager = null;
    target.mInputBarLayoutEmotion = null;
    target.mRlEmoji = null;
    target.mEtText = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
    target.mLytInput = null;
  }
}
