/*
 * ButterKnife binder that wires ChooseSysPhotoActivity's header, photo grid and OK button to their
 * views and routes button clicks to the activity's onClick. It runs only after the base activity
 * binder has bound its own fields. unbind clears the same three fields after the base unbind.
 */
package com.dalvolor.community.view.album;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder;
import com.dalvolor.community.view.HeaderLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class ChooseSysPhotoActivity$$ViewBinder<T extends ChooseSysPhotoActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Optional lookup: a layout without headerLayout leaves the field null instead of failing.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    // Required lookups throw when the view is absent, and the quoted description is used in the
    // error.
    view = finder.findRequiredView(source, R.id.asset_grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.asset_grid, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClick'");
    target.mOkBtn = finder.castView(view, R.id.btn_ok, "field 'mOkBtn'");
    // DebouncingOnClickListener drops repeated clicks that arrive close together, so a burst of
    // taps does not call onClick several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mHeaderLayout = null;
    target.mGridView = null;
    target.mOkBtn = null;
  }
}
