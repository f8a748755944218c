/*
 * Field holder naming a resource, a task and a video, plus a list of question guids.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import java.util.List;

/**
 * 视频下载信息 请求参数
 */
public class ReqVideoDownload {
    public int type;
    public int learning_res_id;
    public int task_id;
    public int task_video_id;
    public List<String> question_guids;
}
