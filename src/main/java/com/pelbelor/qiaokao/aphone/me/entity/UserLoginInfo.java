/*
 * A serializable record of a logged-in user: id, real name, avatar URL and a login type that the
 * constructor sets to 0.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {

    public long uid;
    public String real_name;
    public String avatar_url;
    public int login_type;

    public UserLoginInfo() {
        this.login_type = 0;
    }
}
