/*
 * Binds the answer screen's text field, header and question title onto AnswerActivity after the
 * base binder has run, and clears those three fields again on unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class AnswerActivity$$ViewBinder<T extends AnswerActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    // The header is looked up as optional, matching its @Nullable field, so a layout without it
    // leaves the field null instead of failing the bind.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_question_title, "field 'mTvQuestionTitle'");
    target.mTvQuestionTitle = finder.castView(view, R.id.tv_question_title, "field 'mTvQuestionTitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtText = null;
    target.mHeaderLayout = null;
    target.mTvQuestionTitle = null;
  }
}
