/*
 * Event carrying one selected KeyNotebookEntity, stored exactly as passed to the constructor.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;

public class NoteBookSelectEvent {

    public NoteBookSelectEvent(KeyNotebookEntity entity) {
        this.entity = entity;
    }

    public KeyNotebookEntity entity;
}
