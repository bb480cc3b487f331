/*
 * Binds the two letter input fields of PublishInsideLetterActivity after the base activity's views
 * are bound, and clears them again on unbind. The body view goes to mEtText and the title view (id
 * et_title) goes to mTvTitle.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PublishInsideLetterActivity$$ViewBinder<T extends PublishInsideLetterActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, using the quoted field name in its message, if the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.et_title, "field 'mTvTitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtText = null;
    target.mTvTitle = null;
  }
}
