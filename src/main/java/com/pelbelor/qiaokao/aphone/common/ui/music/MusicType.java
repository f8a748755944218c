package com.pelbelor.qiaokao.aphone.common.ui.music;

/**
 * What the audio player plays: decides its page, list and notification.
 */
public enum MusicType {
    UNKNOWN,
    CN_TEXT_LISTEN,
    CN_TEXT_RECITATION,
    ENG_LISTEN_AUDIO,
    ENG_PICTURE_BOOK,
    MUSIC_LIST_TEXT,
    EYE_EXERCISES,
    BROADCAST_EXERCISES
}
