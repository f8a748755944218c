/*
 * Callback interface that receives the EmotionEntity of the tapped cell.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.emotion;

/**
 * 表情面板的点击
 */
public interface EmotionListener {
    void onEmotionClick(EmotionEntity emotionEntity);
}
