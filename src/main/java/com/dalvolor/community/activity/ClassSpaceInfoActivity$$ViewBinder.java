/*
 * Binds the class space screen's views to its fields and wires its click handlers. bind first lets
 * the parent binder fill inherited fields, then looks up each required id in source, casts it to
 * the field's type and stores it on target. Two views forward clicks to target.onClick through a
 * debounced listener. unbind calls the parent, then clears every field this binder set, so bind
 * must run before any use of these fields.
 */
package com.dalvolor.community.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.PagerSlidingTabStrip;

public class ClassSpaceInfoActivity$$ViewBinder<T extends com.dalvolor.community.activity.ClassSpaceInfoActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure, so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<BGARefreshLayout>castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.top, "field 'mTopView'");
    target.mTopView = finder.<RelativeLayout>castView(view, R.id.top, "field 'mTopView'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mImgBg'");
    target.mImgBg = finder.<ImageView>castView(view, R.id.img_bg, "field 'mImgBg'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'mImgLogo'");
    target.mImgLogo = finder.<ImageView>castView(view, R.id.img_logo, "field 'mImgLogo'");
    view = finder.findRequiredView(source, R.id.img_frame, "field 'mImgFrame'");
    target.mImgFrame = finder.<ImageView>castView(view, R.id.img_frame, "field 'mImgFrame'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    target.mTvTitleDesc = finder.<TextView>castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.<PagerSlidingTabStrip>castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.tv_mask, "field 'mTvMask'");
    target.mTvMask = finder.<TextView>castView(view, R.id.tv_mask, "field 'mTvMask'");
    // One lookup serves both the field and the click handler, hence the combined description.
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = finder.<ImageView>castView(view, R.id.img_right_btn, "field 'mRightBtn'");
    // The debouncing wrapper drops repeat taps that arrive before it resets, so a double tap opens
    // one popup instead of two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty'");
    // Plain View fields need no cast.
    target.mViewEmpty = view;
    view = finder.findRequiredView(source, R.id.view_network, "field 'mViewNetWork'");
    target.mViewNetWork = view;
    // The back button has no field; only its listener is attached, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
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

    // Only the references on target are cleared; the listeners set in bind stay on the views.
    target.mRefreshLayout = null;
    target.mTopView = null;
    target.mImgBg = null;
    target.mImgLogo = null;
    target.mImgFrame = null;
    target.mTvTitle = null;
    target.mTvTitleDesc = null;
    target.mViewPager = null;
    target.mTabs = null;
    target.mTvMask = null;
    target.mRightBtn = null;
    target.mViewEmpty = null;
    target.mViewNetWork = null;
  }
}
