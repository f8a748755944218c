/*
 * Page number whose decimal text the constructor fills in; for example, 7 gives "7".
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 页码索引项
 */
public class ContentIndex {
    public int index;
    public String indexStr;

    public ContentIndex(int index) {
        this.index = index;
        this.indexStr = String.valueOf(index);
    }
}
