/*
 * Checks membership status against the current user's member list, taken from App.getUserInfo().
 * The list in rspCenterEntity is used when present, and memberInfo is consulted only when that one
 * is null. A member is active only when its status is 0. Type 20 counts as a match for every
 * requested type, while hasActiveSpecialMember accepts type 20 alone.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;

import java.util.List;

/**
 * 会员状态查询
 */
public class MemberUtil {
    /**
     * Returns true on the first entry whose status is 0 and whose type is either the requested one
     * or 20. For example, asking for type 2 succeeds on an active type-20 member. A missing list,
     * or one with no match, gives false.
     */
    public static boolean hasActiveMemberType(int type) {
        UserEntity userEntity = App.getUserInfo();
        List<UserMemberEntity.MemberInfo> infoList = null;
        if (userEntity.rspCenterEntity != null) {
            infoList = userEntity.rspCenterEntity.member_info_list;
        }
        if (infoList == null && userEntity.memberInfo != null) {
            infoList = App.getUserInfo().memberInfo.member_info_list;
        }
        if (infoList == null) {
            return false;
        }
        for (UserMemberEntity.MemberInfo memberInfo : infoList) {
            if ((memberInfo.member_type == type || memberInfo.member_type == 20 ) && memberInfo.status == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否拥有有效的VIP会员
     */
    public static boolean hasActiveVipMember() {
        // VIP is member type 2, so an active type-20 member also counts here through
        // hasActiveMemberType.
        return hasActiveMemberType(2);
    }

    /**
     * Resolves the member list in the same order as hasActiveMemberType, but matches type 20 only.
     * An active type-2 VIP alone therefore returns false here.
     */
    public static boolean hasActiveSpecialMember() {
        UserEntity userEntity = App.getUserInfo();
        List<UserMemberEntity.MemberInfo> infoList = null;
        if (userEntity.rspCenterEntity != null) {
            infoList = userEntity.rspCenterEntity.member_info_list;
        }
        if (infoList == null && userEntity.memberInfo != null) {
            infoList = App.getUserInfo().memberInfo.member_info_list;
        }
        if (infoList == null) {
            return false;
        }
        for (UserMemberEntity.MemberInfo memberInfo : infoList) {
            if ( memberInfo.member_type == 20 && memberInfo.status == 0) {
                return true;
            }
        }
        return false;
    }
}
