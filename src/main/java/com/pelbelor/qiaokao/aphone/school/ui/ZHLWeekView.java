package com.pelbelor.qiaokao.aphone.school.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.c_2;

import java.util.Calendar;

/**
 * Week view.
 *
 */

public class ZHLWeekView extends WeekView {

    /**
     * Paints are built on first draw and kept for all later days.
     */
    Paint selectedPaint;
    Paint schemePaint;
    Paint textPaint;

    public ZHLWeekView(Context context) {
        super(context);
    }

    @Override
    protected boolean a(Canvas canvas, c_2 calendar, int x, boolean hasScheme) {
        if (selectedPaint == null) {
            selectedPaint = new Paint();
            selectedPaint.setAntiAlias(true);
        }
        selectedPaint.setColor(Color.parseColor("#FFB632"));
        // There is no y offset here, so the vertical centre is v/2 (40 when v=80). The radius is
        // 0.3 times min(w, v).
        canvas.drawCircle(x + w / 2, v / 2, (float) (Math.min(w, v) * 0.3), selectedPaint);
        return hasScheme;
    }

    @Override
    protected void a(Canvas canvas, c_2 calendar, int x) {
        if (schemePaint == null) {
            schemePaint = new Paint();
        }
        // Uses the static today field from ZHLMonthView, so both views compare against one value
        // set by whichever draws first.
        if (ZHLMonthView.today == null) {
            ZHLMonthView.today = new c_2();
            Calendar cal = Calendar.getInstance();
            ZHLMonthView.today.a(cal.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based; adding 1 gives 1 to 12.
            ZHLMonthView.today.b(cal.get(Calendar.MONTH)+1);
            ZHLMonthView.today.c(cal.get(Calendar.DATE));
        }
        if(calendar.c(ZHLMonthView.today)>=0) {
            schemePaint.setColor(Color.parseColor("#FA4A3E"));
        } else {
            schemePaint.setColor(Color.parseColor("#A4A7B0"));
        }
        // With w=100 and v=80, the 10 px dot is at x+75, 20.
        canvas.drawCircle(x + w / 4 * 3, v / 4, 10, schemePaint);
    }

    @Override
    protected void a(Canvas canvas, c_2 calendar, int x, boolean hasScheme, boolean isSelected) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(35);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        // The circle is drawn first, then the text, so the white text stays visible over it.
        if (calendar.e()) {
            a(canvas, calendar, x, hasScheme);
        }
        textPaint.setColor(Color.parseColor(
                isSelected || calendar.e() ? "#ffffff" : "#000000"));
        // Uses the same baseline centring as the month view. With top=-40 and bottom=10, the
        // baseline falls 15 below v/2.
        canvas.drawText(calendar.e() ? "今" : String.valueOf(calendar.c()),
                x + w / 2, v / 2 +
                        (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2 - textPaint.getFontMetrics().bottom, textPaint);

    }
}
