/*
 * Binds the class-list screen's views and listeners onto the activity and clears the view fields
 * on unbind. bind finds each required view in source, casts it into the matching activity field,
 * forwards search-box text changes to the activity's onTextChanged, and forwards debounced
 * left-button clicks to its onClick.
 */
package com.dalvolor.community.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class SchoolClassListActivity$$ViewBinder<T extends com.dalvolor.community.activity.SchoolClassListActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the base activity binder before this screen's own views are bound.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.exp_listview, "field 'mExpListView'");
    target.mExpListView = finder.castView(view, R.id.exp_listview, "field 'mExpListView'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    // One lookup of the search box serves as both the field value and the text-change source; only
    // onTextChanged is forwarded, and the before/after callbacks do nothing.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onTextChanged'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mExpListView = null;
    target.mTvSearch = null;
    target.mEtSearch = null;
    target.multiStateView = null;
  }
}
