package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * One dictionary suggestion: a Chinese character or word (character, pinyin, meaning) or an
 * English word (word, meanings). Two suggestions are equal when they name the same entry.
 */
public class SearchWordInfo {
    public String character;
    public List<String> pinyin;
    public String meaning;
    public String word;
    public List<EnglishMeaning> meanings;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchWordInfo)) return false;
        SearchWordInfo other = (SearchWordInfo) o;
        return java.util.Objects.equals(character, other.character) && java.util.Objects.equals(word, other.word);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(character, word);
    }
}
