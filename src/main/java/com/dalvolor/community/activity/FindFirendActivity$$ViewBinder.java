/*
 * Connects FindFirendActivity's fields to its layout's views and wires its click handlers, after
 * the parent binder has handled the base class's views. headerLayout is looked up as optional;
 * every other view is required, and a missing one stops binding with an error. Taps on list rows
 * go to the activity's onItemClick. Taps on the three category containers go to its onClick, which
 * tells them apart by view id. unbind runs the parent's unbind and then sets each bound field back
 * to null.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class FindFirendActivity$$ViewBinder<T extends FindFirendActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Passing null as the description makes this lookup optional, so a layout without a header
    // leaves mHeaderLayout null instead of failing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_txz, "field 'mTvTxz'");
    target.mTvTxz = finder.castView(view, R.id.tv_txz, "field 'mTvTxz'");
    view = finder.findRequiredView(source, R.id.tv_tsr, "field 'mTvTsr'");
    target.mTvTsr = finder.castView(view, R.id.tv_tsr, "field 'mTvTsr'");
    view = finder.findRequiredView(source, R.id.tv_tj, "field 'mTvTj'");
    target.mTvTj = finder.castView(view, R.id.tv_tj, "field 'mTvTj'");
    // The description names both the field and the handler so an error message covers both uses of
    // this view.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // The four listener arguments are passed through unchanged, so the activity sees the same
        // adapter view, row view, position and id.
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.ll_select_type, "field 'mLlSelectType'");
    target.mLlSelectType = finder.castView(view, R.id.ll_select_type, "field 'mLlSelectType'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    // The listener is attached to the container views (lyt_*) rather than the TextViews stored
    // above, so a tap anywhere in a category cell counts. DebouncingOnClickListener filters rapid
    // repeated taps before they reach onClick.
    view = finder.findRequiredView(source, R.id.lyt_txz, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_tsr, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_tj, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the parent's unbind runs first for the base class's views.
   */
  public void unbind(T target) {
    super.unbind(target);
    target.mHeaderLayout = null;
    target.mTvTxz = null;
    target.mTvTsr = null;
    target.mTvTj = null;
    target.mListView = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mLlSelectType = null;
    target.multiStateView = null;
    target.mRefreshLayout = null;
  }
}
