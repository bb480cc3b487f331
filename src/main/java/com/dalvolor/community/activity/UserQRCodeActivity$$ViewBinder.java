/*
 * Connects the QR code screen's seven views to their fields and sends taps on its two back
 * controls to the activity's onClick. bind runs the parent binder, then looks up each required id
 * and casts the view to the field's type. The views with ids left_btn and backbtn also get a click
 * listener. unbind calls the parent and nulls all seven fields.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class UserQRCodeActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserQRCodeActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lyt_main, "field 'mLytMain'");
    target.mLytMain = finder.castView(view, R.id.lyt_main, "field 'mLytMain'");
    view = finder.findRequiredView(source, R.id.user_rqcode, "field 'mUserRqcode'");
    target.mUserRqcode = finder.castView(view, R.id.user_rqcode, "field 'mUserRqcode'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    // The description names both the field and the onClick method, so a missing view reports both
    // bindings that depend on it.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = finder.castView(view, R.id.left_btn, "field 'mTvBack'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    // This second back control gets its own listener, so both ids end up in the same onClick
    // switch.
    view = finder.findRequiredView(source, R.id.backbtn, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = finder.castView(view, R.id.backbtn, "field 'mImgBack'");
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

    target.mLytMain = null;
    target.mUserRqcode = null;
    target.mUserIcon = null;
    target.mTvDesc = null;
    target.mTvBack = null;
    target.mTvUserName = null;
    target.mImgBack = null;
  }
}
