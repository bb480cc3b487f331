/*
 * Binds ChangePwdActivity's header, visibility checkbox and three password fields after the parent
 * binder runs. Taps on the confirm view go through a debouncing listener to target.onClick, and
 * unbind clears the bound fields again.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is looked up as optional, so a layout without it leaves mHeaderLayout null
    // instead of failing. Every other view here is required.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.cb_is_visibility, "field 'mCbIsVisibility'");
    target.mCbIsVisibility = finder.castView(view, R.id.cb_is_visibility, "field 'mCbIsVisibility'");
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'mEtOldPassword'");
    target.mEtOldPassword = finder.castView(view, R.id.et_old_password, "field 'mEtOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword'");
    target.mEtNewPassword = finder.castView(view, R.id.et_new_password, "field 'mEtNewPassword'");
    view = finder.findRequiredView(source, R.id.et_repeat_password, "field 'mEtRepeatPassword'");
    target.mEtRepeatPassword = finder.castView(view, R.id.et_repeat_password, "field 'mEtRepeatPassword'");
    // The confirm view gets no field, only the click listener, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mCbIsVisibility = null;
    target.mEtOldPassword = null;
    target.mEtNewPassword = null;
    target.mEtRepeatPassword = null;
  }
}
