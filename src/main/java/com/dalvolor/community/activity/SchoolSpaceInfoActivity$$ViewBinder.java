/*
 * Connects the views of the school space layout to the fields and click handlers of
 * SchoolSpaceInfoActivity, and releases those fields again. bind first lets the base binder handle
 * inherited views. It then looks up each id in source, casts the view and assigns it, and attaches
 * listeners that forward taps to the activity's onClick and onItemClick. unbind must follow bind,
 * and it clears only the field references, not the listeners.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

/**
 * T is bounded to the activity so every field and handler named below resolves on the target,
 * while the base binder covers the inherited members.
 */
public class SchoolSpaceInfoActivity$$ViewBinder<T extends SchoolSpaceInfoActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before any local lookup, so inherited bindings are already in place even if a lookup
    // below throws.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error built from the quoted description when the id is absent
    // from source, so every view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.stickyNavLayout, "field 'mStickyNavLayout'");
    target.mStickyNavLayout = finder.castView(view, R.id.stickyNavLayout, "field 'mStickyNavLayout'");
    view = finder.findRequiredView(source, R.id.top, "field 'mTopView'");
    target.mTopView = finder.castView(view, R.id.top, "field 'mTopView'");
    // The list view is both stored in a field and given an item listener that passes parent, view,
    // position and id straight to the activity's onItemClick.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.img_bg, "field 'mImgBg'");
    target.mImgBg = finder.castView(view, R.id.img_bg, "field 'mImgBg'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'mImgLogo'");
    target.mImgLogo = finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
    view = finder.findRequiredView(source, R.id.img_frame, "field 'mImgFrame'");
    target.mImgFrame = finder.castView(view, R.id.img_frame, "field 'mImgFrame'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    target.mTvTitleDesc = finder.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    view = finder.findRequiredView(source, R.id.img_right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = finder.castView(view, R.id.img_right_btn, "field 'mRightBtn'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick runs; the same
    // wrapper is used for the empty view, the network view and the left button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_mask, "field 'mTvMask'");
    target.mTvMask = finder.castView(view, R.id.tv_mask, "field 'mTvMask'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty' and method 'onClick'");
    target.mViewEmpty = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_network, "field 'mViewNetWork' and method 'onClick'");
    target.mViewNetWork = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The left button has no field, only a click handler, which is why unbind has nothing to clear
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

    // Nulling the references lets the views be collected after unbind; the listeners set in bind
    // stay attached to the views.
    target.mStickyNavLayout = null;
    target.mTopView = null;
    target.mListView = null;
    target.mImgBg = null;
    target.mImgLogo = null;
    target.mImgFrame = null;
    target.mTvTitle = null;
    target.mTvTitleDesc = null;
    target.mRightBtn = null;
    target.mRefreshLayout = null;
    target.mTvMask = null;
    target.mViewEmpty = null;
    target.mViewNetWork = null;
  }
}
