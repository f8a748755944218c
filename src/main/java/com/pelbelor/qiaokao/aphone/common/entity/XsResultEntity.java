package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.List;

/**
 * comment :讯飞评测结果的实体
 */

public class XsResultEntity {

    /** resultStr, 评测结果*/
    public String resultStr;

    /** duration, !< 时长
     overall 总分，中英文均支持成绩；
     accuracy 准确度；[0-100]
     fluency 流利度；[0-100]
     phone 声韵母；[0-100]
     tone 声调，仅中文评测句子题型支持；[0-100]
     wordInfo[] 词评测结果，中英文均支持
     sentInfo[] 句评测结果，中英文均支持
     sentInfo.ref_text 参考文本，对于
     sentInfo.word 词评测结果，包含：
     sentInfo.word.word 单词短语，仅中英文句子评测支持。
     sentInfo.score 总成绩
     sentInfo.confidence 置信度，是0到1之间的小数,值越大，说明本次的语音质量越高
     sentInfo.details 音频质量详细信息
     info  音频质量详细信息
     snr 音频信噪比 音频信噪比，实际值为snr/5*6
     clip 信号截幅情况，实际值为snr的平方
     */
    public float duration;
    /**
     * Typed as Object, so callers must check its runtime type before treating it as a number.
     */
    public Object overall;

    /** 音频url*/
    public String audioUrl;

    /** wordInfosArr, */
    public List<WordInfo> wordInfosArr;

    /**
     * Keeps only word and score for each word.
     */
    public static class WordInfo{
        public String word;
        public int score;
    }
}
