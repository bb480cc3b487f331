/*
 * Binds the views of UserInfoUpdateActivity after the parent binder has bound its own, and clears
 * both fields on unbind. The text field is required. The header is optional, so a layout without
 * it leaves mHeaderLayout null instead of failing the bind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class UserInfoUpdateActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserInfoUpdateActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtText = null;
    target.mHeaderLayout = null;
  }
}
