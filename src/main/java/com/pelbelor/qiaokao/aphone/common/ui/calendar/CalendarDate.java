/*
 * Holds one calendar day with marked and disabled flags, and compares that day with today at
 * whole-day precision through java.util.Calendar, so month uses Calendar's zero-based numbering.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import java.util.Calendar;

public class CalendarDate {
    public int year;
    public int month;
    public int day;
    public boolean marked;
    public boolean disabled;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Returns a negative, zero or positive value when this date is before, equal to or after
     * today; both calendars are cleared before set, so time of day never affects the result.
     */
    public int compareToToday() {
        Calendar nowCal = Calendar.getInstance();
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
        nowCal.clear();
        //把时分秒去除，整天对比才准确
        nowCal.set(nowYear, nowMonth, nowDay);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.compareTo(nowCal);
    }

}
