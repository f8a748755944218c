/*
 * Plain record of one recorded video for a user: user_id, task_id, task_video_id, db_id, audio_id
 * and recording_time.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.tsd;

/**
 * 本地保存的一段录制解答视频（按用户区分）
 */
public class TaskVideoEntity {
    public int id;
    public long user_id;
    public long task_id;
    public long task_video_id;
    public long db_id;
    public long audio_id;
    public long recording_time;
}
