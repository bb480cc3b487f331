/*
 * Binds the ViewPager and MultiStateView of UserMedalListActivity after the parent binder runs,
 * and nulls them on unbind. The pager is optional, matching its @Nullable field, so a missing
 * viewpager id leaves the field null. The multi-state view is required, and a missing one fails
 * the bind.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class UserMedalListActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserMedalListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.viewpager, null);
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.multiStateView = null;
  }
}
