/*
 * Binds the timetable screen's views to the fields of a ClassTimetableActivity and routes three of
 * those views' clicks to its onClick method. The parent binder's bind runs first, and then each
 * view is looked up by resource id, cast to the field's type and stored. The unbind method
 * reverses this by clearing every field this binder set, after the parent has cleared its own.
 * Bind must run before any code touches these fields, since they are all null until then.
 */
package com.dalvolor.community.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;
import com.kennyc.view.MultiStateView;

/**
 * Extends the base activity's binder, so each bind and unbind call also handles the fields
 * declared on DoDoBaseActivity.
 */
public class ClassTimetableActivity$$ViewBinder<T extends ClassTimetableActivity> extends DoDoBaseActivity$$ViewBinder<T> {
  /**
   * Looks each view up in source, stores it on target and attaches listeners; the quoted text
   * names the field or method and is only used in the error message when a view is missing or has
   * the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so base-class views are ready before this screen's views are
    // set.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing list fails at
    // bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    // The header is looked up as optional, so a layout without it leaves mHeaderLayout null
    // instead of throwing; the field is marked @Nullable to match.
    view = finder.findOptionalView(source, R.id.headerLayout, null);
    target.mHeaderLayout = finder.castView(view, R.id.headerLayout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    // This view is stored in a field and also gets a click listener, as the description string
    // records.
    view = finder.findRequiredView(source, R.id.ll_next_week, "field 'mLlNextWeek' and method 'onClick'");
    target.mLlNextWeek = finder.castView(view, R.id.ll_next_week, "field 'mLlNextWeek'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // moves the week once; doClick passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The previous-week control shares the same onClick handler, which tells it apart by view id.
    view = finder.findRequiredView(source, R.id.ll_previous_week, "field 'mLlPreviousWeek' and method 'onClick'");
    target.mLlPreviousWeek = finder.castView(view, R.id.ll_previous_week, "field 'mLlPreviousWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_week_start, "field 'mTvWeekStart'");
    target.mTvWeekStart = finder.castView(view, R.id.tv_week_start, "field 'mTvWeekStart'");
    view = finder.findRequiredView(source, R.id.tv_week_end, "field 'mTvWeekEnd'");
    target.mTvWeekEnd = finder.castView(view, R.id.tv_week_end, "field 'mTvWeekEnd'");
    // The back-to-current-week text is the third clickable view; all three go to the same
    // target.onClick.
    view = finder.findRequiredView(source, R.id.tv_back_cur_week, "field 'mTvBackCurWeek' and method 'onClick'");
    target.mTvBackCurWeek = finder.castView(view, R.id.tv_back_cur_week, "field 'mTvBackCurWeek'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Month labels for the first and last day of the shown week sit beside the start and end date
    // labels bound just above.
    view = finder.findRequiredView(source, R.id.tv_week_start_month, "field 'mTvWeekStartMonth'");
    target.mTvWeekStartMonth = finder.castView(view, R.id.tv_week_start_month, "field 'mTvWeekStartMonth'");
    view = finder.findRequiredView(source, R.id.tv_week_end_month, "field 'mTvWeekEndMonth'");
    target.mTvWeekEndMonth = finder.castView(view, R.id.tv_week_end_month, "field 'mTvWeekEndMonth'");
    // The five weekday containers run Monday to Friday; the activity changes their background to
    // highlight today's column.
    view = finder.findRequiredView(source, R.id.ll_mon, "field 'mLlMon'");
    target.mLlMon = finder.castView(view, R.id.ll_mon, "field 'mLlMon'");
    view = finder.findRequiredView(source, R.id.ll_tues, "field 'mLlTues'");
    target.mLlTues = finder.castView(view, R.id.ll_tues, "field 'mLlTues'");
    view = finder.findRequiredView(source, R.id.ll_wed, "field 'mLlWed'");
    target.mLlWed = finder.castView(view, R.id.ll_wed, "field 'mLlWed'");
    view = finder.findRequiredView(source, R.id.ll_thu, "field 'mLlThu'");
    target.mLlThu = finder.castView(view, R.id.ll_thu, "field 'mLlThu'");
    view = finder.findRequiredView(source, R.id.ll_fri, "field 'mLlFri'");
    target.mLlFri = finder.castView(view, R.id.ll_fri, "field 'mLlFri'");
    // Date labels for the five weekday columns, filled by the activity for the selected week.
    view = finder.findRequiredView(source, R.id.tv_monday_date, "field 'mTvMondayDate'");
    target.mTvMondayDate = finder.castView(view, R.id.tv_monday_date, "field 'mTvMondayDate'");
    view = finder.findRequiredView(source, R.id.tv_tues_date, "field 'mTvTuesDate'");
    target.mTvTuesDate = finder.castView(view, R.id.tv_tues_date, "field 'mTvTuesDate'");
    view = finder.findRequiredView(source, R.id.tv_wed_date, "field 'mTvWedDate'");
    target.mTvWedDate = finder.castView(view, R.id.tv_wed_date, "field 'mTvWedDate'");
    view = finder.findRequiredView(source, R.id.tv_thu_date, "field 'mTvThuDate'");
    target.mTvThuDate = finder.castView(view, R.id.tv_thu_date, "field 'mTvThuDate'");
    view = finder.findRequiredView(source, R.id.tv_fri_date, "field 'mTvFriDate'");
    target.mTvFriDate = finder.castView(view, R.id.tv_fri_date, "field 'mTvFriDate'");
    // Weekday-name labels; the activity recolours these along with the date labels when marking
    // today.
    view = finder.findRequiredView(source, R.id.tv_mon_week, "field 'mTvMonWeek'");
    target.mTvMonWeek = finder.castView(view, R.id.tv_mon_week, "field 'mTvMonWeek'");
    view = finder.findRequiredView(source, R.id.tv_tues_week, "field 'mTvTuesWeek'");
    target.mTvTuesWeek = finder.castView(view, R.id.tv_tues_week, "field 'mTvTuesWeek'");
    view = finder.findRequiredView(source, R.id.tv_wed_week, "field 'mTvWedWeek'");
    target.mTvWedWeek = finder.castView(view, R.id.tv_wed_week, "field 'mTvWedWeek'");
    view = finder.findRequiredView(source, R.id.tv_thu_week, "field 'mTvThuWeek'");
    target.mTvThuWeek = finder.castView(view, R.id.tv_thu_week, "field 'mTvThuWeek'");
    view = finder.findRequiredView(source, R.id.tv_fri_week, "field 'mTvFriWeek'");
    target.mTvFriWeek = finder.castView(view, R.id.tv_fri_week, "field 'mTvFriWeek'");
  }

  /**
   * Clears every field that bind set, so the activity no longer refers to these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    // The parent clears the base-class fields before this binder clears its own.
    super.unbind(target);

    target.mListView = null;
    target.mHeaderLayout = null;
    target.multiStateView = null;
    target.mLlNextWeek = null;
    target.mLlPreviousWeek = null;
    target.mTvWeekStart = null;
    target.mTvWeekEnd = null;
    target.mTvBackCurWeek = null;
    target.mTvWeekStartMonth = null;
    target.mTvWeekEndMonth = null;
    target.mLlMon = null;
    target.mLlTues = null;
    target.mLlWed = null;
    target.mLlThu = null;
    target.mLlFri = null;
    target.mTvMondayDate = null;
    target.mTvTuesDate = null;
    target.mTvWedDate = null;
    target.mTvThuDate = null;
    target.mTvFriDate = null;
    target.mTvMonWeek = null;
    target.mTvTuesWeek = null;
    target.mTvWedWeek = null;
    target.mTvThuWeek = null;
    target.mTvFriWeek = null;
  }
}
