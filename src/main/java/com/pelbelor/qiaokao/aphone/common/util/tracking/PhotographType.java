/*
 * Maps three photo-taking entry points to numeric codes 1 to 3 held in photographId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum PhotographType {
    PHOTOGRAPH_LEARN(1),
    PHOTOGRAPH_ASSISTANT(2),
    PHOTOGRAPH_BOOK_DETAIL(3);

    public int photographId;

    PhotographType(int photographId) {
        this.photographId = photographId;
    }

}
