/*
 * Connects ChooseLabelActivity's view fields and listeners to the inflated layout, after the
 * parent binder has bound the base activity's views. bind looks up each view by id and casts it
 * into the target's field. It wires both label lists' item clicks and the search box's editor
 * action straight to the target's handlers, and unbind clears the same fields again.
 */
package com.dalvolor.community.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.DoDo_ListView;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

public class ChooseLabelActivity$$ViewBinder<T extends ChooseLabelActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is looked up as optional, so mHeaderLayout can be left null when the layout lacks
    // that id; the other views go through findRequiredView.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    // Both lists send item clicks to the same target.onItemClick, which tells them apart by the
    // AdapterView it receives.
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
    view = finder.findRequiredView(source, R.id.checked_listview, "field 'mCheckListView' and method 'onItemClick'");
    target.mCheckListView = finder.castView(view, R.id.checked_listview, "field 'mCheckListView'");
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
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onEditorAction'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // The target's return value is passed back so the text view knows whether the action was
          // consumed.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after unbinding drops the activity's references to views of the detached
    // layout.
    target.mHeaderLayout = null;
    target.mListView = null;
    target.mCheckListView = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.multiStateView = null;
  }
}
