/*
 * Connects the join-confirmation screen's views and its confirm button to the activity. After the
 * parent binder runs, seven view fields are filled. The confirm button gets a click handler that
 * forwards to the activity's onClick. Unbinding clears the seven fields but leaves the listener in
 * place.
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

public class JoinConfirmActivity$$ViewBinder<T extends com.dalvolor.community.activity.JoinConfirmActivity> extends com.dalvolor.community.activity.PublishBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every field lookup here is optional, so a missing view leaves its field null instead of
    // failing the bind.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, R.id.img_logo, null);
    target.mImgLogo = finder.castView(view, R.id.img_logo, "field 'mImgLogo'");
    view = finder.findOptionalView(source, R.id.tv_join, null);
    target.mTvJoin = finder.castView(view, R.id.tv_join, "field 'mTvJoin'");
    view = finder.findOptionalView(source, R.id.tv_join_tip, null);
    target.mTvJoinTip = finder.castView(view, R.id.tv_join_tip, "field 'mTvJoinTip'");
    view = finder.findOptionalView(source, R.id.tv_join_msg, null);
    target.mTvJoinMsg = finder.castView(view, R.id.tv_join_msg, "field 'mTvJoinMsg'");
    view = finder.findOptionalView(source, R.id.tv_subject, null);
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findOptionalView(source, R.id.lyt_subject, null);
    target.mLytSubject = finder.castView(view, R.id.lyt_subject, "field 'mLytSubject'");
    // Only the confirm button is required. If it is absent the bind fails, and the description
    // string is used in the error.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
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
    target.mImgLogo = null;
    target.mTvJoin = null;
    target.mTvJoinTip = null;
    target.mTvJoinMsg = null;
    target.tvSubject = null;
    target.mLytSubject = null;
  }
}
