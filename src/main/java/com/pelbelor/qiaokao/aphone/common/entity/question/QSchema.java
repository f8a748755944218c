package com.pelbelor.qiaokao.aphone.common.entity.question;

/**
 * How a question page is shown: answered as an exam, practised with instant checking, or shown
 * with its result.
 */
public enum QSchema {
    Schema_Exam,
    Schema_Practise,
    Schema_Show_Result
}
