/*
 * Pairs a BookInfo with an int type code so both can be passed around as one object.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;

public class UpdateBookShelf {
    public BookInfo bookInfo;
    public int type;

    public UpdateBookShelf(BookInfo bookInfo, int type) {
        this.bookInfo = bookInfo;
        this.type = type;
    }
}
