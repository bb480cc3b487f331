/*
 * Wires the views of FindSiteActivity's layout into its fields after the base activity's own
 * bindings, and clears them again on unbind. bind looks up each view id in source, casts the view
 * to the field's type and assigns it. The list view also gets an item click listener that forwards
 * to the activity's onItemClick.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class FindSiteActivity$$ViewBinder<T extends com.dalvolor.community.activity.FindSiteActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  /**
   * The superclass binds first, so the base activity's fields are set before these. Each required
   * lookup throws if its id is absent from source, and the quoted string names the field in the
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    // The header is an optional lookup, so a layout without headerLayout leaves mHeaderLayout null
    // instead of failing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'mLlSearch'");
    target.mLlSearch = finder.castView(view, R.id.ll_search, "field 'mLlSearch'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview' and method 'onItemClick'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(android.widget.AdapterView<?> p0, View p1, int p2,
            long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_site_typelist, "field 'mLlSiteTypelist'");
    target.mLlSiteTypelist = finder.castView(view, R.id.ll_site_typelist, "field 'mLlSiteTypelist'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  /**
   * Nulls every field set in bind so the views are no longer referenced from here; the superclass
   * clears its own fields first.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEtSearch = null;
    target.mHeaderLayout = null;
    target.mTvSearch = null;
    target.mViewPager = null;
    target.mLlSearch = null;
    target.mTabs = null;
    target.mListview = null;
    target.mLlSiteTypelist = null;
    target.multiStateView = null;
  }
}
