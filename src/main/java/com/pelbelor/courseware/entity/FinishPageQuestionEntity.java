/*
 * Serializable rating question: a title, an int rating type, and the list of level options to pick
 * from.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;
import java.util.List;

public class FinishPageQuestionEntity implements Serializable {
    public String rate_title;
    public List<FinishPageQuestionItemEntity> itemEntities;
    public int rate_type; //评价方式
}
