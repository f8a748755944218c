/*
 * Draws one row of the calendar library's week strip, with the same circles, scheme dots and text
 * as ZHLMonthView. The row has no y offset, so every vertical position is measured from the top of
 * the row. The current-date check and the today value come from ZHLMonthView's static members, so
 * both views colour scheme dots against the same date.
 */
package com.pelbelor.qiaokao.aphone.school.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;

import com.haibin.calendarview.Calendar;

/**
 * Week view.
 *
 */

public class ZHLWeekView extends WeekView {

    /**
     * Each paint is built on the first call that needs it and reused for the rest of the row.
     * Colours are reassigned on each draw.
     */
    Paint selectedPaint;
    Paint schemePaint;
    Paint textPaint;

    public ZHLWeekView(Context context) {
        super(context);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        if (selectedPaint == null) {
            selectedPaint = new Paint();
            selectedPaint.setAntiAlias(true);
        }
        selectedPaint.setColor(Color.parseColor("#FFB632"));
        // There is no y offset here, so the vertical centre is v/2 (40 when v=80). The radius is
        // 0.3 times min(mItemWidth, mItemHeight).
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, (float) (Math.min(mItemWidth, mItemHeight) * 0.3), selectedPaint);
        return hasScheme;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (schemePaint == null) {
            schemePaint = new Paint();
        }
        // Uses the static today field from ZHLMonthView, so both views compare against one value
        // set by whichever draws first on the current date.
        if (!ZHLMonthView.isTodayCurrent()) {
            // The library month is one-based, so the zero-based java.util.Calendar month gets one
            // added.
            ZHLMonthView.today = new Calendar();
            java.util.Calendar cal = java.util.Calendar.getInstance();
            ZHLMonthView.today.setYear(cal.get(java.util.Calendar.YEAR));
            ZHLMonthView.today.setMonth(cal.get(java.util.Calendar.MONTH)+1);
            ZHLMonthView.today.setDay(cal.get(java.util.Calendar.DATE));
        }
        // Days on or after today get a red dot. Past days get a grey one.
        if(calendar.compareTo(ZHLMonthView.today)>=0) {
            schemePaint.setColor(Color.parseColor("#FA4A3E"));
        } else {
            schemePaint.setColor(Color.parseColor("#A4A7B0"));
        }
        // The dot has a 10 px radius and sits three quarters across the cell and a quarter of the
        // row height down. With a 100x80 cell, it sits at (x+75, 20).
        canvas.drawCircle(x + mItemWidth / 4 * 3, mItemHeight / 4, 10, schemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(35);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        // The current day is circled before its text is drawn, whether or not it is selected.
        if (calendar.isCurrentDay()) {
            onDrawSelected(canvas, calendar, x, hasScheme);
        }
        textPaint.setColor(Color.parseColor(
                isSelected || calendar.isCurrentDay() ? "#ffffff" : "#000000"));
        // This uses the same baseline formula as the month view, measured from the row top. With
        // top -33 and bottom 9, the baseline is mItemHeight/2 + 12.
        canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                x + mItemWidth / 2, mItemHeight / 2 +
                        (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2 - textPaint.getFontMetrics().bottom, textPaint);

    }
}
