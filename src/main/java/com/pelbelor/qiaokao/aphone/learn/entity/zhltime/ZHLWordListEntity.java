/*
 * Holds one word from a picture book: its text, meaning, image, two phonetic spellings, audio,
 * part of speech and lesson name. It also holds example sentences as three separate string lists.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * desc 绘本单词列表
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class ZHLWordListEntity implements Serializable {
    public String english_text;    //单词
    public String chinese_text;   //单词意思
    public String image_url;
    public String phonetic_am;   //美音音标
    public String phonetic_en;    // 英音音标
    public String audio_url;   // 单词音频
    public String type_name;   // 单词词性
    public String chapter_name;  //课时名称
    // Sentences, their translations and their audio live in three independent lists; nothing here
    // ties index i in one list to index i in another, so any pairing is up to the code that reads
    // them.
    public List<String> sentence_text;   // 例句
    public List<String> sentence_chinese_text;     // 例句意思
    public List<String> sentence_audio_url;   //例句的音频地质
}
