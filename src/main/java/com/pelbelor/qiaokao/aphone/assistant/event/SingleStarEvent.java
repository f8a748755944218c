/*
 * Event payload with a praise flag, the updated count and two ids; the constructor stores all four
 * arguments unchanged, and the subscriber decides which id to match on.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

/**
 * 单个解答的点赞状态变化：有动态 id 时按动态匹配，否则按解答视频 id。
 */
public class SingleStarEvent {
    public int isPraise;
    public int dynamicId;
    public int praiseCount;
    public int taskVideoId;

    public SingleStarEvent(int isPraise, int dynamicId, int praiseCount, int taskVideoId) {
        this.isPraise = isPraise;
        this.dynamicId = dynamicId;
        this.praiseCount = praiseCount;
        this.taskVideoId = taskVideoId;
    }
}
