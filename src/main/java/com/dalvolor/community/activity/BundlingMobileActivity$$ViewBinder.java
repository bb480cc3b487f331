/*
 * Connects BundlingMobileActivity's view fields and its click handling to a layout. bind first
 * lets the parent binder run. It then looks up six views by id, casts each into its field, and
 * sends the three tappable ones through debouncing listeners to the activity's single onClick.
 * unbind clears the same fields after the parent's unbind, so bind must run before the fields are
 * used.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class BundlingMobileActivity$$ViewBinder<T extends BundlingMobileActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with a message naming the field when the id is absent from the
    // source, so every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.et_mobil_num, "field 'mEtMobilNum'");
    target.mEtMobilNum = finder.castView(view, R.id.et_mobil_num, "field 'mEtMobilNum'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    // The debouncing listener drops a repeated tap that arrives before the previous one has been
    // handled. All three views share target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_success, "field 'mBtnSuccess' and method 'onClick'");
    target.mBtnSuccess = finder.castView(view, R.id.btn_success, "field 'mBtnSuccess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_check_code, "field 'mEtCheckCode'");
    target.mEtCheckCode = finder.castView(view, R.id.et_check_code, "field 'mEtCheckCode'");
    view = finder.findRequiredView(source, R.id.lyt_message_code, "field 'mLytMessageCode'");
    target.mLytMessageCode = finder.castView(view, R.id.lyt_message_code, "field 'mLytMessageCode'");
    view = finder.findRequiredView(source, R.id.tv_get_ecaptcha, "field 'mTvGetEcaptcha' and method 'onClick'");
    target.mTvGetEcaptcha = finder.castView(view, R.id.tv_get_ecaptcha, "field 'mTvGetEcaptcha'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtMobilNum = null;
    target.mBtnOk = null;
    target.mBtnSuccess = null;
    target.mEtCheckCode = null;
    target.mLytMessageCode = null;
    target.mTvGetEcaptcha = null;
  }
}
