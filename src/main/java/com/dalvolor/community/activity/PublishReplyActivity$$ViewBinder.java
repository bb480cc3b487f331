/*
 * Binds PublishReplyActivity's reply field and its own header layout field, after the
 * DoDoBaseActivity binder has run. et_text is a required lookup. headerLayout is optional, so a
 * missing header view does not fail here. unbind clears both fields after the parent's.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class PublishReplyActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishReplyActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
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
