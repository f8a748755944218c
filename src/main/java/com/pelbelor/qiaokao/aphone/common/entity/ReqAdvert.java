package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * All three fields read 0 until set. The codes for each are listed in the comment above it.
 */
public class ReqAdvert {
    /*
    * page_id
    * 贴士 28
    * 听读悟 27
    * 学情报告 40
    * 单元测 24
    * 精准学 22
    * */
    public int page_id;
    /*
    * 0-300 顶部Banner
    * 300-350 竖版侧滑
    * 0通用  1高中 2初中  3小学
    * */
    public int location;
    /*
    * 学科：
    * 1=>语文
    * 2=>数学
    * 3=>英语
    * 4=>物理
    * 5=>化学
    * 6=>生物
    * 7=>政治
    * 8=>历史
    * 9=>地理
    * 10=>科学（小学）
    * */
    public int subject_id;
}
