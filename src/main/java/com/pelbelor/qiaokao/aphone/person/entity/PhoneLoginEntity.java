/*
 * Serializable holder for phone login token data: token type, tokens and their expiry values,
 * scope, account and user id.
 */
package com.pelbelor.qiaokao.aphone.person.entity;

import java.io.Serializable;

public class PhoneLoginEntity implements Serializable {

    public String token_type;
    public int expires_in;
    public String token;
    public int refresh_token_expires_in;
    public String refresh_token;
    public String account;
    public String access_token;
    public String scope;
    public int user_id;

}
