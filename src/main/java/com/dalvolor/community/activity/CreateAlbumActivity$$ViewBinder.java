/*
 * Binds the album-creation screen's views into CreateAlbumActivity's fields after the base binder
 * has bound its own. The list view is bound to a field and also gets its item-click listener here,
 * so taps reach the activity's onItemClick. unbind clears the three fields again.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class CreateAlbumActivity$$ViewBinder<T extends com.dalvolor.community.activity.CreateAlbumActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder,
      final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required lookup throws with this description if the layout lacks the view. The same view
    // then serves both the field and the listener.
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
    view = finder.findRequiredView(source, R.id.et_text, "field 'mEtText'");
    target.mEtText = finder.castView(view, R.id.et_text, "field 'mEtText'");
    // The header is an optional lookup, so a layout without it leaves mHeaderLayout null instead
    // of failing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mEtText = null;
    target.mHeaderLayout = null;
  }
}
