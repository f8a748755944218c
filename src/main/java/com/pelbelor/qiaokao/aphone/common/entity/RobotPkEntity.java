/*
 * Bundles the opponent's uid and name with a lesson id. It is Serializable so it can be passed
 * between screens.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * comment :人机pk传递实体
 */

public class RobotPkEntity implements Serializable {
    public long be_pk_uid;
    public String be_pk_user_name;
    public int lesson_id;
}
