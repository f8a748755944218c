/*
 * Maps two practice-record entry points to numeric codes 1 and 2 in practiceId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum  PracticeRecordType {
    PRACTICE_RECORD_PRACTICE(1),
    PRACTICE_RECORD_ME(2);


    public int practiceId;

    PracticeRecordType(int practiceId) {
        this.practiceId = practiceId;
    }

}
