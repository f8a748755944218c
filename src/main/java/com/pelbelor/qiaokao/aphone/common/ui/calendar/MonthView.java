/*
 * Shows a seven-column grid of the days in a given list of weeks, with one Sunday-first run of
 * seven dates per week. On construction it expands the weeks into days, picks the selected day and
 * wires clicks. When notifyOnSelect is set, it also fetches lessons for those weeks and posts the
 * selected day's lesson result on the default EventBus. The days list, the adapter data and the
 * lesson list share one indexing, so position p in each refers to the same date. A click re-marks
 * the tapped day and posts its lesson or an empty result.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.school.api.GetMyLessonsByWeekRequest;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetMyLesson;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends RecyclerView {
    /**
     * Backing list for the adapter, filled once in setup; marks are then changed on its elements
     * in place.
     */
    public List<CalendarDate> days = new ArrayList<>();
    Context context;
    List<CalendarWeek> weeks;
    MonthAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Starts as the requested date and is replaced by the matching element of days once
     * setSelectedDay finds one.
     */
    public CalendarDate selectedDay;
    OnDateSelectedListener daySelectedListener;
    OnMonthChangedListener monthChangeListener;
    public List<RspMyLessonListResult> lessons;
    /**
     * Gates the selection callbacks made during setup and the lesson request; click callbacks fire
     * whatever its value.
     */
    boolean notifyOnSelect;
    ReqGetMyLesson lessonRequest = new ReqGetMyLesson();

    public MonthView(@NonNull Context context, List<CalendarWeek> weeks, CalendarDate selectedDay, OnDateSelectedListener dayListener, @Nullable OnMonthChangedListener monthListener, boolean notifyOnSelect) {
        super(context);
        this.context = context;
        this.weeks = weeks;
        // Seven columns, one per weekday, so each week from buildWeekDays fills exactly one row.
        this.layoutManager = new GridLayoutManager(context, 7);
        this.selectedDay = selectedDay;
        this.daySelectedListener = dayListener;
        this.monthChangeListener = monthListener;
        this.notifyOnSelect = notifyOnSelect;
        setup();
    }

    private void setup() {
        for (CalendarWeek week : weeks) {
            days.addAll(buildWeekDays(week));
        }
        // Runs before the adapter is built, so the adapter receives the selectedDay this step
        // settles on.
        setSelectedDay(days);
        adapter = new MonthAdapter(R.layout.view_calendar_day, days,selectedDay);
        setAdapter(adapter);
        setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on hidden days from other months are ignored.
                if (((CalendarDate) adapter.getData().get(position)).month != selectedDay.month) {
                    return;
                }
                // Only one day is expected to be marked, so the loop stops at the first marked day
                // before the tapped day is marked.
                for (CalendarDate day : days) {
                    if (day.marked) {
                        day.marked = false;
                        break;
                    }
                }
                days.get(position).marked = true;
                adapter.notifyDataSetChanged();
                if (null != daySelectedListener) {
                    daySelectedListener.onDateSelected(days.get(position).year, days.get(position).month, days.get(position).day);
                }

                // Uses the same index lookup as the adapter; when no matching entry exists, an
                // empty RspMyLessonListResult is posted instead, so every in-month click posts a
                // result.
                if (lessons != null && lessons.size() == days.size() && lessons.get(position) != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(lessons.get(position));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RspMyLessonListResult());
                }
            }
        });
        // Called last, so the adapter already exists when the response calls setLessons on it.
        getMyLessonListHttp();
    }

    /**
     * Sets the year, then the week number, then day 1 (Calendar.SUNDAY), and lets Calendar resolve
     * them to a date. It then reads seven consecutive dates, so the list may cross a month or year
     * boundary.
     */
    private List<CalendarDate> buildWeekDays(CalendarWeek week) {
        List<CalendarDate> days = new ArrayList<>(7);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // A December week numbered 1 belongs to the next year's week numbering.
        calendar.set(Calendar.YEAR, week.month == Calendar.DECEMBER && week.week == 1 ? week.year + 1 : week.year);
        calendar.set(Calendar.WEEK_OF_YEAR, week.week);
        calendar.set(Calendar.DAY_OF_WEEK, 1);

        for (int i = 0; i < 7; i++) {
            days.add(new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * Tries four rules in order: the requested date, today, the 1st of a month, then the first
     * Monday. The first match wins and fires the callbacks when notifyOnSelect is set. If no day
     * in the grid matches, selectedDay keeps its previous value.
     */
    private void setSelectedDay(List<CalendarDate> days) {
        Calendar calendar = Calendar.getInstance();
        if (null != selectedDay) {
            //配置选中日期
            for (CalendarDate day : days) {
                if (day.year == selectedDay.year
                        && day.month == selectedDay.month
                        && day.day == selectedDay.day) {
                    day.marked = true;
                    selectedDay = day;
                    if (notifyOnSelect) {
                        if (null != daySelectedListener) {
                            daySelectedListener.onDateSelected(day.year, day.month, day.day);
                        }
                        if (monthChangeListener!=null){
                            monthChangeListener.onMonthChanged(selectedDay.year,selectedDay.month);
                        }
                    }
                    return;
                }
            }
        }
        //配置今天
        for (CalendarDate day : days) {
            if (day.compareToToday() == 0) {
                selectedDay = day;
                if (notifyOnSelect) {
                    if (null != daySelectedListener) {
                        daySelectedListener.onDateSelected(day.year, day.month, day.day);
                    }
                    if (monthChangeListener!=null){
                        monthChangeListener.onMonthChanged(selectedDay.year,selectedDay.month);
                    }
                }
                return;
            }
        }
        //配置1号
        for (CalendarDate day : days) {
            if (day.day == 1) {
                day.marked = true;
                selectedDay = day;
                if (notifyOnSelect) {
                    if (null != daySelectedListener) {
                        daySelectedListener.onDateSelected(day.year, day.month, day.day);
                    }
                    if (monthChangeListener!=null){
                        monthChangeListener.onMonthChanged(selectedDay.year,selectedDay.month);
                    }
                }
                return;
            }
        }
        //配置星期一
        for (CalendarDate day : days) {
            calendar.clear();
            calendar.set(day.year, day.month, day.day);
            // 2 is Calendar.MONDAY.
            if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                day.marked = true;
                selectedDay = day;
                if (notifyOnSelect) {
                    if (null != daySelectedListener) {
                        daySelectedListener.onDateSelected(day.year, day.month, day.day);
                    }
                    if (monthChangeListener!=null){
                        monthChangeListener.onMonthChanged(selectedDay.year,selectedDay.month);
                    }
                }
                return;
            }
        }
    }

    public void getMyLessonListHttp() {
        if (!notifyOnSelect) {
            return;
        }
        // The request starts from the first listed week, and count is one less than the number of
        // weeks; for example, five weeks send count 4.
        lessonRequest.year = weeks.get(0).year;
        lessonRequest.start_week = weeks.get(0).week;
        lessonRequest.count = weeks.size() - 1;
        RequestSender.send(new GetMyLessonsByWeekRequest().buildRequest(lessonRequest), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    lessons = (List<RspMyLessonListResult>) response.getData();
                    if (lessons == null) {
                        LogHelper.error("日历获取课程错误:返回值为null");
                        return;
                    }
                    // The field already holds the short list at this point, but click lookups
                    // require an exact size match and so fall back to an empty result.
                    if (lessons.size() < days.size()) {
                        LogHelper.error("日历获取课程错误:数据长度不足当前");
                        return;
                    }
                    adapter.setLessons(lessons);
                    if (notifyOnSelect) {
                        // Posts the lesson entry for the day chosen during setup, so subscribers
                        // receive the initial selection's data once it arrives.
                        if (lessons.get(days.indexOf(selectedDay)) != null)
                            org.greenrobot.eventbus.EventBus.getDefault().post(lessons.get(days.indexOf(selectedDay)));
                        else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RspMyLessonListResult());
                        }
                    }
                } else {
                    LogHelper.error("日历获取课程错误:" + response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                LogHelper.error("日历获取课程失败：" + error);
            }
        });
    }
}
