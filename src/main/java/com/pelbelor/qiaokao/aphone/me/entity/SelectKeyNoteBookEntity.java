package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * The key-point notebook picked for a question, handed to the practice page as JSON.
 */
public class SelectKeyNoteBookEntity {
    public int catalog_id;
}
