/*
 * Checks PhoneUtil.isValidPhone against one accepted eleven-digit number that starts with 1 and
 * four refused inputs: null, an empty string, a number one digit short, and one that starts with
 * 2.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone rule that login and registration check before asking for an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    @Test
    public void acceptsElevenDigitsStartingWithOne() {
        assertTrue(PhoneUtil.isValidPhone("13800138000"));
    }

    @Test
    public void refusesEmptyWrongLengthOrWrongLead() {
        assertFalse(PhoneUtil.isValidPhone(null));
        assertFalse(PhoneUtil.isValidPhone(""));
        // Ten digits, one fewer than the eleven in the accepted case.
        assertFalse(PhoneUtil.isValidPhone("1380013800"));
        // Right length, but the leading digit is 2 rather than 1.
        assertFalse(PhoneUtil.isValidPhone("23800138000"));
    }
}
