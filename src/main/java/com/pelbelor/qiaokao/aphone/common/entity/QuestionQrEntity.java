/*
 * Groups int constants in three sets, sources 1–2, entry types 1–3 and function ids 1–6, next to
 * four public fields t, bid, qt and g; no method here ties the fields to the constants.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

public class QuestionQrEntity {


    public static int QR_SOURCE_ASSISTANT = 1;//助手引导加购
    public static int QR_SOURCE_READING = 2;

    public static final int TYPE_ENTER_ASSISTANT = 1;
    public static final int TYPE_ENTER_FUNTION = 2;//进入功能
    public static final int TYPE_ENTER_PAGE_CATALOG = 3;//进入页码目录

    public static final int FID_EBOOK = 1;//进入电子书
    public static final int FID_ANSWER = 2;//进入答案解析
    public static final int FID_LISTEN = 3;//进入听英语
    public static final int FID_READ_LISTEN = 4;//进入听读悟功能
    public static final int FID_WEIKE = 5;//进入微课功能
    public static final int FID_DIGITAL_ASSISTANT = 6;//进入数字助手首页功能


    public int t;
    public int bid;
    public int qt;
    public String g;
}
