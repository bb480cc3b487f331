/*
 * Binds the medal chooser's views for ButterKnife. The parent binder runs first; then each
 * required view is looked up by id in the source, stored in the matching field of the target, and
 * given a debounced click listener. That listener calls onMdealClick for the five medal rows, or
 * onClick for the two radio buttons and the left and right buttons. unbind clears the same eight
 * fields after the parent's unbind, so it assumes a matching bind came first.
 */
package com.dalvolor.community.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class ChooseMedalActivity$$ViewBinder<T extends ChooseMedalActivity> extends PublishBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder fills the inherited fields first; this subclass only adds its own views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id used
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.listview_pd, "field 'mListViewPd' and method 'onMdealClick'");
    target.mListViewPd = finder.castView(view, R.id.listview_pd, "field 'mListViewPd'");
    // The listener goes on the row container itself, so onMdealClick receives the container view,
    // not one of its children.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMdealClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_xy, "field 'mListViewXy' and method 'onMdealClick'");
    target.mListViewXy = finder.castView(view, R.id.listview_xy, "field 'mListViewXy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMdealClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_sx, "field 'mListViewSx' and method 'onMdealClick'");
    target.mListViewSx = finder.castView(view, R.id.listview_sx, "field 'mListViewSx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMdealClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_xq, "field 'mListViewXq' and method 'onMdealClick'");
    target.mListViewXq = finder.castView(view, R.id.listview_xq, "field 'mListViewXq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMdealClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview_sj, "field 'mListViewSj' and method 'onMdealClick'");
    target.mListViewSj = finder.castView(view, R.id.listview_sj, "field 'mListViewSj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMdealClick(p0);
      }
    });
    // multiStateView is only stored in a field; it gets no click listener.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onClick'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // left_btn and right_btn have no field; they are looked up only so the onClick listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields set in bind are nulled here; the click listeners stay attached to their
    // views.
    target.mListViewPd = null;
    target.mListViewXy = null;
    target.mListViewSx = null;
    target.mListViewXq = null;
    target.mListViewSj = null;
    target.multiStateView = null;
    target.button1 = null;
    target.button2 = null;
  }
}
