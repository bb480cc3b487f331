/*
 * Wires the album chooser's views to its fields and sends each list row tap to the activity's
 * onItemClick, after the parent binder has bound its own views. unbind clears the same three
 * fields. bind must therefore run before the activity uses these fields, and unbind drops the view
 * references once the screen is done with them.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ChooseAlbumActivity$$ViewBinder<T extends com.dalvolor.community.activity.ChooseAlbumActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The header is looked up as optional, so a layout without it leaves mHeaderLayout null
    // instead of failing. The state view and the list are required.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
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
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mListView = null;
  }
}
