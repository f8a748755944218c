/*
 * Callback that receives the year, month and day of a date picked in a month grid.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
