/*
 * Holds one question stem (text, optional audio and image URLs, numbering style) and gives a rough
 * check for HTML markup.
 */
package com.pelbelor.qiaokao.aphone.common.entity.question;

import java.io.Serializable;

public class QTrunkEntity implements Serializable {

    public String question_guid; // 题目的唯一标识
    public String type; // 题干类型
    public String content; // 题干内容
    public String audio_url;         // 音频地址
    public String img_url;           // 图片地址
    public String choice_type;       // 序号类型



    // 判断题干是不是html文本
    public boolean isHtmlText(){
        if (content == null){
            return false;
        }

        // Content counts as HTML when it contains both '<' and '>' anywhere, so "a<b>" qualifies.
        return content.contains("<") & content.contains(">");
    }
}
