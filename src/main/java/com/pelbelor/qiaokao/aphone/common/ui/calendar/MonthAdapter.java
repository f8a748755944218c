/*
 * Renders one day cell of a month grid. It hides days outside the selected day's month, shows
 * today as a highlighted "今" and highlights the marked day. It also draws a lesson dot under days
 * whose entry in the lesson list is present. Lessons are matched to cells purely by position, so
 * the list must line up index-for-index with the adapter's day list; setLessons swaps the list in
 * and redraws every cell.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter {
    /**
     * Per-cell lesson results, indexed like the adapter data; while it is null no dots are drawn.
     */
    List<RspMyLessonListResult> lessons;
    /**
     * Reference day for visibility; only its month field is compared, so its year plays no part.
     */
    CalendarDate selectedDay;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The base adapter is untyped, so every item is cast to CalendarDate and any other item
        // type fails here.
        bindDay(helper, (CalendarDate) item);
    }

    public MonthAdapter(int layoutResId, @Nullable List<CalendarDate> data, CalendarDate selectedDay) {
        super(layoutResId, data);
        this.selectedDay = selectedDay;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void bindDay(BaseViewHolder baseViewHolder, CalendarDate calendarDate) {
        TextView tvDay = baseViewHolder.getView(R.id.tv_day);
        View viewHasLesson = baseViewHolder.getView(R.id.view_has_lesson);
        // Days from neighbouring months keep their grid slot but turn invisible, so the
        // seven-column layout does not shift.
        if (calendarDate.month != selectedDay.month) {
            tvDay.setVisibility(View.INVISIBLE);
        } else {
            // Today wins over the marked state: if today is also the marked day it still shows "今"
            // rather than its number.
            if (calendarDate.compareToToday() == 0) {
                tvDay.setText("今");
                tvDay.setVisibility(View.VISIBLE);
                tvDay.setBackground(mContext.getResources().getDrawable(R.drawable.bg_calendar_today));
                tvDay.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                if (calendarDate.marked) {
                    tvDay.setVisibility(View.VISIBLE);
                    tvDay.setBackground(mContext.getResources().getDrawable(R.drawable.bg_calendar_today));
                    tvDay.setText("" + calendarDate.day);
                    tvDay.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    tvDay.setVisibility(View.VISIBLE);
                    tvDay.setText("" + calendarDate.day);
                    tvDay.setTextColor(Color.parseColor("#000000"));
                    // The background is cleared explicitly because a reused holder may still carry
                    // the highlight from an earlier day.
                    tvDay.setBackground(null);
                }
            }
        }
        if (calendarDate.month != selectedDay.month) {
            viewHasLesson.setVisibility(View.INVISIBLE);
            return;
        }
        // Dots show only when the list has exactly one entry per cell; for example, 35 cells need
        // 35 entries, and a list of 42 draws no dots at all.
        if (lessons != null && lessons.size() == getItemCount() && lessons.get(baseViewHolder.getAdapterPosition()) != null) {
            // Today and later days get the has-data style, and past days get the had-data style.
            if (calendarDate.compareToToday() >= 0) {
                viewHasLesson.setBackground(mContext.getResources().getDrawable(R.drawable.bg_calendar_has_data));
            } else {
                viewHasLesson.setBackground(mContext.getResources().getDrawable(R.drawable.bg_calendar_had_data));
            }
            viewHasLesson.setVisibility(View.VISIBLE);
        } else {
            viewHasLesson.setVisibility(View.INVISIBLE);
        }
    }

    public void setLessons(List<RspMyLessonListResult> lessonList) {
        lessons = lessonList;
        this.notifyDataSetChanged();
    }
}
