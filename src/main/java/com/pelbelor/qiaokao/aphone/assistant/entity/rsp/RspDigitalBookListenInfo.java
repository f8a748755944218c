/*
 * Plain holder of a book's id, name and cover image address.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 数字教辅的听力信息
 */
public class RspDigitalBookListenInfo {
    public int book_id;
    public String book_name;
    public String cover_img_url;
}
