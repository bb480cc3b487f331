/*
 * Connects the profile screen's eight text fields to views in its inflated layout, and later
 * disconnects them. bind first lets the parent binder fill the base activity's fields. It then
 * looks up each required id, casts the view to the field's type and stores it on the target.
 * unbind calls the parent and then nulls the same eight fields, so the fields can only be read
 * between bind and unbind.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class UserProfileActivity$$ViewBinder<T extends com.dalvolor.community.activity.UserProfileActivity> extends com.dalvolor.community.activity.DoDoBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted description when the id is absent from the layout,
    // so a missing view stops binding at that point instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_hobby, "field 'mTvHobby'");
    target.mTvHobby = finder.castView(view, R.id.tv_hobby, "field 'mTvHobby'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'mTvPage'");
    target.mTvPage = finder.castView(view, R.id.tv_page, "field 'mTvPage'");
    view = finder.findRequiredView(source, R.id.tv_autograph, "field 'mTvAutograph'");
    target.mTvAutograph = finder.castView(view, R.id.tv_autograph, "field 'mTvAutograph'");
    view = finder.findRequiredView(source, R.id.tv_constellation, "field 'mTvConstellation'");
    target.mTvConstellation = finder.castView(view, R.id.tv_constellation, "field 'mTvConstellation'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The order of clearing does not matter, because no field here depends on another.
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvAge = null;
    target.mTvBirthday = null;
    target.mTvHobby = null;
    target.mTvPage = null;
    target.mTvAutograph = null;
    target.mTvConstellation = null;
  }
}
