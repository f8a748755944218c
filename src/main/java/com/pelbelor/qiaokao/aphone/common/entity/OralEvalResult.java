package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A reading-aloud score handed back to a web page.
 */
public class OralEvalResult implements Serializable {
    public float score;
    public String last_url;

    public OralEvalResult() {
    }

    public OralEvalResult(float score) {
        this.score = score;
    }

    public OralEvalResult setLast_url(String last_url) {
        this.last_url = last_url;
        return this;
    }
}
