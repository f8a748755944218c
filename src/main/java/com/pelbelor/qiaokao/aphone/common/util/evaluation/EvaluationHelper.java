/*
 * Keeps the evaluation entity and result listener given at construction. validateDifficulty parses
 * the entity's difficulty string as a float and ignores a non-numeric value.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

import com.pelbelor.courseware.IEvaluationResultListener;
import com.pelbelor.courseware.entity.EvaluationEntity;

import zhl.common.base.BaseActivity;

public class EvaluationHelper {


    private boolean cancelled = false;
    private EvaluationEntity entity;
    private IEvaluationResultListener listener;

    public EvaluationHelper(BaseActivity activity, EvaluationEntity entity, IEvaluationResultListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    public void isCancelled() {
        boolean cancelled = this.cancelled;
    }

    public void start() {


    }

    public void stop() {

    }


    /**
     * 验证传入的难度等级
     */
    public void validateDifficulty() {
        // Float.parseFloat throws NumberFormatException for text such as "abc", which is caught
        // and dropped. A null string raises NullPointerException instead, and that is not caught.
        try {
            float dif = Float.parseFloat(entity.evaluationDifficult);
        } catch (NumberFormatException e) {
        }
    }


}
