/*
 * Puts the views of one site list row into the fields of SiteListAdapter.ViewHolder and clears
 * them again. bind looks up each id with findOptionalView, so a view missing from the layout
 * leaves its field null instead of failing. castView then gives each found view the field's type,
 * and unbind sets every field back to null. ButterKnife finds this class by its name when the
 * holder's constructor calls ButterKnife.bind.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SiteListAdapter$ViewHolder$$ViewBinder<T extends SiteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_namne, null);
    target.mChildName = finder.castView(view, R.id.child_namne, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = finder.findOptionalView(source, R.id.child_number, null);
    target.mChildNumber = finder.castView(view, R.id.child_number, "field 'mChildNumber'");
    view = finder.findOptionalView(source, R.id.child_admin, null);
    target.mChildAdmin = finder.castView(view, R.id.child_admin, "field 'mChildAdmin'");
    view = finder.findOptionalView(source, R.id.view_line, null);
    // mLine is declared as a plain View, so the found view is stored without a cast.
    target.mLine = view;
  }

  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mChildDesc = null;
    target.mChildNumber = null;
    target.mChildAdmin = null;
    target.mLine = null;
  }
}
