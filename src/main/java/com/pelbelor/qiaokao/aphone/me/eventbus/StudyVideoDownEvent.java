/*
 * Event holding a book id, a list of video download entities and a cache size to add.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDownEntity;

import java.util.List;

/**
 * 学习页面视频下载状态变化
 */
public class StudyVideoDownEvent {

    public long bookId;
    public List<RspKnowledgeVideoDownEntity> list;
    public long addCacheSize;
}
