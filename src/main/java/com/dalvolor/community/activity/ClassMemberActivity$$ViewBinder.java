/*
 * Connects ClassMemberActivity's fields to views found in source, after the DoDoBaseActivity
 * binder has done its own binding first. It also forwards text changes in the search field to the
 * activity. unbind clears each field that bind set.
 */
package com.dalvolor.community.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.PinnedHeaderExpandableListView;
import com.kennyc.view.MultiStateView;

public class ClassMemberActivity$$ViewBinder<T extends com.dalvolor.community.activity.ClassMemberActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required lookups fail with the quoted description when the view is missing. Optional ones,
    // such as the header and multiStateView, may yield null, and that null is still cast and
    // assigned.
    view = finder.findRequiredView(source, R.id.exp_listview, "field 'mExpListView'");
    target.mExpListView = finder.castView(view, R.id.exp_listview, "field 'mExpListView'");
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    // One view is both stored as mEtSearch and given a listener, so the description names the
    // field and the handler together.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onTextChanged'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findOptionalView(source, R.id.multiStateView, null);
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Runs after the base unbind and drops the activity's references to all five views it bound.
    target.mExpListView = null;
    target.mHeaderLayout = null;
    target.mTvSearch = null;
    target.mEtSearch = null;
    target.multiStateView = null;
  }
}
