/*
 * Accepts only 11-character strings that start with "1". For example, "13800000000" passes, while
 * null, empty or 10-character input fails.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

public class PhoneUtil {

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() == 0) {
            return false;
        }

        if (phone.length() != 11 || !phone.startsWith("1")) {
            return false;
        }

        return true;
    }
}
