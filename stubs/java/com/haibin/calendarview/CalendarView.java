// Stand-in for haibin CalendarView (library not served by Maven Central): a month grid drawn by the MonthView class
// the layout names (attribute month_view, WeekView class in week_view); a tap selects a day, a sideways swipe turns
// the month, an upward/downward swipe folds the grid to the selected week and back; selection, month change and
// fold are reported to the listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private final BaseView monthView;
    private final BaseView weekView;
    private final GestureDetector gestures;
    private final Calendar today = new Calendar();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private Map<String, Calendar> schemes;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = copy(today);
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        // If month_view or week_view is not set, the library falls back to its DefaultMonthView
        // and DefaultWeekView. This stub instead draws plain day numbers for a missing month view
        // and has no week row at all, so vertical flings then do nothing.
        monthView = create(attrs == null ? null : attrs.getAttributeValue(null, "month_view"), context, true);
        weekView = create(attrs == null ? null : attrs.getAttributeValue(null, "week_view"), context, false);
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (weekView != null) {
            weekView.setVisibility(GONE);
            addView(weekView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (monthView.getVisibility() == VISIBLE) {
                        showMonth(shownYear, shownMonth + (vx < 0 ? 1 : -1));
                    }
                } else if (weekView != null) {
                    boolean open = vy > 0;
                    monthView.setVisibility(open ? VISIBLE : GONE);
                    weekView.setVisibility(open ? GONE : VISIBLE);
                    if (viewChangeListener != null) {
                        viewChangeListener.onViewChange(open);
                    }
                }
                return true;
            }
        });
        refresh();
    }

    private BaseView create(String className, Context context, boolean month) {
        BaseView view;
        if (className == null) {
            if (!month) {
                return null;
            }
            view = new DayNumberMonthView(context);
        } else {
            try {
                view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + className, e);
            }
        }
        view.host = this;
        return view;
    }

    /** The grid used when the layout names no month view: the day numbers, the selected one bold. */
    private static class DayNumberMonthView extends MonthView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DayNumberMonthView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            paint.setFakeBoldText(isSelected);
            paint.setColor(calendar.isCurrentMonth() ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mItemHeight / 2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean fling = gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || fling;
    }

    /** Year of today. */
    public int getCurYear() {
        return today.getYear();
    }

    /** Month (1 to 12) of today. */
    public int getCurMonth() {
        return today.getMonth();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The days the month grid shows, those of the neighbouring months included. */
    public List<Calendar> getCurrentMonthCalendars() {
        List<Calendar> list = new ArrayList<>();
        for (Calendar day : monthView.mItems) {
            list.add(copy(day));
        }
        return list;
    }

    /** Marks the days of the map (keyed by Calendar.toString()) with their schemes; other days lose theirs. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        refresh();
    }

    public void clearSchemeDate() {
        schemes = null;
        refresh();
    }

    /**
     * smoothScroll is ignored in this stub, which jumps straight to the month, whereas the library
     * animates its pager when it is true.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar target = new Calendar();
        target.setYear(year);
        target.setMonth(month);
        target.setDay(day);
        select(target, false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            post(() -> {
                if (selectListener != null) {
                    selectListener.onCalendarSelect(selected, false);
                }
            });
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    void onDayClick(Calendar day) {
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        selected = copy(day);
        showMonth(day.getYear(), day.getMonth());
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void showMonth(int year, int month) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        boolean changed = first.get(java.util.Calendar.YEAR) != shownYear
                || first.get(java.util.Calendar.MONTH) + 1 != shownMonth;
        shownYear = first.get(java.util.Calendar.YEAR);
        shownMonth = first.get(java.util.Calendar.MONTH) + 1;
        refresh();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    /** Builds six weeks from the Sunday on or before the first of the shown month, and the selected day's week. */
    private void refresh() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        // Weeks always start on Sunday here; the library moves the first column by its week_start
        // attribute.
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        monthView.setItems(days(c, 42));
        if (weekView != null) {
            c.clear();
            c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
            weekView.setItems(days(c, 7));
        }
        Calendar scheme = schemes == null ? null : schemes.get(selected.toString());
        selected.setScheme(scheme == null ? null : scheme.getScheme());
    }

    private List<Calendar> days(java.util.Calendar from, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++, from.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar day = new Calendar();
            day.setYear(from.get(java.util.Calendar.YEAR));
            day.setMonth(from.get(java.util.Calendar.MONTH) + 1);
            day.setDay(from.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == shownYear && day.getMonth() == shownMonth);
            day.setCurrentDay(day.isSameDay(today));
            Calendar scheme = schemes == null ? null : schemes.get(day.toString());
            day.setScheme(scheme == null ? null : scheme.getScheme());
            days.add(day);
        }
        return days;
    }

    private static Calendar copy(Calendar day) {
        Calendar c = new Calendar();
        c.setYear(day.getYear());
        c.setMonth(day.getMonth());
        c.setDay(day.getDay());
        c.setCurrentMonth(day.isCurrentMonth());
        c.setCurrentDay(day.isCurrentDay());
        c.setScheme(day.getScheme());
        return c;
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range, so it never calls onCalendarOutOfRange; the library calls
         * it for days outside its min and max.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isOpen);
    }
}
