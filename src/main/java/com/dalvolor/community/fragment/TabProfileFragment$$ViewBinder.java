/*
 * Fills TabProfileFragment's view fields and click handling from a source holding its layout. bind
 * looks up each required view by resource id, casts it into the matching field of the target, and
 * then attaches a debouncing click listener to nine layout ids that all forward to the same
 * target.onClick. unbind clears the eight view fields again. bind must run before any of those
 * fields are read.
 */
package com.dalvolor.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;

public class TabProfileFragment$$ViewBinder<T extends TabProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs during ButterKnife.bind(this, view) in the fragment's onCreateView, so the fields are set
   * before onCreateView returns its view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string, naming the field, when the id is absent
    // from the source layout, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.user_icon, "field 'mUserIcon'");
    // castView converts the found View to the field's declared type, ImageView or TextView, and
    // reports the same description if the types do not match.
    target.mUserIcon = finder.castView(view, R.id.user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.iv_has_message, "field 'mTvHasMessage'");
    target.mTvHasMessage = finder.castView(view, R.id.iv_has_message, "field 'mTvHasMessage'");
    view = finder.findRequiredView(source, R.id.iv_has_notice, "field 'mTvHasNotice'");
    target.mTvHasNotice = finder.castView(view, R.id.iv_has_notice, "field 'mTvHasNotice'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_grade, "field 'mTvUserGrade'");
    target.mTvUserGrade = finder.castView(view, R.id.tv_user_grade, "field 'mTvUserGrade'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'mTvIntegral'");
    target.mTvIntegral = finder.castView(view, R.id.tv_integral, "field 'mTvIntegral'");
    view = finder.findRequiredView(source, R.id.tv_friend_num, "field 'mTvFriendNum'");
    target.mTvFriendNum = finder.castView(view, R.id.tv_friend_num, "field 'mTvFriendNum'");
    view = finder.findRequiredView(source, R.id.iv_user_honor, "field 'mIvUserHonor'");
    target.mIvUserHonor = finder.castView(view, R.id.iv_user_honor, "field 'mIvUserHonor'");
    // Only the listener is needed for these nine layout ids, because the target has no field for
    // them; each click hands the clicked view to onClick, which switches on its id.
    view = finder.findRequiredView(source, R.id.lyt_notice, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap opens only
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_space, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_collect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_interlocution, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_userinfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_medal, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // lyt_firend is spelled as it is in the layout and in the target's @OnClick list; all three
    // must match or the lookup fails.
    view = finder.findRequiredView(source, R.id.lyt_firend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mUserIcon = null;
    target.mTvHasMessage = null;
    target.mTvHasNotice = null;
    target.mTvUserName = null;
    target.mTvUserGrade = null;
    target.mTvIntegral = null;
    target.mTvFriendNum = null;
    target.mIvUserHonor = null;
  }
}
