/*
 * Wires the views of AccountRelatingActivity's layout into its fields and its click handler. bind
 * looks up each view by id in the source and casts it into the matching field. It also attaches a
 * click listener to four ids, and every listener calls the same onLoginClick, which tells the
 * sources apart by view id. unbind clears the six field references and leaves the listeners
 * attached to the views.
 */
package com.avoscloud.chat.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.util.ClearEditText;
import com.dalvolor.community.view.HeaderLayout;
import com.bradatia.R;

public class AccountRelatingActivity$$ViewBinder<T extends AccountRelatingActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header id comes from com.bradatia.R and the rest from com.dalvolor.community.R. Each
    // must resolve to a view in the inflated layout, because findRequiredView does not accept a
    // missing view, and the quoted string names the field in its error message.
    view = (View) finder.findRequiredView(source, R.id.headerLayout, "field 'mHeaderLayout'");
    target.mHeaderLayout = (HeaderLayout) finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.user_third_icon, "field 'mUserThirdIcon'");
    target.mUserThirdIcon = (ImageView) finder.castView(view, com.dalvolor.community.R.id.user_third_icon, "field 'mUserThirdIcon'");
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.user_third_name, "field 'mUserThirdName'");
    target.mUserThirdName = (TextView) finder.castView(view, com.dalvolor.community.R.id.user_third_name, "field 'mUserThirdName'");
    // This id is both a field and a click source, so the same view is cast into mCbDisplayPassword
    // and then given a listener.
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.cb_display_password, "field 'mCbDisplayPassword' and method 'onLoginClick'");
    target.mCbDisplayPassword = (CheckBox) finder.castView(view, com.dalvolor.community.R.id.cb_display_password, "field 'mCbDisplayPassword'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.activity_login_et_username, "field 'userNameView'");
    target.userNameView = (ClearEditText) finder.castView(view, com.dalvolor.community.R.id.activity_login_et_username, "field 'userNameView'");
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.activity_login_et_password, "field 'passwordView'");
    target.passwordView = (EditText) finder.castView(view, com.dalvolor.community.R.id.activity_login_et_password, "field 'passwordView'");
    // tv_relating_account only gets the listener, and no field holds it.
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.tv_relating_account, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.tv_register, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, com.dalvolor.community.R.id.btn_login_relating, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared, so the target cannot reach these views through its
   * fields after unbind.
   */
  public void unbind(T target) {
    target.mHeaderLayout = null;
    target.mUserThirdIcon = null;
    target.mUserThirdName = null;
    target.mCbDisplayPassword = null;
    target.userNameView = null;
    target.passwordView = null;
  }
}
