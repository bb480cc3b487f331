/*
 * Binds the account-security screen's views into an AccountSecurityActivity and sends taps on five
 * row layouts to the activity's single onClick. The parent binder runs first, then each view is
 * looked up in source through the Finder and cast to its field's type. The quoted text passed with
 * each id is only used in the error ButterKnife raises when a required view is missing from the
 * layout. unbind clears the same fields that bind set, after the parent has cleared its own.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class AccountSecurityActivity$$ViewBinder<T extends AccountSecurityActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the fields declared on DoDoBaseActivity, so those are set before this
    // class touches the screen-specific views.
    super.bind(finder, target, source);

    View view;
    // The description string names the target field; if a field is renamed, this string no longer
    // matches it, although binding still works.
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.tv_tel_num, "field 'mTvTelNum'");
    target.mTvTelNum = finder.castView(view, R.id.tv_tel_num, "field 'mTvTelNum'");
    view = finder.findRequiredView(source, R.id.tv_bind_state, "field 'mTvBindState'");
    target.mTvBindState = finder.castView(view, R.id.tv_bind_state, "field 'mTvBindState'");
    view = finder.findRequiredView(source, R.id.iv_warmming, "field 'mIvWarmming'");
    target.mIvWarmming = finder.castView(view, R.id.iv_warmming, "field 'mIvWarmming'");
    view = finder.findRequiredView(source, R.id.iv_good, "field 'mIvGood'");
    target.mIvGood = finder.castView(view, R.id.iv_good, "field 'mIvGood'");
    view = finder.findRequiredView(source, R.id.iv_emial_warmming, "field 'mIvEmailWarmming'");
    target.mIvEmailWarmming = finder.castView(view, R.id.iv_emial_warmming, "field 'mIvEmailWarmming'");
    view = finder.findRequiredView(source, R.id.iv_emial_good, "field 'mIvEmailGood'");
    target.mIvEmailGood = finder.castView(view, R.id.iv_emial_good, "field 'mIvEmailGood'");
    view = finder.findRequiredView(source, R.id.is_bind_wechat, "field 'mIsBindWechat'");
    target.mIsBindWechat = finder.castView(view, R.id.is_bind_wechat, "field 'mIsBindWechat'");
    view = finder.findRequiredView(source, R.id.tv_wechat_desc, "field 'mTvWechatDesc'");
    target.mTvWechatDesc = finder.castView(view, R.id.tv_wechat_desc, "field 'mTvWechatDesc'");
    view = finder.findRequiredView(source, R.id.is_qq_bind, "field 'mIsBindQq'");
    target.mIsBindQq = finder.castView(view, R.id.is_qq_bind, "field 'mIsBindQq'");
    view = finder.findRequiredView(source, R.id.tv_qq_desc, "field 'mTvQqDesc'");
    target.mTvQqDesc = finder.castView(view, R.id.tv_qq_desc, "field 'mTvQqDesc'");
    // The five rows have no field of their own. Each gets a listener that passes the tapped view
    // to onClick, which tells the rows apart by view id.
    view = finder.findRequiredView(source, R.id.lyt_email, "method 'onClick'");
    // With DebouncingOnClickListener, a second tap that arrives before the first click has been
    // handled is dropped, so a quick double tap does not open two dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_mobile, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_bind_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_bind_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the eleven fields that bind assigned. The click listeners set on the row views
   * are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
    target.mTvTelNum = null;
    target.mTvBindState = null;
    target.mIvWarmming = null;
    target.mIvGood = null;
    target.mIvEmailWarmming = null;
    target.mIvEmailGood = null;
    target.mIsBindWechat = null;
    target.mTvWechatDesc = null;
    target.mIsBindQq = null;
    target.mTvQqDesc = null;
  }
}
