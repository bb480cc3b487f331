/*
 * Binds the comment screen's text field, header and counter by id and clears them again, running
 * the DoDoBaseActivity binder first in both directions.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class PublishCommentActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishCommentActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    // The header is looked up as optional, matching the @Nullable field, so a layout without it
    // leaves mHeaderLayout null instead of throwing. The text field and counter are still
    // required.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
    target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
  }

  @Override
  public void unbind(T target) {
    // The parent clears its own fields first, then these three are nulled so the activity no
    // longer holds the views.
    super.unbind(target);
    target.mEtText = null;
    target.mHeaderLayout = null;
    target.mTvWordNum = null;
  }
}
