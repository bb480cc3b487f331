/*
 * Connects CircleListActivity's header and two layout fields to views in the given source and
 * sends clicks on four rows to the activity's single onClick, which switches on the view id. bind
 * runs the base binder first, and unbind nulls only the three fields after the base unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class CircleListActivity$$ViewBinder<T extends com.dalvolor.community.activity.CircleListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is optional and may be left null. The other four views are required, and binding
    // stops with the quoted description when one is absent.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.lyt_school, "field 'mLytSchool' and method 'onClick'");
    target.mLytSchool = finder.castView(view, R.id.lyt_school, "field 'mLytSchool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_class, "field 'mLytClass' and method 'onClick'");
    target.mLytClass = finder.castView(view, R.id.lyt_class, "field 'mLytClass'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The add-friend and site rows get click handling only. The activity keeps no field for them,
    // so unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.lyt_addfirend, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_site, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mLytSchool = null;
    target.mLytClass = null;
  }
}
