/*
 * Binds the timetable row views into the fields of a TimeTableAdapter.ViewHolder and clears them
 * again. bind looks up seven view ids in the source and assigns each one to its matching holder
 * field. unbind sets all seven fields back to null.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class TimeTableAdapter$ViewHolder$$ViewBinder<T extends TimeTableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so a layout without this id leaves the field null instead of
    // throwing. This matches the @Nullable marks on the holder fields.
    view = finder.findOptionalView(source, R.id.tv_unit, null);
    target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    view = finder.findOptionalView(source, R.id.view_space, null);
    // The spacer is stored as a plain View, so unlike the TextView fields it needs no cast.
    target.mViewSpace = view;
    view = finder.findOptionalView(source, R.id.tv_mon_course, null);
    target.mTvMonCourse = finder.castView(view, R.id.tv_mon_course, "field 'mTvMonCourse'");
    view = finder.findOptionalView(source, R.id.tv_tues_course, null);
    target.mTvTuesCourse = finder.castView(view, R.id.tv_tues_course, "field 'mTvTuesCourse'");
    view = finder.findOptionalView(source, R.id.tv_wed_course, null);
    target.mTvWedCourse = finder.castView(view, R.id.tv_wed_course, "field 'mTvWedCourse'");
    view = finder.findOptionalView(source, R.id.tv_thu_course, null);
    target.mTvThuCourse = finder.castView(view, R.id.tv_thu_course, "field 'mTvThuCourse'");
    view = finder.findOptionalView(source, R.id.tv_fri_course, null);
    target.mTvFriCourse = finder.castView(view, R.id.tv_fri_course, "field 'mTvFriCourse'");
  }

  @Override public void unbind(T target) {
    target.mTvUnit = null;
    target.mViewSpace = null;
    target.mTvMonCourse = null;
    target.mTvTuesCourse = null;
    target.mTvWedCourse = null;
    target.mTvThuCourse = null;
    target.mTvFriCourse = null;
  }
}
