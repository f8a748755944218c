package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

/**
 * One answer of a word PK: a quiz answer, whether the learner picked it (isMeSel) and which
 * side's answer was kept for the report (isAnswer).
 */
public class WordResultEntity extends ABCTimeQuizAnswerEntity {
    public int isMeSel;
    public int isAnswer;
}
