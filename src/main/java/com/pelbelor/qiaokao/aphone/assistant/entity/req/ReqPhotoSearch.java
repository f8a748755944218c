/*
 * Holds only the text to search with.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 拍照搜题 请求参数：识别出的题目文字
 */
public class ReqPhotoSearch {
    public String content;
}
