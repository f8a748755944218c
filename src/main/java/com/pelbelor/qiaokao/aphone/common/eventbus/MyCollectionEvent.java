/*
 * Event reporting a collection flag and id, with an int position set alongside them by the only
 * constructor.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class MyCollectionEvent {

    public int if_collection;
    public int collection_id;
    public int position;

    public MyCollectionEvent(int if_collection, int collection_id, int position) {
        this.if_collection = if_collection;
        this.collection_id = collection_id;
        this.position = position;
    }
}
