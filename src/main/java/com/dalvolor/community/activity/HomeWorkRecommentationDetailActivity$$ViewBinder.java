/*
 * Wires the homework feedback screen's views into the activity's fields and routes their clicks to
 * the activity's single onClick method. bind first lets the parent binder bind its own fields,
 * then looks up each id in source and casts it to the field's type; unbind later clears the same
 * fields. Most ids must exist in the layout, and the header is the one view allowed to be absent.
 * Every click listener installed here wraps onClick in ButterKnife's debouncing listener.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

/**
 * T is bounded by the activity type, so the binder can assign the activity's package-private
 * fields and call onClick on the target directly.
 */
public class HomeWorkRecommentationDetailActivity$$ViewBinder<T extends com.dalvolor.community.activity.HomeWorkRecommentationDetailActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's views are set before this subclass's
    // fields; unbind keeps the same order.
    super.bind(finder, target, source);

    View view;
    // findOptionalView returns null instead of failing when the id is absent, so mHeaderLayout may
    // be null. The other lookups use findRequiredView, which throws with the given description
    // when its id is missing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    // The description names both the field and the method, so a missing rb_like view reports both
    // bindings in its error.
    view = finder.findRequiredView(source, R.id.rb_like, "field 'mRbLike' and method 'onClick'");
    target.mRbLike = finder.castView(view, R.id.rb_like, "field 'mRbLike'");
    // DebouncingOnClickListener ignores a click that follows another too quickly and forwards the
    // rest to doClick. doClick passes the clicked view to the activity's onClick, which branches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_easy, "field 'mRbEasy' and method 'onClick'");
    target.mRbEasy = finder.castView(view, R.id.rb_easy, "field 'mRbEasy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_hard, "field 'mRbHard' and method 'onClick'");
    target.mRbHard = finder.castView(view, R.id.rb_hard, "field 'mRbHard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_very_hard, "field 'mRbVeryHard' and method 'onClick'");
    target.mRbVeryHard = finder.castView(view, R.id.rb_very_hard, "field 'mRbVeryHard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommendation_info, "field 'mTvRecommendationInfo'");
    target.mTvRecommendationInfo = finder.castView(view, R.id.tv_recommendation_info, "field 'mTvRecommendationInfo'");
    view = finder.findRequiredView(source, R.id.et_recommendation_desc, "field 'mEtRecommendationDesc'");
    target.mEtRecommendationDesc = finder.castView(view, R.id.et_recommendation_desc, "field 'mEtRecommendationDesc'");
    view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
    target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
    // The activity's initView later calls setOnClickListener on this same checkbox. A View keeps
    // only one click listener, so that later listener replaces the one set here.
    view = finder.findRequiredView(source, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion' and method 'onClick'");
    target.mInputBarBtnMotion = finder.castView(view, R.id.input_bar_btn_motion, "field 'mInputBarBtnMotion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
    target.mInputBarLayoutEmotion = finder.castView(view, R.id.input_bar_layout_emotion, "field 'mInputBarLayoutEmotion'");
    view = finder.findRequiredView(source, R.id.ll_homework_hard, "field 'mLlHomeworkHard'");
    target.mLlHomeworkHard = finder.castView(view, R.id.ll_homework_hard, "field 'mLlHomeworkHard'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'mEtDesc'");
    target.mEtDesc = finder.castView(view, R.id.et_desc, "field 'mEtDesc'");
    view = finder.findRequiredView(source, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
    target.emotionPager = finder.castView(view, R.id.input_bar_viewpager_emotin, "field 'emotionPager'");
    view = finder.findRequiredView(source, R.id.lyt_complete_time, "field 'mLytCompleteTime' and method 'onClick'");
    target.mLytCompleteTime = finder.castView(view, R.id.lyt_complete_time, "field 'mLytCompleteTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complete_time, "field 'tvCompleteTime'");
    target.tvCompleteTime = finder.castView(view, R.id.tv_complete_time, "field 'tvCompleteTime'");
    view = finder.findRequiredView(source, R.id.tv_homework_recommendation, "field 'mTvHomeworkRecommendation'");
    target.mTvHomeworkRecommendation = finder.castView(view, R.id.tv_homework_recommendation, "field 'mTvHomeworkRecommendation'");
    view = finder.findRequiredView(source, R.id.lyt_recommendation, "field 'mLytRecommendation'");
    target.mLytRecommendation = finder.castView(view, R.id.lyt_recommendation, "field 'mLytRecommendation'");
    // tv_back and iv_send are bound only for their click handlers; no field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity no longer references its views; the
   * click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mRbLike = null;
    target.mRbEasy = null;
    target.mRbHard = null;
    target.mRbVeryHard = null;
    target.mTvRecommendationInfo = null;
    target.mEtRecommendationDesc = null;
    target.mTvWordNum = null;
    target.mInputBarBtnMotion = null;
    target.mInputBarLayoutEmotion = null;
    target.mLlHomeworkHard = null;
    target.mEtDesc = null;
    target.emotionPager = null;
    target.mLytCompleteTime = null;
    target.tvCompleteTime = null;
    target.mTvHomeworkRecommendation = null;
    target.mLytRecommendation = null;
  }
}
