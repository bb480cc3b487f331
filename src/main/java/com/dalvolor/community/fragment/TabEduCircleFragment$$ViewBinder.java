/*
 * Connects TabEduCircleFragment to its inflated layout. bind looks up each required view by id,
 * casts it into the matching field, and installs listeners that forward events to the fragment's
 * handler methods; unbind clears those fields again. The string passed with each lookup names the
 * field or method that needs the view, for use in the error raised when a required view is absent.
 * bind must run before any handler can fire, and after unbind the fragment sees null view fields.
 */
package com.dalvolor.community.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class TabEduCircleFragment$$ViewBinder<T extends com.dalvolor.community.fragment.TabEduCircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.segmentedGroup, "field 'segmentedGroup'");
    target.segmentedGroup = finder.castView(view, R.id.segmentedGroup, "field 'segmentedGroup'");
    // The search box is both stored and watched, and only onTextChanged is forwarded, so every
    // edit reaches the fragment's filter, including a programmatic setText.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.list_msgflow, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_msgflow, "field 'mListView'");
    // lv_header is cast to AdapterView so that a row tap forwards parent, row view, position and
    // id unchanged to the fragment.
    view = finder.findRequiredView(source, R.id.lv_header, "field 'mLvHeader' and method 'onItemClick'");
    target.mLvHeader = finder.castView(view, R.id.lv_header, "field 'mLvHeader'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.bar, "field 'mSideBar'");
    // btn_relation and btn_site get no field; both forward to the same onCheckedChanged, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_relation, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_site, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onCheckedChanged(p0, p1);
        }
      });
    // DebouncingOnClickListener calls doClick instead of onClick and drops a rapid repeat tap
    // before it reaches the fragment.
    view = finder.findRequiredView(source, R.id.right_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls only the fields assigned in bind; the listeners installed there are left on the views.
   */
  @Override public void unbind(T target) {
    target.segmentedGroup = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.multiStateView = null;
    target.mListView = null;
    target.mLvHeader = null;
    target.mSideBar = null;
  }
}
