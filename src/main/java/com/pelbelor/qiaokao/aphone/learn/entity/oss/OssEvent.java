/*
 * Holds the event-name strings as constants so callers share one spelling; only the values travel,
 * so editing one changes the name every caller sends.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.oss;

/**
 * Names of the picture-book study events written to the event log.
 */
public class OssEvent {
    public static final String CLICK_ABC = "click_abc";
    public static final String CLICK_TO_BUY = "click_to_buy";
    public static final String BUY_DIALOG = "buy_dialog";
    public static final String QUIZ_DURATION = "quiz_duration";
    public static final String QUIZ_SUBMIT = "quiz_submit";
    public static final String WORD_DURATION = "word_duration";
    public static final String SENTENCE_DURATION = "sentence_duration";
    public static final String PK_WORD_SUBMIT = "pk_word_submit";
    public static final String PK_SENTENCE_SUBMIT = "pk_sentence_submit";
}
