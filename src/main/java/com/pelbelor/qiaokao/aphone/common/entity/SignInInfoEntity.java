/*
 * Carries the sign-in flag, a sign_time count and a reward table with one SignRule per count. For
 * example, the sample's sign_time 5 matches the rule worth 28 sign_gold.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.List;

/**
 * comment :签到信息
 */

public class SignInInfoEntity {

    /**
     * if_sign : 0
     * sign_time : 5
     * sign_rule : [{"sign_gold":8,"sign_time":1},{"sign_gold":15,"sign_time":2},{"sign_gold":20,"sign_time":3},{"sign_gold":22,"sign_time":4},{"sign_gold":28,"sign_time":5},{"sign_gold":35,"sign_time":6},{"sign_gold":38,"sign_time":7}]
     */

    public int if_sign;
    public int sign_time;
    public List<SignRule> sign_rule;

    public static class SignRule {
        /**
         * sign_gold : 8
         * sign_time : 1
         */

        public int sign_gold;
        public int sign_time;
    }
}
