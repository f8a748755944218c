// Stand-in for Android-PickerView 4.x TimePickerView (library not served by Maven Central): NumberPicker wheels
// for the date fields the type switches on, kept inside the range; each turn reports the date to the change
// listener, returnData() to the select listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          int layoutRes, CustomListener customListener, boolean[] type, String[] labels,
                          boolean centerLabel, Calendar date, Calendar start, Calendar end, int textColor, int textSize) {
        super(context, layoutRes, customListener);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            // When centerLabel is false, this stub shows no label at all. The library then draws
            // the label after every item on the wheel.
            NumberPicker picker = addWheel(labels[i], centerLabel);
            picker.setWrapSelectorWheel(false);
            if (textColor != 0) {
                picker.setTextColor(textColor);
            }
            if (textSize > 0) {
                picker.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            final int index = i;
            picker.setOnValueChangedListener((p, oldValue, newValue) -> onWheel(index, newValue));
            pickers[i] = picker;
        }
        clampAndShow();
    }

    private void onWheel(int index, int value) {
        if (index == 1) {
            value -= 1;
        }
        if (index == 1 || index == 0) {
            // Keep the day inside the new month (31 Jan -> 28/29 Feb).
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        clampAndShow();
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void clampAndShow() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        // Only the year wheel takes its bounds from start and end here. Months, days and times
        // always span their full range, and a choice past a limit snaps back to it. The library
        // narrows those wheels in the boundary years.
        int[][] bounds = {
                {start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, current.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            pickers[i].setMinValue(bounds[i][0]);
            pickers[i].setMaxValue(bounds[i][1]);
            pickers[i].setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    /** Reports the date on the wheels to the select listener. */
    public void returnData() {
        if (selectListener != null) {
            // The view passed on is this stub's root layout. The library passes the view that was
            // clicked to confirm.
            selectListener.onTimeSelect(current.getTime(), root);
        }
    }
}
