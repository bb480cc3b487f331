/*
 * Binds the email screen's input field, confirm button, success button and prompt label onto
 * BundlingEmailActivity after the base binder has run. Both buttons get a debounced listener that
 * forwards the clicked view to the target's single onClick, which tells them apart by id. unbind
 * clears all four fields.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class BundlingEmailActivity$$ViewBinder<T extends BundlingEmailActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = finder.castView(view, R.id.et_email, "field 'mEtEmail'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    // DebouncingOnClickListener drops taps that follow a handled one too closely, so a double tap
    // cannot trigger two bind requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_success, "field 'mBtnSuccess' and method 'onClick'");
    target.mBtnSuccess = finder.castView(view, R.id.btn_success, "field 'mBtnSuccess'");
    // This listener goes to the same target.onClick, which handles both button ids with one
    // branch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_input_email, "field 'mTvInputEmail'");
    target.mTvInputEmail = finder.castView(view, R.id.tv_input_email, "field 'mTvInputEmail'");
  }

  /**
   * Only the four view fields are cleared; the listeners remain on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtEmail = null;
    target.mBtnOk = null;
    target.mBtnSuccess = null;
    target.mTvInputEmail = null;
  }
}
