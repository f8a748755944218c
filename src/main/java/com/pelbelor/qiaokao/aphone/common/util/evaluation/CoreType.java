/*
 * Lists the evaluation modes, each mapped to the coreType string that
 * SpeechEvaluator.startWithRequest puts in the start JSON. WebEvalBridge.parseResult handles only
 * REC_EN_SENT, SCORE_EN_PRED and SCORE_CN_SENT.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

/**
 * Description： xs CoreType
 */
public enum CoreType {
    SCORE_EN_WORD("en.word.score"),
    SCORE_EN_SENT("en.sent.score"),
    SCORE_EN_PRED("en.pred.score"),
    REC_EN_SENT("en.sent.rec"),
    SCORE_CN_WORD("cn.word.score"),
    SCORE_CN_SENT("cn.sent.score"),
    SCORE_CN_PCHA("cn.pcha.score"),
    SCORE_CN_PRED("cn.pred.score"),
    REC_CN_SENT("cn.sent.rec")
    ;

    private String value;

    CoreType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
