package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A speech evaluation result: one score (0-1) per line.
 */
public class PCResult implements Serializable {
    public List<Line> lines;

    public static class Line implements Serializable {
        public double score;
    }
}
