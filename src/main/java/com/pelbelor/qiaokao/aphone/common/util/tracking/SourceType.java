/*
 * Maps four content sources to numeric codes 1 to 4 held in sourceId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum SourceType {
    SOURCE_SYNC_BOOK(1),
    SOURCE_TEACHING_BOOK(2),
    SOURCE_THEOREM(3),
    Source_MEMBER_CENTER(4);

    public int sourceId;

    SourceType(int sourceId) {
        this.sourceId = sourceId;
    }

}
