/*
 * Connects EntryLoginActivity's layout to its fields and click handlers. bind looks up each view
 * by id in the source and stores the five field-backed views on the target. It then attaches click
 * listeners that call back into the activity. The QQ, WeChat, password-checkbox and login-button
 * clicks all go to onLoginClick, which tells them apart by view id. The question and register
 * texts get their own handlers. unbind clears only the field references.
 */
package com.avoscloud.chat.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.util.ClearEditText;

public class EntryLoginActivity$$ViewBinder<T extends EntryLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every id used here
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.activity_login_et_username, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.activity_login_et_username, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.activity_login_et_password, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.activity_login_et_password, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'mIvQq' and method 'onLoginClick'");
    target.mIvQq = finder.castView(view, R.id.iv_qq, "field 'mIvQq'");
    // The debouncing listener filters out rapid repeat taps before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'mIvWechat' and method 'onLoginClick'");
    target.mIvWechat = finder.castView(view, R.id.iv_wechat, "field 'mIvWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_display_password, "field 'mCbDisplayPassword' and method 'onLoginClick'");
    target.mCbDisplayPassword = finder.castView(view, R.id.cb_display_password, "field 'mCbDisplayPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // The login button and the question and register texts have no field, so only a listener is
    // attached and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_login_btn_login, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_question, "method 'onQuestionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onQuestionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onRegisterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Listeners set in bind stay in place; only the references held by the activity are set to
    // null.
    target.userNameView = null;
    target.passwordView = null;
    target.mIvQq = null;
    target.mIvWechat = null;
    target.mCbDisplayPassword = null;
  }
}
