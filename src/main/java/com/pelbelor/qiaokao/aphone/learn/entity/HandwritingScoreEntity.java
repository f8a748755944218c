/*
 * Collects the score, the right and wrong counts, the time taken and the per-exercise results of
 * one handwriting practice, with the catalog, book and homework keys it belongs to.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 批改信息实体
 */

public class HandwritingScoreEntity implements Serializable {

    public int spend_time;//耗时
    /**
     * Score and both counts start at zero before any result is added.
     */
    public int score = 0;
    public int right_count = 0;
    public int wrong_count = 0;

    public long uid;
    public List<HandwritingResultEntity> resultList;

    public int catalog_id;
    public int book_id;
    public int fuctionType;
    public int practiceType;  //练习类型

    public int guid;
    public int homework_id;
    public int homework_item_type;
}
