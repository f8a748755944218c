package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * Mirrors the daily-word JSON. meaning holds one string per sense. image_url can be empty, as in
 * the sample.
 */
public class EngDayWordInfo {

    /**
     * id : 2
     * word_id : 33
     * word : particular
     * phonetics : pə'tɪkjələ(r)
     * us_phonetics : pərˈtɪkjələr
     * audio_url : https://media.example/uk_word.mp3
     * us_audio_url : https://media.example/us_word.mp3
     * image_url :
     * pos : n.
     * meaning : ["点，枝","想方设法，刻苦用功"]
     * if_collection : 0
     * collection_id : 0
     */

    public int id;
    public int word_id;
    public String word;
    public String phonetics;
    public String us_phonetics;
    public String audio_url;
    public String us_audio_url;
    public String image_url;
    public String pos;
    public int if_collection;
    public int collection_id;
    public List<String> meaning;

}
