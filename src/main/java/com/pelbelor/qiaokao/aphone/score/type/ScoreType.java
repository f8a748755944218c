package com.pelbelor.qiaokao.aphone.score.type;

/**
 * Wraps an int kind, with KIND_ONE and KIND_TWO as its two named values.
 */
public class ScoreType {
    public static final int KIND_ONE = 0x01;
    public static final int KIND_TWO = 0x02;

    public int kind;

    public ScoreType(int kind) {
        this.kind = kind;
    }
}
