/*
 * Binds the optional header view from the activity's layout into mHeaderLayout and sets it back to
 * null on unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class DoDoBaseActivity$$ViewBinder<T extends DoDoBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is optional, matching the field's @Nullable, so layouts without this id leave the
    // field null.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    target.mHeaderLayout = null;
  }
}
