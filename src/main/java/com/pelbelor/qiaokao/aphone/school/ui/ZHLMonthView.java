/*
 * Draws each day cell of the calendar library's month grid: a filled circle for the selected day
 * and for the current day, a small dot in the upper right for days that carry a scheme, and the
 * day number, or one fixed character for the current day. Scheme dots are coloured by comparing
 * the cell's date with the static today field, which is rebuilt when it is null or stale and is
 * shared with ZHLWeekView. Each paint is created on first use and reused for later cells.
 */
package com.pelbelor.qiaokao.aphone.school.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;

import com.haibin.calendarview.Calendar;

/**
 * Month view drawing.
 *
 */

public class ZHLMonthView extends MonthView {
    /**
     * Each paint is created by the method that uses it on its first call; the colour is set again
     * on every draw.
     */
    Paint selectedPaint;
    Paint schemePaint;
    Paint textPaint;
    /**
     * Shared with ZHLWeekView, which fills and reads this same field. It is built while it is
     * still null or no longer holds the current date.
     */
    public static Calendar today;


    public ZHLMonthView(Context context) {
        super(context);
    }

    /**
     * Whether today is set and still holds the current date.
     */
    static boolean isTodayCurrent() {
        // java.util.Calendar months start at zero, so one is added before comparing with the
        // library month. For example, March gives 2, which becomes 3.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        return today != null && today.getYear() == cal.get(java.util.Calendar.YEAR)
                && today.getMonth() == cal.get(java.util.Calendar.MONTH) + 1
                && today.getDay() == cal.get(java.util.Calendar.DATE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        if (selectedPaint == null) {
            selectedPaint = new Paint();
            selectedPaint.setAntiAlias(true);
        }
        selectedPaint.setColor(Color.parseColor("#FFB632"));
        // The circle is centred in the cell. With width 100 and height 80, the centre is (x+50,
        // y+40) and the radius is 0.3*80 = 24.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, (float) (Math.min(mItemWidth, mItemHeight) * 0.3), selectedPaint);
        return hasScheme;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (schemePaint == null) {
            schemePaint = new Paint();
        }
        // This rebuilds today on first use or after the date has changed while the app is running.
        if (!isTodayCurrent()) {
            today = new Calendar();
            java.util.Calendar cal = java.util.Calendar.getInstance();
            today.setYear(cal.get(java.util.Calendar.YEAR));
            today.setMonth(cal.get(java.util.Calendar.MONTH)+1);
            today.setDay(cal.get(java.util.Calendar.DATE));
        }
        // Dates on or after today get a red dot. Earlier dates get a grey one.
        if(calendar.compareTo(today)>=0) {
            schemePaint.setColor(Color.parseColor("#FA4A3E"));
        } else {
            schemePaint.setColor(Color.parseColor("#A4A7B0"));
        }
        // The dot has a fixed radius of 10 px, at three quarters of the width and a quarter of the
        // height. With 100x80, it sits at (x+75, y+20).
        canvas.drawCircle(x + mItemWidth / 4 * 3, y + mItemHeight / 4, 10, schemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            // Centre alignment makes the x passed to drawText the horizontal centre of the text.
            textPaint.setTextSize(35);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        // The current day always gets the circle, even when it is not selected. It is drawn before
        // the text so the text stays on top.
        if (calendar.isCurrentDay()) {
            onDrawSelected(canvas, calendar, x, y, hasScheme);
        }
        // Text is white when it sits on a circle and black otherwise.
        textPaint.setColor(Color.parseColor(
                isSelected || calendar.isCurrentDay() ? "#ffffff" : "#000000"));
        // The baseline is the cell centre plus half the font height minus the bottom metric. With
        // top -33 and bottom 9, that is y + mItemHeight/2 + 21 - 9 = centre + 12, which centres
        // the glyphs vertically.
        canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                x + mItemWidth / 2, y + mItemHeight / 2 +
                        (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2 - textPaint.getFontMetrics().bottom, textPaint);
    }
}
