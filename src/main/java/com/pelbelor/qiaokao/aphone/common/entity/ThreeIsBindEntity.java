package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * The token of a third-party account bound to a user.
 */
public class ThreeIsBindEntity implements Serializable {
    public String token;
    public String token_type;
    public String refresh_token;
    public int expires_in;
    public int user_id;
}
