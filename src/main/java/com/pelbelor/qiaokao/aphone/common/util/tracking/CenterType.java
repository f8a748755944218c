/*
 * Maps fourteen center entries to distinct numeric codes 1 to 14 in declaration order, exposed
 * through the public centerId field.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum CenterType {
    CENTER_LEARN(1),
    CENTER_ME(2),
    CENTER_CLASSICAL_LISTEN(3),
    CENTER_CLASSICAL_RECITE(4),
    CENTER_FAMOUS_READING(5),
    CENTER_ABC(6),
    CENTER_ASSISTANT_BOOK(7),
    CENTER_PAPER(8),
    CENTER_DOWNLOAD(9),
    CENTER_TSD_VIDEO(10),
    CENTER_DIFFICULT(11),
    CENTER_LISTEN_SPEAK(12),
    CENTER_THEOREM(13),
    CENTER_MY_COLLECTION(14);

    public int centerId;

    CenterType(int centerId) {
        this.centerId = centerId;
    }

}
