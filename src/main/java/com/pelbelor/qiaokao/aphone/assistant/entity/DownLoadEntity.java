/*
 * Pairs a file's address with where it is saved; the constructor sets both.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

/**
 * 一个待下载文件：地址与保存路径
 */
public class DownLoadEntity {
    public String url;
    public String savePath;

    public DownLoadEntity(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }
}
