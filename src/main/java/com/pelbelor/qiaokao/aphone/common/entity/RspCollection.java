package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * 收藏反馈对象
 */
public class RspCollection {

    /**
     * "collection_id": "integer, 收藏id"
     */
    public int collection_id;
}
