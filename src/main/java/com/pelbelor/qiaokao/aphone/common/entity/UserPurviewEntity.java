package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * The user's permissions.
 */
public class UserPurviewEntity implements Serializable {
}
