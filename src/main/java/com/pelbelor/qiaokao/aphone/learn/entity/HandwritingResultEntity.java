/*
 * Holds the result of one handwriting exercise: its id, result text, answer JSON, result source
 * and whether it was correct.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import java.io.Serializable;

public class HandwritingResultEntity implements Serializable{
    public int id;//练习id
    public String result;//批改结果
    public String answer;//答案json
    public int source;//结果来源
    public int recordId;
    /**
     * Starts as false, so a result counts as incorrect until the field is set.
     */
    public boolean isCorrect = false;//判断结果是否正确
}
