package com.gallelio.model;

import com.google.gson.Gson;

/**
 * A read position: the chapter (its place in the book's reading order) and how far it was
 * scrolled. createInstance reads back what toJson wrote; text that isn't such JSON gives null.
 */
public class ReadPositionImpl implements ReadPosition {
    private int chapterIndex;
    private int scrollY;

    public ReadPositionImpl(int chapterIndex, int scrollY) {
        this.chapterIndex = chapterIndex;
        this.scrollY = scrollY;
    }

    public static ReadPosition createInstance(String json) {
        try {
            return new Gson().fromJson(json, ReadPositionImpl.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getChapterIndex() {
        return chapterIndex;
    }

    @Override
    public int getScrollY() {
        return scrollY;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }
}
