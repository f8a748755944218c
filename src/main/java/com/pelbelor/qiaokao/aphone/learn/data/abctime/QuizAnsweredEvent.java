/*
 * Message object wrapping one ABCTimeQuizEntity in a public mutable field set by the constructor.
 */
package com.pelbelor.qiaokao.aphone.learn.data.abctime;

import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;

public class QuizAnsweredEvent {
    public ABCTimeQuizEntity quiz;

    public QuizAnsweredEvent(ABCTimeQuizEntity quiz) {
        this.quiz = quiz;
    }
}
