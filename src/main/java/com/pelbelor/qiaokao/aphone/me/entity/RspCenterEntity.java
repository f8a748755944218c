/*
 * Serializable user center data: counts, gold and money balances, member status and a list of
 * member info records, all held in public fields.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;

import java.io.Serializable;
import java.util.List;

public class RspCenterEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -435349526160068373L;

    public int discount_voucher_count;
    public int remain_money;
    public int attention_count;//关注数
    public int favorite_count;//点赞数
    public int message_count;
    public int recharge_gold;//充值的金币数
    public int note_count;//笔记数
    public int study_records_count;//学习趴数
    public int subscribe_count;//关注公众号数量
    public int uid;
    public int gold;//金币
    public int member_type;//会员类型
    public String expiration_time_str;//过期时间
    public int order_count;//订单数量
    /**
     * The expiry is held twice, as the display string above and as this int.
     */
    public int expire_time;//过期时间
    public int card_active_status;//会员激活状态
    public List<UserMemberEntity.MemberInfo> member_info_list;
}
