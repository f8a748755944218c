/*
 * Event with the same three ints as MyCollectionEvent (collection flag, collection id and
 * position), all set by the only constructor.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 我的收藏 词汇收藏事件消息
 */

public class MyCollectionWordEvent {
    public int if_collection;
    public int collection_id;
    public int position;

    public MyCollectionWordEvent(int if_collection, int collection_id, int position) {
        this.if_collection = if_collection;
        this.collection_id = collection_id;
        this.position = position;
    }
}
