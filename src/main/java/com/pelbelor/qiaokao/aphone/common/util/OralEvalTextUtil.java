/*
 * Helpers for oral evaluation: ARGB colors for marking text, line-break removal, and a timeout
 * that grows with word count. They also build the evaluation text entity as JSON, where tags [1]
 * and [2] in a space-separated annotation of the sentence become SentenceStress and Linking
 * markers. Each marker carries character offsets into the recognized text.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.common.entity.OralEvalTextEntity;

import java.util.ArrayList;

import zhl.common.request.Response;

/**
 * 描述: 口语评测辅助工具
 */
public class OralEvalTextUtil {
    /**
     * Each constant holds an ARGB color int.
     */
    public enum TextColor {
        RED(0xFFE60013),
        BLACK(0xFF3C3C3C),
        GREEN(0xFF00C205);

        private TextColor(int colorValue) {
            this.colorValue = colorValue;
        }
        public int colorValue;
    }

    /**
     * Drops CRLF and LF sequences, then trims. The label has no effect on the result.
     */
    public static String cleanText(String text, String label) {
        return text.replace("\r\n", "").replace("\n", "").trim();
    }

    public static int getEvalTimeout(String text){
        String[] words = text.split(" ");
        // Allows 10 seconds plus 1 second per space-separated token, capped at 180 seconds. For
        // example, 20 words give 30000 ms, and 170 or more give 180000.
        int timeout = 10000 + words.length * 1000;
        return  Math.min(timeout, 180000);
    }

    /*
     * 根据识别结果的文字，与评测SDK要求的文字格式对应，建立结果文字组成的json字符串
     *
     * @return 返回拼接的json字符串
     */
    private static String buildTextEntity(String recognizeResult, String annotation) {
        OralEvalTextEntity textEntity = new OralEvalTextEntity();

        textEntity.DisplayText = recognizeResult.replace("\r\n", "").replace("\n", "").trim();
        textEntity.Markers = new ArrayList<>();//[数组：词语标签]

        // A search cursor into recognizeResult, so that a repeated word resolves to its later
        // occurrence.
        int index = 0;
        String[] words = annotation.split(" ");
        for (int i = 0; i < words.length; i++) {
            String word = words[i].replace("[1]", "").replace("[2]", "");
            index = recognizeResult.indexOf(word, index);
            if (words[i].contains("[")) {
                if (words[i].contains("[1]")) {//句子重音
                    OralEvalTextEntity.Marker marker = new OralEvalTextEntity.Marker();//词语标记
                    marker.Position = new OralEvalTextEntity.Position();//[词在文本中的位置]
                    marker.Type = "SentenceStress";//[string-词语标签-枚举类型（SentenceStress:句子重音 Linking:连读]
                    marker.Position.Start = index;
                    // 去掉末尾的标点
                    int len = word.length();
                    switch (word.charAt(word.length() - 1)) {
                        case '.':
                        case '!':
                        case ':':
                        case ';':
                        case '?':
                        case ',':
                            len = len - 1;
                            break;
                        default:
                            break;
                    }
                    marker.Position.Length = len;
                    textEntity.Markers.add(marker);
                }
                if (words[i].contains("[2]")) {//连读
                    OralEvalTextEntity.Marker newMarker = new OralEvalTextEntity.Marker();//词语标记
                    newMarker.Position = new OralEvalTextEntity.Position();//词在文本中的位置
                    newMarker.Type = "Linking";//string-词语标签-枚举类型
                    newMarker.Position.Start = index;

                    // 连读范围到下一个单词结束
                    int end = recognizeResult.indexOf(" ", index + word.length() + 1);
                    if (end == -1) {
                        end = recognizeResult.length();
                    }
                    int len = end - newMarker.Position.Start;
                    switch (recognizeResult.charAt(end - 1)) {
                        case '.':
                        case '!':
                        case ':':
                        case ';':
                        case '?':
                        case ',':
                            len = len - 1;
                            break;
                        default:
                            break;
                    }
                    newMarker.Position.Length = len;
                    textEntity.Markers.add(newMarker);
                    i++;
                    index = recognizeResult.indexOf(" ", index + word.length() + 1);
                } else {
                    // Moves the cursor past the marked word so the next search starts after it.
                    index += word.length();
                }
            }

        }
        return Response.getGson().toJson(textEntity);
    }
}
