/*
 * Event payload: the constructor takes one favorite flag and writes it to two fields, next to the
 * item id and the updated count; all fields stay public and can be changed afterwards.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

/**
 * 收藏状态变化，按动态 id 同步到各列表。订阅者读 isFavorite 或 favoriteStatus，两者同值。
 */
public class CollectionEvent2 {
    public int isFavorite;
    public int favoriteStatus;
    public int dynamicId;
    public int favoriteCount;

    public CollectionEvent2(int isFavorite, int dynamicId, int favoriteCount) {
        this.isFavorite = isFavorite;
        this.favoriteStatus = isFavorite;
        this.dynamicId = dynamicId;
        this.favoriteCount = favoriteCount;
    }
}
