/*
 * Lists the user's memberships; each MemberInfo gives a member type, a status and the expiry time
 * as text.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's memberships.
 */
public class UserMemberEntity implements Serializable {
    public List<MemberInfo> member_info_list;

    public static class MemberInfo implements Serializable {
        public int member_type;
        public int status;
        public String expiration_time_str;
    }
}
