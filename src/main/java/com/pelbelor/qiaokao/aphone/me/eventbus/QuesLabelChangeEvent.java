/*
 * Event holding a record id, its tag strings and a delete flag; the empty constructor leaves all
 * three at defaults.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

import java.util.List;

public class QuesLabelChangeEvent {
    public int record_id;
    public List<String> tags;
    public int delete;

    public QuesLabelChangeEvent() {
    }

    public QuesLabelChangeEvent(int record_id, List<String> tags) {
        this.record_id = record_id;
        this.tags = tags;
    }
}
