/*
 * Download info for one item: id, type, name, cover, subject, grade and term, plus its list of
 * video entries.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import java.util.List;

/**
 * 视频下载信息
 */
public class RspVideoDown {
    public int id;
    public int type;
    public String name;
    public String cover_img_url;
    public String subject_name;
    public int grade;
    public int term;
    public List<RspVideoDownEntity> video_list;
}
