/*
 * Holds a row and column pair in public mutable fields; toString keeps Object's default form.
 */
package com.pelbelor.qiaokao.aphone.common.ui.calendar;

import androidx.annotation.NonNull;

public class CellPosition {
    public CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }
    public int row;
    public int column;

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
