// Stand-in for the pickerview library (not served by any registry): only the members this app calls.
package com.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A wheel of deadline choices: position 0 is "无期限" (no deadline), position i (i >= 1) is the day
 * i - 1 days after today, up to the same day three months ahead. The listener hears the position
 * whenever the wheel settles on a new entry.
 */
public class TimePicker extends FrameLayout {

    public interface TimePickerListener {
        void onPick(int position);
    }

    private TimePickerListener listener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        NumberPicker wheel = new NumberPicker(context);
        String[] labels = labels();
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onPick(newVal);
                }
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
    }

    private static String[] labels() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 3);
        List<String> labels = new ArrayList<String>();
        labels.add("无期限");
        while (!day.after(end)) {
            labels.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels.toArray(new String[labels.size()]);
    }
}
