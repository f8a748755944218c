/*
 * Maps three scan entry points to codes 1 to 3 held in scanId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum ScanType {
    SCAN_LEARN(1),
    SCAN_ASSISTANT(2),
    SCAN_BOOK_DETAIL(3);

    public int scanId;

    ScanType(int scanId) {
        this.scanId = scanId;
    }

}
