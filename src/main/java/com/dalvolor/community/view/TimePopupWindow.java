package com.dalvolor.community.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.dalvolor.community.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Slide-up popup for picking a day and/or a time (per com.pickerview.TimePopupWindow.Type) between
 * the years and months set by setRange. Its buttons carry a tag: "submit" reports the picked time
 * to the OnTimeSelectListener and closes the popup; "cancel" closes it (subclasses may handle
 * other tags in onClick first).
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private OnTimeSelectListener mTimeSelectListener;

    public TimePopupWindow(Context context, com.pickerview.TimePopupWindow.Type type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_time, null);
        view.findViewById(R.id.btn_time_submit).setOnClickListener(this);
        view.findViewById(R.id.btn_time_cancel).setOnClickListener(this);
        mDatePicker = (DatePicker) view.findViewById(R.id.date_picker);
        mTimePicker = (TimePicker) view.findViewById(R.id.time_picker);
        mDatePicker.setVisibility(type == com.pickerview.TimePopupWindow.Type.HOURS_MINS ? View.GONE : View.VISIBLE);
        mTimePicker.setVisibility(type == com.pickerview.TimePopupWindow.Type.YEAR_MONTH_DAY ? View.GONE : View.VISIBLE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Days from the first of startMonth in startYear to the last of endMonth in endYear can be
     * picked (months 1 to 12). The picker starts on the last day of the range when today is after
     * it.
     */
    public void setRange(int startYear, int endYear, int startMonth, int endMonth) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(startYear, startMonth - 1, 1);
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(endYear, endMonth - 1, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The maximum first: a minimum after the old maximum would be refused.
        mDatePicker.setMaxDate(end.getTimeInMillis());
        mDatePicker.setMinDate(start.getTimeInMillis());
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag()) && mTimeSelectListener != null) {
            mTimeSelectListener.onTimeSelect(getTime());
        }
        dismiss();
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (mDatePicker.getVisibility() == View.VISIBLE) {
            c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), 0, 0);
        }
        if (mTimePicker.getVisibility() == View.VISIBLE) {
            c.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
            c.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        }
        return c.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
