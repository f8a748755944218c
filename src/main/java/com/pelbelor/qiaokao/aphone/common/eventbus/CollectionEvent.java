/*
 * Event reporting a collection state change for one model_id, with the collection id and a from
 * code naming which source sent it.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class CollectionEvent {

    public static final int FROM_LEARN = 1;
    public static final int FROM_DIFFICULT = 2;
    public static final int FROM_MY_COLLECTION = 3;
    public static final int FROM_WEB = 4;

    public int model_id;
    public int if_collection;
    public int collection_id;
    public int from;

    /**
     * Leaves every field at 0, and 0 matches none of the FROM_ constants.
     */
    public CollectionEvent() {
    }

    public CollectionEvent(int model_id,int if_collection, int collection_id,int from) {
        this.model_id = model_id;
        this.if_collection = if_collection;
        this.collection_id = collection_id;
        this.from = from;
    }
}
