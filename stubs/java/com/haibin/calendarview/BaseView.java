// Stand-in for haibin CalendarView's BaseView (library not served by Maven Central): a grid of day cells, seven a row,
// drawn through the subclass's callbacks; a tap selects the day through the CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    /** Cell size in pixels, set on layout. */
    protected int mItemWidth;
    protected int mItemHeight;
    protected final List<Calendar> mItems = new ArrayList<>();
    CalendarView host;

    public BaseView(Context context) {
        super(context);
        // Fixed at 56dp in this stub; the library takes the cell height from the calendar_height
        // attribute, which defaults to 56dp, so a layout that sets that attribute has no effect
        // here.
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    void setItems(List<Calendar> items) {
        mItems.clear();
        mItems.addAll(items);
        requestLayout();
        invalidate();
    }

    int rows() {
        return (mItems.size() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, rows() * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar selected = host == null ? null : host.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = calendar.isSameDay(selected);
            boolean hasScheme = calendar.hasScheme();
            boolean drawScheme = hasScheme;
            if (isSelected) {
                drawScheme = drawSelected(canvas, calendar, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                drawScheme(canvas, calendar, x, y);
            }
            drawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && host != null) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < mItems.size()) {
                host.onDayClick(mItems.get(index));
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
