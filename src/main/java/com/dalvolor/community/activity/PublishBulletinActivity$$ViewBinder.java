/*
 * Binds the bulletin screen's three views to its fields by id and clears them again. The parent
 * binder runs first in both bind and unbind, so the fields it handles are set and cleared along
 * with these.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class PublishBulletinActivity$$ViewBinder<T extends com.dalvolor.community.activity.PublishBulletinActivity> extends com.dalvolor.community.activity.PublishBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws with the quoted field name when the id is absent, so all three views
    // must exist in the layout; note the et_title view lands in the field named mTvTitle.
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.et_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_word_num, "field 'mTvWordNum'");
    target.mTvWordNum = finder.castView(view, R.id.tv_word_num, "field 'mTvWordNum'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Nulling each field after super.unbind drops the activity's references to its views once the
    // binding ends.
    target.mEtText = null;
    target.mTvTitle = null;
    target.mTvWordNum = null;
  }
}
