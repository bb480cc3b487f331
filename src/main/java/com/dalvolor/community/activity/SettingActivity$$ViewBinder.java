/*
 * Wires SettingActivity's layout views into its fields and routes eight clickable views to its
 * single onClick method, then clears the fields again on unbind. bind must run after the
 * activity's content view is set, because every lookup searches source for ids. The base binder's
 * bind and unbind run first, so inherited fields are handled before these. The header is looked up
 * as optional and may stay null, while every other id is required.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * Each required lookup passes a description that ButterKnife puts in its error message. A layout
   * missing, say, tv_version therefore fails at bind time naming field 'mTvVersion', rather than
   * failing later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookup: a layout without headerLayout leaves mHeaderLayout null instead of
    // throwing, which matches the @Nullable field.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_img_upload, "field 'mTvImgUpload'");
    target.mTvImgUpload = finder.castView(view, R.id.tv_img_upload, "field 'mTvImgUpload'");
    view = finder.findRequiredView(source, R.id.iv_save, "field 'mIvSave'");
    target.mIvSave = finder.castView(view, R.id.iv_save, "field 'mIvSave'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    view = finder.findRequiredView(source, R.id.iv_go_complete, "field 'mIvGoComplete'");
    target.mIvGoComplete = finder.castView(view, R.id.iv_go_complete, "field 'mIvGoComplete'");
    view = finder.findRequiredView(source, R.id.tv_go_complete, "field 'mTvGoComplete'");
    target.mTvGoComplete = finder.castView(view, R.id.tv_go_complete, "field 'mTvGoComplete'");
    view = finder.findRequiredView(source, R.id.tv_rubbish, "field 'mTvRubbish'");
    target.mTvRubbish = finder.castView(view, R.id.tv_rubbish, "field 'mTvRubbish'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.iv_have_new, "field 'mIvHaveNew'");
    target.mIvHaveNew = finder.castView(view, R.id.iv_have_new, "field 'mIvHaveNew'");
    view = finder.findRequiredView(source, R.id.tv_is_new, "field 'mTvIsNew'");
    target.mTvIsNew = finder.castView(view, R.id.tv_is_new, "field 'mTvIsNew'");
    // The eight click bindings below all call the same target.onClick, which tells them apart by
    // the clicked view's id.
    view = finder.findRequiredView(source, R.id.lyt_account, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks, from any debounced view, until the main
    // thread has handled the current one, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_notice, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_upload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_clean_rubbish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_space, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the ten view fields; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mTvImgUpload = null;
    target.mIvSave = null;
    target.mTvSave = null;
    target.mIvGoComplete = null;
    target.mTvGoComplete = null;
    target.mTvRubbish = null;
    target.mTvVersion = null;
    target.mIvHaveNew = null;
    target.mTvIsNew = null;
  }
}
