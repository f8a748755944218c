/*
 * Event payload: the constructor takes one praise flag and writes it to two fields, next to the
 * item id and the updated count; all fields stay public and can be changed afterwards.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

/**
 * 点赞状态变化，按动态 id 同步到各列表。订阅者读 isPraise 或 praiseStatus，两者同值。
 */
public class PraiseEvent {
    public int isPraise;
    public int praiseStatus;
    public int dynamicId;
    public int praiseCount;

    public PraiseEvent(int isPraise, int dynamicId, int praiseCount) {
        this.isPraise = isPraise;
        this.praiseStatus = isPraise;
        this.dynamicId = dynamicId;
        this.praiseCount = praiseCount;
    }
}
