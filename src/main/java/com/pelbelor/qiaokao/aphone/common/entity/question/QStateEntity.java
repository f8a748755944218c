package com.pelbelor.qiaokao.aphone.common.entity.question;

import java.io.Serializable;

/**
 * The state a question view is bound with: the page's schema, the parent question of a sub
 * question and whether it is the last one.
 */
public class QStateEntity implements Serializable {

    public QSchema questionSchema;
    public String parentId;
    public boolean isLast;
}
