/*
 * Copies views from the inflated layout into UserInfoActivity's fields and wires their clicks to
 * the activity. bind looks up each view in source by resource id and casts it into the matching
 * field. It then attaches debounced listeners that all forward to the activity's single onClick,
 * which switches on the view id. unbind clears the same eleven fields after the base class clears
 * its own. bind must run after the layout is inflated, because every lookup reads views from
 * source.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * The base binder runs first, so fields declared on DoDoBaseActivity are filled before this
   * class's own. The single local view is reused for every lookup below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lyt_main, "field 'mLytMain'");
    target.mLytMain = finder.castView(view, R.id.lyt_main, "field 'mLytMain'");
    // The header is looked up as optional with no description, so a layout without it leaves
    // mHeaderLayout null instead of failing, matching its @Nullable annotation. Each required
    // lookup fails with its quoted description when the id is absent.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    // The signature text is both a bound field and a click target, so one lookup serves both, and
    // its description names both.
    view = finder.findRequiredView(source, R.id.tv_autograph, "field 'mTvAutograph' and method 'onClick'");
    target.mTvAutograph = finder.castView(view, R.id.tv_autograph, "field 'mTvAutograph'");
    // The debouncing listener ignores further taps until the current one has been dispatched, so
    // one double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_local, "field 'mTvLocal'");
    target.mTvLocal = finder.castView(view, R.id.tv_local, "field 'mTvLocal'");
    view = finder.findRequiredView(source, R.id.iv_user_honor, "field 'mIvUserHonor'");
    target.mIvUserHonor = finder.castView(view, R.id.iv_user_honor, "field 'mIvUserHonor'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'mTvPage'");
    target.mTvPage = finder.castView(view, R.id.tv_page, "field 'mTvPage'");
    view = finder.findRequiredView(source, R.id.tv_hobby, "field 'mTvHobby'");
    target.mTvHobby = finder.castView(view, R.id.tv_hobby, "field 'mTvHobby'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'mTvCconstellation'");
    target.mTvCconstellation = finder.castView(view, R.id.tv_constellation, "field 'mTvCconstellation'");
    // The five row layouts from here on are click targets only, with no field, so they need no
    // castView and are not cleared in unbind.
    view = finder.findRequiredView(source, R.id.lyt_icon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_sex, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_birthday, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_page, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_hobby, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are set to null here; the click listeners set in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLytMain = null;
    target.mHeaderLayout = null;
    target.mUserIcon = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvAutograph = null;
    target.mTvLocal = null;
    target.mIvUserHonor = null;
    target.mTvPage = null;
    target.mTvHobby = null;
    target.mTvCconstellation = null;
  }
}
