/*
 * Maps three sign-in entry points to numeric codes 1 to 3 held in signInId.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum SignInType {
    SIGN_IN_LEARN(1),
    SIGN_IN_ACTIVE(2),
    SIGN_IN_LEARN_ASSISTANT(3);    //学习助手头条签到

    public int signInId;

    SignInType(int signInId) {
        this.signInId = signInId;
    }
}
