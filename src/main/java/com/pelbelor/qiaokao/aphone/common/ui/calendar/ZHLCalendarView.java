/*
 * Pages through weeks or months with a three-page ViewPager that rests on the middle page.
 * prevWeeks, currentWeeks and nextWeeks hold the week lists for the three pages and are handed to
 * the pager adapter. Swiping to either edge shifts the lists one step, rebuilds the far list,
 * refreshes the adapter and jumps back to page 1 without animation, so paging never runs out. In
 * single-week mode each list holds one week, and in month mode every week of one month. Call setup
 * once; the month listener must be set before it to receive the initial call.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @desc: 日历
 */

public class ZHLCalendarView extends ViewPager {
    /**
     * True shows one week per page and false a whole month; it is passed to the pager adapter in
     * setup and changed through setSingleWeek.
     */
    public boolean singleWeek = true;
    /**
     * These three lists are cleared and refilled in place and never reassigned.
     */
    List<CalendarWeek> prevWeeks = new ArrayList<>(), currentWeeks = new ArrayList<>(), nextWeeks = new ArrayList<>();
    CalendarPagerAdapter pagerAdapter;
    /**
     * selectedYear and selectedMonth name the month in view; both at zero means nothing has been
     * chosen yet (see reload).
     */
    int selectedYear, selectedMonth, selectedDay;
    OnDateSelectedListener daySelectedListener;
    OnMonthChangedListener monthChangeListener;


    public ZHLCalendarView(@NonNull Context context) {
        super(context);
    }

    public ZHLCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //初始化
    public void setup() {
        // Keeps one page alive on each side of the middle page, so three children are attached,
        // which onMeasure and refreshCurrentMonth check for.
        setOffscreenPageLimit(1);

        Calendar calendar = Calendar.getInstance();

        //加载所有周
        reload(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        pagerAdapter = new CalendarPagerAdapter(getContext(), singleWeek, prevWeeks, currentWeeks, nextWeeks);
        setAdapter(pagerAdapter);
        // Starts on the middle page, so there is a page to swipe to in each direction.
        setCurrentItem(1, false);

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 2 means a forward swipe: current becomes previous, next becomes current,
                // and a fresh next list is built from the new current. For example, in month mode
                // on March, prev is February and next is April; after the swipe prev is March,
                // current April and the new next May.
                if (position == 2) {
                    //切换到下一页
                    prevWeeks.clear();
                    prevWeeks.addAll(currentWeeks);

                    currentWeeks.clear();
                    currentWeeks.addAll(nextWeeks);

                    fillNextWeeks(currentWeeks);

                    pagerAdapter.notifyDataSetChanged();
                    // Jumps back to the middle without animation, so the next swipe again has a
                    // neighbour on each side.
                    setCurrentItem(1, false);

                    //重置选择日期
                    selectedYear = currentWeeks.get(0).year;
                    selectedMonth = currentWeeks.get(0).month;
                    pagerAdapter.selectedDate = null;

                } else if (position == 0) {
                    //切换到上一页
                    nextWeeks.clear();
                    nextWeeks.addAll(currentWeeks);

                    currentWeeks.clear();
                    currentWeeks.addAll(prevWeeks);

                    fillPrevWeeks(currentWeeks);

                    pagerAdapter.notifyDataSetChanged();
                    setCurrentItem(1, false);

                    //重置选择日期
                    selectedYear = currentWeeks.get(0).year;
                    selectedMonth = currentWeeks.get(0).month;
                    pagerAdapter.selectedDate = null;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The selected fields are updated only when an outside day listener is set; without one,
        // taps leave them unchanged.
        pagerAdapter.setDayListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                if (null != daySelectedListener) {
                    daySelectedListener.onDateSelected(year, month, day);
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = day;
                }
            }
        });

        pagerAdapter.setMonthListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(int year, int month) {
                if (null != monthChangeListener) {
                    monthChangeListener.onMonthChanged(year, month);
                }
            }
        });
        // Reports the initial month; a month listener set after setup misses this call.
        if (null != monthChangeListener) {
            monthChangeListener.onMonthChanged(selectedYear, selectedMonth);
        }
    }

    /**
     * Builds currentWeeks. Single-week mode uses the week of the picked date if there is one.
     * Otherwise it uses today's week when today falls in selectedYear and selectedMonth, and else
     * the week holding the 1st. Year and month stored there come from
     * the fields, not the arguments.
     */
    public void loadWeeks(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        currentWeeks.clear();
        if (singleWeek) {
            if (isWeekSelected()) {
                calendar.clear();
                calendar.set(pagerAdapter.selectedDate.year, pagerAdapter.selectedDate.month, pagerAdapter.selectedDate.day);
                currentWeeks.add(new CalendarWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.WEEK_OF_YEAR)));
            } else {
                if (Calendar.getInstance().get(Calendar.MONTH) == selectedMonth
                        && Calendar.getInstance().get(Calendar.YEAR) == selectedYear) {
                    int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                    currentWeeks.add(new CalendarWeek(selectedYear, selectedMonth, week));
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    int week = calendar.get(Calendar.WEEK_OF_YEAR);
                    currentWeeks.add(new CalendarWeek(selectedYear, selectedMonth, week));
                }
            }
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Counts the weeks the month touches; for example, a 31-day month starting on a
            // Saturday spans 6 Sunday-first weeks. Stepping a week from the 1st five times lands
            // on the 36th, which is the next month's 5th, so that last entry carries the next
            // month's number.
            int count = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            for (int i = 0; i < count; i++) {
                currentWeeks.add(new CalendarWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.WEEK_OF_YEAR)));
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }
    }

    /**
     * Builds the list for the page before the given weeks: the preceding week in single-week mode,
     * otherwise every week of the preceding month. Only the first entry of the given list is read.
     */
    public void fillPrevWeeks(List<CalendarWeek> weeks) {
        prevWeeks.clear();
        int year = weeks.get(0).year;
        int month = weeks.get(0).month;
        int weekOfYear = weeks.get(0).week;

        if (singleWeek) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // A December week numbered 1 belongs to the next year's week numbering.
            calendar.set(Calendar.YEAR, month == Calendar.DECEMBER && weekOfYear == 1 ? year + 1 : year);
            calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
            // Calendar rolls across the year boundary, so stepping back from week 1 yields the
            // last week of the previous year.
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            prevWeeks.add(new CalendarWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.WEEK_OF_YEAR)));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            // Month arithmetic also rolls over: January (0) minus one becomes December of the
            // previous year.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int count = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            for (int i = 0; i < count; i++) {
                prevWeeks.add(new CalendarWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.WEEK_OF_YEAR)));
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }
    }

    /**
     * Mirror of fillPrevWeeks, one week or one month ahead instead of behind.
     */
    public void fillNextWeeks(List<CalendarWeek> weeks) {
        nextWeeks.clear();
        int year = weeks.get(0).year;
        int month = weeks.get(0).month;
        int weekOfYear = weeks.get(0).week;

        if (singleWeek) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // A December week numbered 1 belongs to the next year's week numbering.
            calendar.set(Calendar.YEAR, month == Calendar.DECEMBER && weekOfYear == 1 ? year + 1 : year);
            calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            nextWeeks.add(new CalendarWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.WEEK_OF_YEAR)));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int count = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
            for (int i = 0; i < count; i++) {
                nextWeeks.add(new CalendarWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.WEEK_OF_YEAR)));
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }
    }

    public void setOnCalendarDaySelectedListener(OnDateSelectedListener daySelectedListener) {
        this.daySelectedListener = daySelectedListener;
    }

    public void setOnCalendarMonthChangeListener(OnMonthChangedListener monthChangeListener) {
        this.monthChangeListener = monthChangeListener;
    }

    public void reload(int year, int month) {
        // A zero year and month mean "unset", so the arguments are used only on the first call;
        // afterwards reload keeps the stored selection.
        if (selectedMonth == 0 && selectedYear == 0) {
            selectedYear = year;
            selectedMonth = month;
        }
        loadWeeks(selectedYear, selectedMonth);

        fillPrevWeeks(currentWeeks);
        fillNextWeeks(currentWeeks);

        // pagerAdapter is null during the first reload from setup, which creates the adapter
        // afterwards.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            setCurrentItem(1, false);
        }
    }

    /**
     * Moves the pager to a given month and clears any picked date, so single-week mode shows
     * today's week or the week of the 1st. An unchanged year and month returns early without
     * calling the listener.
     */
    public void setYearMonth(int year, int month) {
        if (selectedYear == year && selectedMonth == month) {
            return;
        }
        selectedYear = year;
        selectedMonth = month;
        if (isWeekSelected()) {
            pagerAdapter.selectedDate = null;
        }
        loadWeeks(selectedYear, selectedMonth);

        fillNextWeeks(currentWeeks);
        fillPrevWeeks(currentWeeks);

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            setCurrentItem(1, false);
        }
        if (null != monthChangeListener) {
            monthChangeListener.onMonthChanged(year, month);
        }
    }

    /**
     * Only a real change reloads, and reload reuses selectedYear and selectedMonth, so the same
     * month stays in view.
     */
    public void setSingleWeek(boolean singleWeek) {
        if (this.singleWeek != singleWeek) {
            this.singleWeek = singleWeek;
            reload(selectedYear, selectedMonth);
        }
    }

    public boolean isSingleWeek() {
        return singleWeek;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the height to the page content: each page is measured with unbounded height. With
        // three pages attached, the height of the page built with notifyOnSelect is used;
        // otherwise the tallest page wins. Every child is cast to MonthView.
        int h = 0, limitH = 0, count = getChildCount();
        for (int i = 0; i < count; i++) {
            MonthView child = (MonthView) getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int currentH = child.getMeasuredHeight();
            if (currentH > h) {
                h = currentH;
            }
            if (child.notifyOnSelect) {
                limitH = child.getMeasuredHeight();
            }
        }
        if (h > 0) {
            if (count == 3) {
                setMeasuredDimension(getMeasuredWidth(), limitH);
            } else {
                setMeasuredDimension(getMeasuredWidth(), h);
            }
        }
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    /**
     * True while the adapter holds a picked date; swipes and setYearMonth set it back to null.
     */
    public boolean isWeekSelected() {
        return pagerAdapter != null && pagerAdapter.selectedDate != null;
    }

    public List<CalendarDate> getDays(int index) {
        // Indexes by child order, and the child must be a MonthView.
        MonthView monthView = (MonthView) getChildAt(index);
        return monthView.days;
    }

    public void notifyPageAdapter(int index) {
        MonthView monthView = (MonthView) getChildAt(index);
        monthView.adapter.notifyDataSetChanged();
    }

    /**
     * Re-requests lessons for child 1 only when three children are attached; MonthView skips the
     * request unless it was built with notifyOnSelect.
     */
    public void refreshCurrentMonth() {
        if (getChildCount() == 3) {
            if (getChildAt(1) == null) return;
            MonthView monthView = (MonthView) getChildAt(1);
            monthView.getMyLessonListHttp();
        }
    }
}
