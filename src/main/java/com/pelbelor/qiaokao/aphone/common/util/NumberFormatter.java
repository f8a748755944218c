/*
 * Formats a count for display, switching to ten-thousands with a W suffix from 10000 up.
 */
package com.pelbelor.qiaokao.aphone.common.util;

public class NumberFormatter {
    public static String formatCount(int count) {
        if (count >= 10000) {
            // For example 12345 becomes 1.2345, printed as 1.2W.
            return String.format("%.1f", count / 10000.0f) + "W";
        }
        return String.valueOf(count);
    }
}
