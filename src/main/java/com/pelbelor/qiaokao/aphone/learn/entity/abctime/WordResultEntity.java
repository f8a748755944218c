package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

/**
 * One answer of a word PK: a quiz answer plus which side's answer was kept for the report.
 */
public class WordResultEntity extends ABCTimeQuizAnswerEntity {
    public int isAnswer;
}
