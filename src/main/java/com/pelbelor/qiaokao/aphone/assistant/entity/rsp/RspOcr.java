/*
 * Holds text recognition output as a list of entries, each carrying one recognised string.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import java.util.List;

/**
 * 文字识别结果
 */
public class RspOcr {
    public List<RspOcrWord> words_result;

    public static class RspOcrWord {
        public String words;
    }
}
