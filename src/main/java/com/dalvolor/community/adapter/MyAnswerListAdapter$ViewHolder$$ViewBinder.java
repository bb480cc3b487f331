/*
 * Binds the seven view fields of a MyAnswerListAdapter.ViewHolder (icon, question title, answer
 * text, time, agree, against and comment counts) to the views of an answer row. bind looks up each
 * id as an optional view and casts it into the field, and unbind sets the same fields back to
 * null.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class MyAnswerListAdapter$ViewHolder$$ViewBinder<T extends MyAnswerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup with no description: a missing id leaves its field null, matching the
    // holder's @Nullable fields.
    view = finder.findOptionalView(source, R.id.iv_icon, null);
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findOptionalView(source, R.id.tv_question_title, null);
    target.mTvQuestionTitle = finder.castView(view, R.id.tv_question_title, "field 'mTvQuestionTitle'");
    view = finder.findOptionalView(source, R.id.tv_my_answer, null);
    target.mTvMyAnswer = finder.castView(view, R.id.tv_my_answer, "field 'mTvMyAnswer'");
    view = finder.findOptionalView(source, R.id.tv_answer_time, null);
    target.mTvAnswerTime = finder.castView(view, R.id.tv_answer_time, "field 'mTvAnswerTime'");
    view = finder.findOptionalView(source, R.id.tv_agree_num, null);
    target.mTvAgreeNum = finder.castView(view, R.id.tv_agree_num, "field 'mTvAgreeNum'");
    view = finder.findOptionalView(source, R.id.tv_ageist_num, null);
    target.mTvAgeistNum = finder.castView(view, R.id.tv_ageist_num, "field 'mTvAgeistNum'");
    view = finder.findOptionalView(source, R.id.tv_comment_num, null);
    target.mTvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'mTvCommentNum'");
  }

  /**
   * Clears every field set in bind so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvQuestionTitle = null;
    target.mTvMyAnswer = null;
    target.mTvAnswerTime = null;
    target.mTvAgreeNum = null;
    target.mTvAgeistNum = null;
    target.mTvCommentNum = null;
  }
}
