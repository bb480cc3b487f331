/*
 * Binds PublishPhotoActivity's text field and word-count label to the views with ids et_text and
 * tv_word_num, after the parent binder has bound the fields it shares with PublishBaseActivity.
 * Both lookups are required, so ButterKnife throws at bind time if the layout lacks either one.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PublishPhotoActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishPhotoActivity> extends com.dalvolor.community.activity.PublishBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
    target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
  }

  /**
   * Clears the same two fields after the parent has cleared its own, so the activity holds no
   * views once it is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtText = null;
    target.mTvWordNum = null;
  }
}
