/*
 * Callback that receives the year and month when a month grid reports a month change.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

public interface OnMonthChangedListener {
    void onMonthChanged(int year, int month);
}
