package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import java.util.Objects;

/**
 * One week row of the calendar: the year and month it is shown under and its week of the year.
 */
public class CalendarWeek {

    public int year;
    public int month;
    public int week;

    public CalendarWeek(int year, int month, int week) {
        this.year = year;
        this.month = month;
        this.week = week;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarWeek)) {
            return false;
        }
        CalendarWeek other = (CalendarWeek) o;
        return year == other.year && month == other.month && week == other.week;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, week);
    }
}
