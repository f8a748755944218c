/*
 * Serializable record for one word or sentence item, holding its Chinese and English text,
 * phonetics, audio and image URLs, courseware links, book and catalog ids, example-sentence lists
 * and selection or collection flags. It has no logic; callers read and write the public fields
 * directly.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReciteWordEntity implements Serializable {
    public String cn_word_name;
    public String cn_word_pron;
    public int cn_word_listen_id;
    public String cn_word_audio_url;
    public String phonetic_en;
    public String phonetic_en_url;
    public String image_url;
    public String thumb_image_url;
    public int if_importance;
    public int if_collect;
    /**
     * The explicit false is the same value a boolean field gets by default, so a new instance
     * starts unselected whichever constructor is used.
     */
    public boolean isSelect = false;
    public int grade;
    public int book_id;
    public String chinese_text;
    public String english_text;
    public String audio_url;
    public String phonetic_am;
    public String phonetic_am_url;
    public int material_id;
    public String courseware_data_url;
    public String courseware_resource_url;
    public int id;
    public String type_name;
    public int source;
    public int record_id;
    public ArrayList<String> knowledge_ids;
    public ArrayList<String> sentence_text;
    public ArrayList<String> sentence_chinese_text;
    public ArrayList<String> sentence_audio_url;
    public String business_name;
    public int volume;
    public String catalog_en_text;
    public int catalog_id;
    public int word_count;
    public int or_id;
    public int courseware_id;

    /**
     * Neither constructor sets this flag, so it stays false unless a caller assigns it.
     */
    public boolean isFromCollect;

    /**
     * Leaves every field at its Java default: null strings and lists, 0 ints and false flags, so
     * knowledge_ids and the sentence lists must be null-checked.
     */
    public ReciteWordEntity(){}

    /**
     * Only these three fields are filled; ids, phonetics, lists and flags keep their defaults.
     */
    public ReciteWordEntity(String chinese_text, String english_text, String audio_url) {
        this.chinese_text = chinese_text;
        this.english_text = english_text;
        this.audio_url = audio_url;
    }
}
