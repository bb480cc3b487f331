/*
 * Binds NoticeActivity's view fields by id and attaches its click handlers. bind first lets the
 * base binder bind the inherited fields, then looks up each view in source. Required lookups fail
 * with the quoted description when the id is absent, while headerLayout is looked up optionally.
 * Taps on three views all go to the single target.onClick, which must tell them apart by the view
 * it receives. unbind clears the same fields after the base unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = view;
    // The header is optional, so a layout without R.id.headerLayout leaves mHeaderLayout null
    // instead of failing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_dynamics_count, "field 'mTvDynamicsCount'");
    target.mTvDynamicsCount = finder.castView(view, R.id.tv_dynamics_count, "field 'mTvDynamicsCount'");
    view = finder.findRequiredView(source, R.id.tv_friend_apply_count, "field 'mTvFriendApplyCount'");
    target.mTvFriendApplyCount = finder.castView(view, R.id.tv_friend_apply_count, "field 'mTvFriendApplyCount'");
    view = finder.findRequiredView(source, R.id.ll_notice_opt, "field 'mLlNoticeOpt'");
    target.mLlNoticeOpt = finder.castView(view, R.id.ll_notice_opt, "field 'mLlNoticeOpt'");
    // This view is both stored in a field and given a listener, so the description names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.tv_remark_all, "field 'mTvRemarkAll' and method 'onClick'");
    target.mTvRemarkAll = finder.castView(view, R.id.tv_remark_all, "field 'mTvRemarkAll'");
    // The debouncing listener ignores taps that follow an accepted one too closely, so a quick
    // double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.not_read_num, "field 'mNotReadNum'");
    target.mNotReadNum = finder.castView(view, R.id.not_read_num, "field 'mNotReadNum'");
    // lyt_item_2 and lyt_item_1 are looked up only to attach listeners and are never stored, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.lyt_item_2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_item_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are reset to null. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLine1 = null;
    target.mLine2 = null;
    target.mHeaderLayout = null;
    target.mTvDynamicsCount = null;
    target.mTvFriendApplyCount = null;
    target.mLlNoticeOpt = null;
    target.mTvRemarkAll = null;
    target.mNotReadNum = null;
  }
}
