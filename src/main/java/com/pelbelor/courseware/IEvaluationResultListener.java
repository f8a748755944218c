/*
 * Delivers an evaluation's styled result text together with an integer status.
 */
package com.pelbelor.courseware;

import android.text.Spanned;

/**
 * description: 评测结果回调
 */
public interface IEvaluationResultListener {
    void onEvaluationResult(Spanned spanned, int status);
}
