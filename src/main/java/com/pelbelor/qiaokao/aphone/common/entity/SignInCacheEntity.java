/*
 * Caches a sign-in time and an upper bound named nextDayZero. judegIsSign reports whether a given
 * moment lies strictly between them.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * comment : 签到分析对象
 */

public class SignInCacheEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored copies readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -5870582894519332103L;

    public SignInCacheEntity(long currentSignTime,long nextDayZero) {
        this.currentSignTime = currentSignTime;
        this.nextDayZero = nextDayZero;
    }

    /** currentSignTime, */
    public long currentSignTime;

    /** nextDayZero, */
    public long nextDayZero;

    /**
     * Both bounds are exclusive, so a now equal to currentSignTime or to nextDayZero returns
     * false. now must use the same units as the stored values.
     */
    public boolean judegIsSign(long now) {
        if (now > currentSignTime && now < nextDayZero) {
            return true;
        }
        return false;
    }
}
