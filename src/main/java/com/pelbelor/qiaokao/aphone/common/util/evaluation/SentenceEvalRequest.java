/*
 * Holds the settings for one sentence evaluation. SpeechEvaluator.startWithRequest copies each
 * field into the start JSON under a key of the same name. Every setter returns this, so settings
 * can be chained after the constructor.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

/**
 * Description： xs 句子测评
 */
public class SentenceEvalRequest extends EvalRequest {
    private CoreType coreType;
    private String refText;
    /**
     * Sent as "rank"; it is 100 unless changed.
     */
    private int rank = 100;
    /**
     * precision, rateScale, outputPhones and symbol keep Java's zero default and are sent as 0
     * unless set.
     */
    private double precision;
    private float rateScale;
    private int outputPhones;
    private int symbol;

    /**
     * coreType must be non-null by the time of evaluation, because startWithRequest calls getValue
     * on it.
     */
    public SentenceEvalRequest(CoreType coreType, String refText) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public CoreType getCoreType() {
        return coreType;
    }

    public SentenceEvalRequest setCoreType(CoreType coreType) {
        this.coreType = coreType;
        return this;
    }

    public String getRefText() {
        return refText;
    }

    public SentenceEvalRequest setRefText(String refText) {
        this.refText = refText;
        return this;
    }

    public int getRank() {
        return rank;
    }

    public SentenceEvalRequest setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public double getPrecision() {
        return precision;
    }

    public SentenceEvalRequest setPrecision(double precision) {
        this.precision = precision;
        return this;
    }

    public float getRateScale() {
        return rateScale;
    }

    public SentenceEvalRequest setRateScale(float rateScale) {
        this.rateScale = rateScale;
        return this;
    }

    public int getOutputPhones() {
        return outputPhones;
    }

    public SentenceEvalRequest setOutputPhones(int outputPhones) {
        this.outputPhones = outputPhones;
        return this;
    }

    public int getSymbol() {
        return symbol;
    }

    public SentenceEvalRequest setSymbol(int symbol) {
        this.symbol = symbol;
        return this;
    }
}
