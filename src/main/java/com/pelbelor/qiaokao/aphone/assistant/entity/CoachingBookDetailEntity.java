package com.pelbelor.qiaokao.aphone.assistant.entity;

/**
 * 教辅书详情（听书页只持有引用，不读其字段）
 */
public class CoachingBookDetailEntity {
}
