/*
 * Splits text into word ranges, returned as Progress objects whose current is a word's first index
 * and whose total is the index just past its end. The separators are spaces plus the characters in
 * PUNCTUATION. Their positions are collected, sorted into one ascending list, and walked in order.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import androidx.annotation.NonNull;

import com.pelbelor.qiaokao.aphone.learn.helper.book.Progress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按空格和标点拆分单词
 */

class TextSplitter {
    private static List<Character> PUNCTUATION = Arrays.asList(',', '.', ';', '!', '"','，','。','！','；','、','：','“','”','?','？');

    /**
     * Space is not in the list, so it counts as a word character here.
     */
    static boolean isWordChar(char c) {
        return !PUNCTUATION.contains(c);
    }
    /**
     * @param str 是否包含中文字符
     * @return true or false
     */
    public static boolean containsChinese(String str) {
        // Matches any single character from U+4E00 to U+9FA5, and find stops at the first one.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if(m.find()){
            return true;
        }
        return false;
    }

    @NonNull
    static List<Progress> splitWords(String text) {
        List<Integer> indexes = indexesOf(text, ' ');
        for (Character c : PUNCTUATION) {
            indexes.addAll(indexesOf(text, c));
        }
        Collections.sort(indexes);
        List<Progress> list = new ArrayList();
        int start = 0;
        // Example: "hi, yo" has separators at 2 and 3. The first gives the range 0 to 2, and the
        // second equals start and is skipped. Text after the last separator gives no range, so
        // "yo" is not returned, and empty text gives an empty list.
        for (int i = 0; i < indexes.size(); i++) {
            int index = indexes.get(i);
            if (start == index) {
                start++;
                continue;
            }
            Progress progress = new Progress();
            progress.setCurrent(start);
            progress.setTotal(index);
            list.add(progress);
            start = index + 1;
        }
        return list;
    }

    private static List<Integer> indexesOf(String text, char c) {
        int index = text.indexOf(c);
        List<Integer> list = new ArrayList();
        while (index != -1) {
            // Post-increment stores the match and moves the search past it, so each occurrence is
            // found once.
            list.add(index++);
            index = text.indexOf(c, index);
        }
        return list;
    }
}
