/*
 * Holds the settings for one word evaluation. SpeechEvaluator.startWithRequest writes coreType's
 * value, symbol and feedback into the start JSON. Setters return this for chaining.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

/**
 * Description：xs 单词测评 parameters
 */
public class WordEvalRequest extends EvalRequest {

    private CoreType coreType;
    private int symbol;
    /**
     * symbol and feedback are sent as 0 unless set.
     */
    private int feedback;

    /**
     * coreType must be non-null before evaluation, because startWithRequest calls getValue on it.
     */
    public WordEvalRequest(CoreType coreType) {
        this.coreType = coreType;
    }

    public CoreType getCoreType() {
        return coreType;
    }

    public WordEvalRequest setCoreType(CoreType coreType) {
        this.coreType = coreType;
        return this;
    }

    public int getSymbol() {
        return symbol;
    }

    public WordEvalRequest setSymbol(int symbol) {
        this.symbol = symbol;
        return this;
    }

    public int getFeedback() {
        return feedback;
    }

    public WordEvalRequest setFeedback(int feedback) {
        this.feedback = feedback;
        return this;
    }
}
