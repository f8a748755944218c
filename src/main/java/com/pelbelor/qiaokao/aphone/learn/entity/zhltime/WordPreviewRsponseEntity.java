package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;

/**
 * Response to a submitted preview: a record id and a gold amount, both ints.
 */
public class WordPreviewRsponseEntity implements Serializable {
    public int record_id;
    public int gold;
}
