/*
 * ButterKnife binder for ListSysAlbumActivity. It binds the optional header and the required list
 * view and forwards item clicks on the list to the activity's onItemClick. unbind sets both fields
 * back to null.
 */
package com.dalvolor.community.view.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class ListSysAlbumActivity$$ViewBinder<T extends ListSysAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView gives null instead of failing when the layout has no headerLayout.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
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
    target.mHeaderLayout = null;
    target.mListView = null;
  }
}
