/*
 * Wires the message screen's views and click handling onto a MessageActivity after the base binder
 * has run. The two indicator lines and the header are stored in fields, and both tab rows send
 * their clicks to the activity's onClick. unbind clears the same three fields so the activity
 * drops its view references.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class MessageActivity$$ViewBinder<T extends com.dalvolor.community.activity.MessageActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = view;
    // The header lookup is optional, so a layout without it leaves mHeaderLayout null instead of
    // failing, while the two lines and both tab rows must exist.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.lyt_item_2, "method 'onClick'");
    // The debouncing listener swallows repeated clicks that arrive in quick succession, so one tap
    // switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_item_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLine1 = null;
    target.mLine2 = null;
    target.mHeaderLayout = null;
  }
}
