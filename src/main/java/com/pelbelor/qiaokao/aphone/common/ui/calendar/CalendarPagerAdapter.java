/*
 * Serves three MonthView pages to a ViewPager, each built from its own week list: page 0 from
 * monthDays, page 1 from rangeDays and page 2 from markedDays. A date tapped on any page is stored
 * in selectedDate and then passed to dayListener. Only page 1 forwards month changes to
 * monthListener and receives selectedDate when it is built. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the ViewPager rebuild its pages, so a rebuilt page 1
 * picks up the latest selection.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter {
    Context context;

    List<CalendarWeek> markedDays;
    List<CalendarWeek> monthDays;
    List<CalendarWeek> rangeDays;
    boolean rangeMode;
    /**
     * The listener fields are read inside each page callback instead of being captured when the
     * page is created, so a listener set after the pages exist still receives events.
     */
    OnDateSelectedListener dayListener;
    OnMonthChangedListener monthListener;

    public CalendarPagerAdapter(Context context, boolean rangeMode, List<CalendarWeek> monthDays, List<CalendarWeek> rangeDays, List<CalendarWeek> markedDays) {
        this.context = context;
        this.rangeMode = rangeMode;
        this.monthDays = monthDays;
        this.rangeDays = rangeDays;
        this.markedDays = markedDays;
    }

    /**
     * Every page writes this on selection, but it is read only when page 1 is instantiated. An
     * existing page 1 does not show a newer value until it is recreated.
     */
    public CalendarDate selectedDate;

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MonthView monthView;
        switch (position) {
            case 0:
                monthView = new MonthView(context, monthDays, null, new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        selectedDate = new CalendarDate(year, month, day);
                        if (dayListener != null) {
                            dayListener.onDateSelected(year, month, day);
                        }
                    }
                }, null, false);

                break;
            case 1:
                monthView = new MonthView(context, rangeDays, selectedDate, new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        selectedDate = new CalendarDate(year, month, day);
                        if (dayListener != null) {
                            dayListener.onDateSelected(year, month, day);
                        }
                    }
                }, new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int year, int month) {
                        if (monthListener != null) {
                            monthListener.onMonthChanged(year, month);
                        }
                    }
                }, true);
                break;
            case 2:
                monthView = new MonthView(context, markedDays, null, new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        selectedDate = new CalendarDate(year, month, day);
                        if (dayListener != null) {
                            dayListener.onDateSelected(year, month, day);
                        }
                    }
                }, null, false);
                break;
            // Reached only for positions outside 0 to 2, which the fixed count of 3 keeps the
            // ViewPager from requesting. It falls back to a view built like page 1 but without the
            // month listener.
            default:
                Log.e("dime", "我是不可能进default");
                monthView = new MonthView(context, rangeDays, selectedDate, new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        selectedDate = new CalendarDate(year, month, day);
                        if (dayListener != null) {
                            dayListener.onDateSelected(year, month, day);
                        }
                    }
                }, null, false);
                break;
        }
        container.addView(monthView);
        return monthView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;

    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * 日期的回调监听
     */
    public void setDayListener(OnDateSelectedListener dayListener) {
        this.dayListener = dayListener;
    }

    /**
     * 年月的回调监听
     */
    public void setMonthListener(OnMonthChangedListener monthListener) {
        this.monthListener = monthListener;
    }
}
