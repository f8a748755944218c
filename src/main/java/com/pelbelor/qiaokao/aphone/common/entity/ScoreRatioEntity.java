package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A module's evaluation score thresholds (percent).
 */
public class ScoreRatioEntity implements Serializable {
    public String key_name;
    public int module_id;
    public int min_value;
    public int max_value;
}
