/*
 * Event reporting a word's collection flag and collection id; the no-argument constructor leaves
 * all three ints at 0.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class EngWordCollectionEvent {

    public int word_id;
    public int if_collection;
    public int collection_id;

    public EngWordCollectionEvent() {
    }

    public EngWordCollectionEvent(int word_id,int if_collection, int collection_id) {
        this.word_id = word_id;
        this.if_collection = if_collection;
        this.collection_id = collection_id;
    }
}
