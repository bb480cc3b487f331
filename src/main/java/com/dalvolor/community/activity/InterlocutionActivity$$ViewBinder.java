/*
 * Attaches the question-and-answer screen's views to its activity's fields after the parent binder
 * has bound its own fields, and clears them on unbind.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.InterlocutionHeaderLayout;
import com.dalvolor.community.view.PagerSlidingTabStrip;

public class InterlocutionActivity$$ViewBinder<T extends com.dalvolor.community.activity.InterlocutionActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited fields are set before this class adds its
    // three.
    super.bind(finder, target, source);

    View view;
    // The header lookup is optional, so a layout without it leaves the field null. The pager and
    // the tabs are required, and the bind fails if either is absent.
    view = finder.findOptionalView(source, R.id.qheaderLayout, null);
    target.mQuestionHeaderLayout = finder.castView(view, R.id.qheaderLayout, "field 'mQuestionHeaderLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mQuestionHeaderLayout = null;
    target.mViewPager = null;
    target.mTabs = null;
  }
}
