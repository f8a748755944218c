/*
 * Plain holder of five int fields with no constructor; senders assign them directly.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class ArticleCollectionEvent {

    public int if_collection;
    public int collection_id;
    public int resource_id;
    public int type;
    public int source;
}
