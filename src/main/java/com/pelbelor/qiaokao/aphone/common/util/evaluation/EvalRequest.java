package com.pelbelor.qiaokao.aphone.common.util.evaluation;

/**
 * Description：xs SDK
 */
public abstract class EvalRequest {
}
