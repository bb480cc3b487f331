/*
 * Binds the homework screen's pager, header, tab strip and multi-state container after the base
 * binder runs, and nulls them on unbind. The pager and tab strip are required, so binding fails
 * when their ids are missing. The header and multi-state container are optional and become null
 * instead.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.PagerSlidingTabStrip;
import com.kennyc.view.MultiStateView;

public class HomeWorkActivity$$ViewBinder<T extends com.dalvolor.community.activity.HomeWorkActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the views be released after the activity is unbound.
    super.unbind(target);

    target.mViewPager = null;
    target.mHeaderLayout = null;
    target.mTabs = null;
    target.multiStateView = null;
  }
}
