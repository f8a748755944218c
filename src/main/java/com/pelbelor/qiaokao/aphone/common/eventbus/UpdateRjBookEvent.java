/*
 * Event carrying a book id, grade id, volume and optional icon. The three-argument constructor
 * leaves book_icon null, and the no-argument one leaves every field null or 0.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 更新教材信息消息事件
 */
public class UpdateRjBookEvent {
    public String book_id;
    public String book_icon;
    public int grade_id;
    public int volume;

    public UpdateRjBookEvent() {
    }

    public UpdateRjBookEvent(String book_id, int grade_id, int volume) {
        this.book_id = book_id;
        this.grade_id = grade_id;
        this.volume = volume;
    }

    public UpdateRjBookEvent(String book_id, int grade_id, int volume, String book_icon) {
        this.book_id = book_id;
        this.grade_id = grade_id;
        this.volume = volume;
        this.book_icon = book_icon;
    }
}
