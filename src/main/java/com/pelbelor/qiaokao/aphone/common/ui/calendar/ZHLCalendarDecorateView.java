/*
 * Wraps the calendar pager in an inflated layout with a toggle area that switches it between
 * single-week and full-month display. Each tap inverts the mode through setSingleWeek, which
 * reloads the pages. The arrow then points down in single-week mode and up in month mode, and the
 * click is reported to the analytics helper.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;

public class ZHLCalendarDecorateView extends LinearLayout {
    ZHLCalendarView calendarView;
    RelativeLayout toggleArea;
    ImageView arrowIcon;

    public ZHLCalendarDecorateView(Context context) {
        super(context);
        bindViews();
    }

    public ZHLCalendarDecorateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ZHLCalendarDecorateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // Inflates into this view itself, so the lookups below search the inflated layout; all
        // three constructors run this, so every creation path gets the views and the listener.
        LayoutInflater.from(getContext()).inflate(R.layout.view_decorate_calendar_view, this);

        calendarView = findViewById(R.id.calendar_view);
        arrowIcon = findViewById(R.id.iv_model);
        toggleArea = findViewById(R.id.rl_model);
        toggleArea.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the public field directly but writes through the setter, so the pages are
                // rebuilt.
                calendarView.setSingleWeek(!calendarView.singleWeek);
                if (calendarView.isSingleWeek()) {
                    arrowIcon.setBackground(getContext().getResources().getDrawable(R.drawable.ic_notebook_arrow_down));
                } else {
                    arrowIcon.setBackground(getContext().getResources().getDrawable(R.drawable.ic_notebook_arrow_up));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public ZHLCalendarView getCalendarView() {
        return calendarView;
    }
}
