package com.gallelio.model;

/**
 * Where a reader left a book, in a form that can be stored as text.
 */
public interface ReadPosition {
    int getChapterIndex();

    int getScrollY();

    String toJson();
}
