package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

/**
 * <p/>
 * desc 字典是否收藏发生变化的事件
 */

public class DictCollectRefreshEvent {
}
