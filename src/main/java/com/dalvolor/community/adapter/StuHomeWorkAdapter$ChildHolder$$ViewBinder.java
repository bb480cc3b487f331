/*
 * Puts the views of one homework child row into the fields of StuHomeWorkAdapter.ChildHolder and
 * clears them again. findOptionalView leaves a field null when its id is not in the layout, rather
 * than throwing. castView gives each found view the field's type. ButterKnife finds this class by
 * its name when the ChildHolder constructor calls ButterKnife.bind.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class StuHomeWorkAdapter$ChildHolder$$ViewBinder<T extends StuHomeWorkAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.item_icon, null);
    target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
    view = finder.findOptionalView(source, R.id.child_name, null);
    target.mChildName = finder.castView(view, R.id.child_name, "field 'mChildName'");
    view = finder.findOptionalView(source, R.id.child_content, null);
    target.mChildContent = finder.castView(view, R.id.child_content, "field 'mChildContent'");
    view = finder.findOptionalView(source, R.id.child_desc, null);
    target.mChildDesc = finder.castView(view, R.id.child_desc, "field 'mChildDesc'");
    view = finder.findOptionalView(source, R.id.tv_tip, null);
    target.mChildTip = finder.castView(view, R.id.tv_tip, "field 'mChildTip'");
    view = finder.findOptionalView(source, R.id.iv_state, null);
    target.mIvState = finder.castView(view, R.id.iv_state, "field 'mIvState'");
    view = finder.findOptionalView(source, R.id.view_sapce, null);
    // The spacer is kept as a plain View, so it needs no cast.
    target.mViewSpace = view;
  }

  /**
   * Nulls every field that bind set, the spacer included.
   */
  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mChildName = null;
    target.mChildContent = null;
    target.mChildDesc = null;
    target.mChildTip = null;
    target.mIvState = null;
    target.mViewSpace = null;
  }
}
