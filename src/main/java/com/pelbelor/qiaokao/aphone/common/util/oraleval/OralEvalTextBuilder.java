package com.pelbelor.qiaokao.aphone.common.util.oraleval;

import android.text.TextUtils;

/**
 * The text an evaluation is given and how long reading it may take.
 */
public final class OralEvalTextBuilder {

    private static final int BASE_MS = 3000;
    private static final int PER_WORD_MS = 600;
    private static final int PER_CHAR_MS = 400;

    private OralEvalTextBuilder() {
    }

    /** Milliseconds allowed to read the text: a base plus a share per English word or Chinese character. */
    public static int estimateDuration(String text) {
        if (TextUtils.isEmpty(text)) {
            return BASE_MS;
        }
        int words = 0;
        int chars = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                chars++;
                inWord = false;
            } else if (Character.isLetterOrDigit(c) || c == '\'') {
                if (!inWord) {
                    words++;
                }
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return BASE_MS + words * PER_WORD_MS + chars * PER_CHAR_MS;
    }

    /**
     * The English text to evaluate: the Chinese translation (cen) is dropped from it, line breaks
     * and repeated spaces become single spaces.
     */
    public static String normalizeText(String text, String cen) {
        if (text == null) {
            return "";
        }
        String result = text;
        if (!TextUtils.isEmpty(cen)) {
            result = result.replace(cen, " ");
        }
        return result.replaceAll("\\s+", " ").trim();
    }
}
