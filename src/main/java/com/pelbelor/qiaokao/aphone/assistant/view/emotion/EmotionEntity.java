/*
 * One panel cell: an emotion picture name, or the delete key, which EmotionView builds with a null
 * name.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.emotion;

/**
 * 表情面板上的一格：表情（按 name 找图）或删除键。
 */
public class EmotionEntity {
    public String name;
    public boolean deleteImage;

    public EmotionEntity(String name, boolean deleteImage) {
        this.name = name;
        this.deleteImage = deleteImage;
    }
}
