/*
 * Plain JUnit checks, without Robolectric, of TextSplitter's static helpers. A Progress serves as
 * a word range: getCurrent is the start index and getTotal is the index of the separator that ends
 * the word.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbelor.qiaokao.aphone.learn.helper.book.Progress;

import org.junit.Test;

import java.util.List;

/**
 * The word ranges a picture-book sentence is cut into, which decide what a tap looks up.
 */
public class TextSplitterTest {

    @Test
    public void wordsEndAtSpacesAndPunctuation() {
        List<Progress> words = TextSplitter.splitWords("Hi, you.");
        assertEquals(2, words.size());
        // In "Hi, you." the word Hi spans 0 to 2, where index 2 is the comma, and you spans 4 to
        // 7, where index 7 is the full stop.
        assertEquals(0, words.get(0).getCurrent());
        assertEquals(2, words.get(0).getTotal());
        assertEquals(4, words.get(1).getCurrent());
        assertEquals(7, words.get(1).getTotal());
    }

    @Test
    public void textAfterTheLastSeparatorIsNoWord() {
        // In "one two" nothing follows two, so only one is counted as a word.
        assertEquals(1, TextSplitter.splitWords("one two").size());
        assertTrue(TextSplitter.splitWords("").isEmpty());
    }

    @Test
    public void chineseTextIsNotAWord() {
        assertTrue(TextSplitter.containsChinese("苹果 apple"));
        assertFalse(TextSplitter.containsChinese("apple"));
        // The full-width comma is not a word character either.
        assertFalse(TextSplitter.isWordChar('，'));
    }
}
