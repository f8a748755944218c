package com.pelbelor.qiaokao.aphone.live.util;

/**
 * Share texts come with "%s" where the app's name goes.
 */
public class ShareTextUtils {

    /**
     * Puts appName in place of the first count "%s" of text; a null text stays null.
     */
    public static String fillAppName(String text, String appName, int count) {
        if (text == null) {
            return null;
        }
        for (int i = 0; i < count && text.contains("%s"); i++) {
            text = text.replaceFirst("%s", appName);
        }
        return text;
    }
}
