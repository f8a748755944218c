package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

/**
 * Whether the user has collected a word: a non-zero id names the collection.
 */
public class CollectStatusEntity {
    private int id;

    public int getId() {
        return id;
    }
}
