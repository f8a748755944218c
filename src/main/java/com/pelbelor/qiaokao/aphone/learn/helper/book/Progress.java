package com.pelbelor.qiaokao.aphone.learn.helper.book;

/**
 * A position out of a total; also used as a [current, total) range.
 */
public class Progress {
    private int current;
    private int total;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
