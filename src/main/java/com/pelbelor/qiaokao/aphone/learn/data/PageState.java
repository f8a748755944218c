/*
 * Mutable snapshot of paged loading, holding position, total, loaded count, page size, an error
 * code and a LoadState. The constructor takes state before errorCode, the reverse of the field
 * order, so callers must mind the argument order.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

public class PageState {

    public enum LoadState {
        SUCCESS, FAILURE, LOADING, UPDATE, NO_DATA;
    }

    /**
     * 当前进度情况
     */
    public int index;
    public int total;
    public int loadedCount;
    public int pageSize;
    public int errorCode;
    public LoadState state;

    public PageState(int index, int total, int loadedCount, int pageSize, LoadState state, int errorCode) {
        this.index = index;
        this.total = total;
        this.loadedCount = loadedCount;
        this.pageSize = pageSize;
        this.errorCode = errorCode;
        this.state = state;
    }
}
