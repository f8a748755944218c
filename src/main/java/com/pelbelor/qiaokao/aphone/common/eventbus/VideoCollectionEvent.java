package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 微课收藏事件
 */

public class VideoCollectionEvent {
}
