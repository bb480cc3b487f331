/*
 * Fills ScanCodeActivity's optional header field by id after the parent binder runs, leaving it
 * null when the layout lacks that view, and clears it again on unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ScanCodeActivity$$ViewBinder<T extends com.dalvolor.community.activity.ScanCodeActivity> extends DoDoBaseActivity$$ViewBinder<T> {



  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
  }
}
