/*
 * Binds the guide pager field after the base binder runs and clears it on unbind. The lookup is
 * optional, so a missing viewpager id leaves the field null rather than failing.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class GuidePagesActivity$$ViewBinder<T extends com.dalvolor.community.activity.GuidePagesActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.viewpager, null);
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
  }
}
