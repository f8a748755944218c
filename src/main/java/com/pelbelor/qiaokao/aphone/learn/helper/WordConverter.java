package com.pelbelor.qiaokao.aphone.learn.helper;

import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares words for dictation: each plays its American audio, else its British audio, and words
 * left without audio are dropped.
 */
public class WordConverter {

    public static List<WordInfo> convert(List<WordInfo> words) {
        List<WordInfo> result = new ArrayList<>();
        if (words == null) {
            return result;
        }
        for (WordInfo word : words) {
            if (!TextUtils.isEmpty(word.us_audio_url)) {
                word.audio_url = word.us_audio_url;
            } else if (!TextUtils.isEmpty(word.uk_audio_url)) {
                word.audio_url = word.uk_audio_url;
            }
            if (!TextUtils.isEmpty(word.audio_url)) {
                result.add(word);
            }
        }
        return result;
    }
}
