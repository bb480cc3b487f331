/*
 * Connects FeedbackActivity's fields to views in its inflated layout, after the parent binder has
 * handled the base class's views. bind looks up headerLayout as optional, so a missing view leaves
 * mHeaderLayout null. The text box and the word counter are required, so a missing one stops
 * binding with an error. unbind runs the parent's unbind and then sets all three fields back to
 * null.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
    target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
  }

  public void unbind(T target) {
    super.unbind(target);
    target.mHeaderLayout = null;
    target.mEtContent = null;
    target.mTvWordNum = null;
  }
}
