/*
 * Holds two token strings and a user id, with serialVersionUID fixed so that saved copies stay
 * readable.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class ABCTimeUserInfoEntity implements Serializable {
    private static final long serialVersionUID = -11L;

    public String access_token;
    public String token;
    public String abc_user_id;
}
