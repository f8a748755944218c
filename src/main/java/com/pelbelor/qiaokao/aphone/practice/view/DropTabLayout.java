/*
 * Lays out a row of single-line text tabs, each given an equal share of the width, with a drawable
 * on each tab's right edge. setTabs builds the tab views from a list of titles. onMeasure caps
 * each tab's width at its share and takes the tallest tab as the height unless the height is
 * exact, and onLayout places each tab in its slot. A click stores the tab's index in selectedIndex
 * before calling the listener. closeTab, openTab and setSelectedTabText all act on that stored
 * index, so they affect the last clicked tab, or tab 0 before any click.
 */
package com.pelbelor.qiaokao.aphone.practice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;

import java.util.List;

/**
 * Tabs laid out evenly across the width, each with a drop-down indicator on the right.
 */
public class DropTabLayout extends ViewGroup {

    private Context context;
    private int textSize = 14;
    private int normalTextColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK;
    private int tabPadding;
    private int normalDrawableRes;
    private int selectedDrawableRes;
    /**
     * Index of the last clicked tab. It starts at 0 and only onTabClicked changes it; setTabs does
     * not reset it.
     */
    private int selectedIndex;

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    private OnTabClickListener tabClickListener;


    public DropTabLayout(Context context) {
        this(context, null);
    }

    public DropTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.readAttributes(attrs);
    }

    /**
     * Reads the custom attributes by position in the DropTabLayout styleable array and keeps each
     * field's default where an attribute is absent. The text size is read as a pixel dimension and
     * later applied in pixels. The TypedArray is recycled only after all six values have been
     * copied out.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropTabLayout);
        normalTextColor = array.getColor(0, normalTextColor);
        selectedTextColor = array.getColor(4, selectedTextColor);
        textSize = array.getDimensionPixelSize(3, this.textSize);
        tabPadding = array.getDimensionPixelSize(2, tabPadding);
        normalDrawableRes = array.getResourceId(1, normalDrawableRes);
        selectedDrawableRes = array.getResourceId(5, selectedDrawableRes);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureMode = MeasureSpec.getMode(heightMeasureSpec);

        int contentCount = getChildCount();
        if (contentCount > 0) {
            // Each tab may take at most an equal share of the width, so 360 px across 3 tabs
            // allows 120 px each. Longer titles are ellipsized at the end.
            int maxItemWidth = widthSize / contentCount;
            for (int i = 0; i < contentCount; i++) {
                // The cast assumes every child is a TextView, which holds for the children setTabs
                // adds.
                TextView tab = (TextView) getChildAt(i);
                tab.setMaxWidth(maxItemWidth);
            }
        }

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int measureHeight = heightSize;
        // An exact height spec is used as given. Otherwise the height is that of the tallest
        // measured tab, or 0 when there are no tabs.
        if (measureMode != MeasureSpec.EXACTLY) {
            int childHeight = 0;
            for (int i = 0; i < contentCount; i++) {
                childHeight = Math.max(childHeight, getChildAt(i).getMeasuredHeight());
            }
            measureHeight = childHeight;
        }
        setMeasuredDimension(widthSize, measureHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentCount = getChildCount();
        if (contentCount == 0) {
            return;
        }
        int contentHeight = getMeasuredHeight();
        // Each tab gets a slot of measuredWidth / count. Any remainder from the integer division
        // is left unused at the right.
        int gapSize = getMeasuredWidth() / contentCount;

        for (int i = 0; i < contentCount; i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Centres each tab vertically within the measured height.
            int heightPadding = (contentHeight - childHeight) / 2;
            // The first tab sits flush left in its slot, the last flush right, and the others are
            // centred. With 300 px and three 60 px tabs (slot width 100), they land at 0-60,
            // 120-180 and 240-300. A single tab takes the first branch and stays at the left.
            if (i == 0) {
                childView.layout(0, heightPadding, childWidth, heightPadding + childHeight);
            } else if (i == contentCount - 1) {
                childView.layout((i + 1) * gapSize - childWidth, heightPadding, (i + 1) * gapSize, heightPadding + childHeight);
            } else {
                int widthPadding = (gapSize - childWidth) / 2;
                childView.layout(gapSize * i + widthPadding, heightPadding, gapSize * i + widthPadding + childWidth, heightPadding + childHeight);
            }
        }
    }

    /**
     * Replaces all tabs with one TextView per title; null clears the row and adds nothing. Each
     * new tab starts in the selected look, with selectedTextColor and selectedDrawableRes, until
     * closeTab is called while it is the selected tab.
     */
    public void setTabs(List<String> mTitles) {
        removeAllViews();
        if (mTitles == null) {
            return;
        }
        for (int i = 0; i < mTitles.size(); i++) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            TextView tab = new TextView(context);
            tab.setLayoutParams(layoutParams);
            tab.setSingleLine(true);
            tab.setMaxLines(1);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(selectedTextColor);
            tab.setCompoundDrawablePadding(dpToPx(3));
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedDrawableRes), null);
            tab.setText(mTitles.get(i));
            // Copies the loop index into a final local so the click lambda captures this tab's own
            // position.
            final int finalI = i;
            addView(tab);
            tab.setOnClickListener(v -> onTabClicked(finalI, v));
        }
    }

    @SensorsDataInstrumented
    private void onTabClicked(int index, View view) {
        selectedIndex = index;
        if (tabClickListener != null) {
            tabClickListener.onTabClick(selectedIndex);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Switches the tab at selectedIndex to the normal colour and drawable. At least one tab must
     * exist, because getChildAt returns null for an index out of range.
     */
    public void closeTab() {
        TextView tab = (TextView) getChildAt(selectedIndex);
        tab.setTextColor(normalTextColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalDrawableRes), null);
    }

    /**
     * Restores the selected colour and drawable on the tab at selectedIndex, the same look setTabs
     * gives every new tab.
     */
    public void openTab() {
        TextView tab = (TextView) getChildAt(selectedIndex);
        tab.setTextColor(selectedTextColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedDrawableRes), null);
    }

    public void setSelectedTabText(String title) {
        TextView tab = (TextView) getChildAt(selectedIndex);
        tab.setText(title);
    }

    /**
     * Changes the text of any tab by position without touching selectedIndex.
     */
    public void setTabText(int index, String title) {
        TextView tab = (TextView) getChildAt(index);
        tab.setText(title);
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    private int dpToPx(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 2.5 gives 7.5 + 0.5 = 8.0, so 8 px rather than 7.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()) + 0.5);
    }
}
