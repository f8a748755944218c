/*
 * Lazily built singleton holding one map that sends each text code to its picture name and each
 * picture name back to its code.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.emotion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 评论表情：文字代码（如 "[笑]"）与表情图名互查。评论里存的是代码，显示时按代码找图；
 * 面板点选时按图名取代码。
 */
public class EmotionManager {

    private static final String[][] EMOTIONS = {{"[笑]", "lc_face_xiao"}, {"[哭]", "lc_face_ku"}};
    private static EmotionManager instance;
    private final Map<String, String> emotionMap = new LinkedHashMap<>();

    private EmotionManager() {
        for (String[] emotion : EMOTIONS) {
            // Both directions share one map, which works because codes and picture names never
            // collide: "[笑]" gives "lc_face_xiao" and "lc_face_xiao" gives "[笑]".
            emotionMap.put(emotion[0], emotion[1]);
            emotionMap.put(emotion[1], emotion[0]);
        }
    }

    /**
     * synchronized so that two threads cannot each build an instance.
     */
    public static synchronized EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    public Map<String, String> getEmotionMap() {
        return emotionMap;
    }

    /**
     * Picture names in table order, used by EmotionView for its cells.
     */
    static String[] emotionNames() {
        String[] names = new String[EMOTIONS.length];
        for (int i = 0; i < EMOTIONS.length; i++) {
            names[i] = EMOTIONS[i][1];
        }
        return names;
    }
}
