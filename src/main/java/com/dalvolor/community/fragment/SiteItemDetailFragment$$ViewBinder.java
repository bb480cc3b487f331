/*
 * Looks up the content layout and the state view by id in the given source, casts them and stores
 * them in the fragment's fields; findRequiredView throws when an id is absent. unbind clears both
 * references so the views can be released.
 */
package com.dalvolor.community.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.kennyc.view.MultiStateView;

public class SiteItemDetailFragment$$ViewBinder<T extends SiteItemDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_content, "field 'mLytContent'");
    target.mLytContent = finder.castView(view, R.id.lyt_content, "field 'mLytContent'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    target.mLytContent = null;
    target.multiStateView = null;
  }
}
