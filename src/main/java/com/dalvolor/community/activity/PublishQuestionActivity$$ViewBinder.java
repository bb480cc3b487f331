/*
 * Binds PublishQuestionActivity's question field, subject label and word counter, after the parent
 * binder has bound the fields it shares with PublishBaseActivity. et_question and tv_subject are
 * optional lookups, so a layout without them does not fail here. tv_word_num is required. unbind
 * clears all three fields after the parent's.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PublishQuestionActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishQuestionActivity> extends com.dalvolor.community.activity.PublishBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Optional lookup with no description: a missing et_question view does not throw at this
    // point.
    view = finder.findOptionalView(source, R.id.et_question, null);
    target.mEtText = finder.castView(view, R.id.et_question, "field 'mEtText'");
    view = finder.findOptionalView(source, R.id.tv_subject, null);
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
    target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtText = null;
    target.tvSubject = null;
    target.mTvWordNum = null;
  }
}
